/*
 * Fades a pulse out by lowering alpha linearly from maxAlpha, e.g. 255 at progress 0.25 gives 191,
 * for both background and circle, then redraws.
 */
package net.zensalia.photoquote.util;

final class FadeOutUpdater implements FloatUpdater {
    final PulseEffect owner;

    FadeOutUpdater(PulseEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(float progress) {
        owner.backgroundAlpha = (int) (owner.maxAlpha - (owner.maxAlpha * progress));

        owner.circleAlpha = owner.backgroundAlpha;
        owner.view.invalidate();
    }
}
