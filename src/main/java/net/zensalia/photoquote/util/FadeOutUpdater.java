package net.zensalia.photoquote.util;

final class FadeOutUpdater implements FloatUpdater {
    final PulseEffect owner;

    FadeOutUpdater(PulseEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(float progress) {
        // Alpha falls linearly from maxAlpha to 0; progress 0.25 with 255 gives 191.
        owner.fadeAlpha = (int) (owner.maxAlpha - (owner.maxAlpha * progress));

        owner.alpha = owner.fadeAlpha;
        owner.view.invalidate();
    }
}
