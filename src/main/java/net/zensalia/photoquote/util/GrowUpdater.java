/*
 * Grows a pulse in by raising circle alpha to maxAlpha times progress. Radius becomes targetSize
 * times progress only when animateRadius is set, e.g. 100 at 0.5 gives 50.
 */
package net.zensalia.photoquote.util;

public final class GrowUpdater implements FloatUpdater {
    final PulseEffect owner;

    public GrowUpdater(PulseEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(float progress) {
        if (owner.animateRadius) {
            owner.radius = owner.targetSize * progress;
        }

        owner.circleAlpha = (int) (owner.maxAlpha * progress);
        owner.view.invalidate();
    }
}
