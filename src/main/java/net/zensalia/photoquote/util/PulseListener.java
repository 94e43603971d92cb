/*
 * Keeps PulseEffect's flags in step with an animation it listens to. Start marks the effect as
 * animating and clears restartPending; end clears animating and calls startPulse to run another
 * fade-out.
 */
package net.zensalia.photoquote.util;

import android.view.animation.Animation;

final class PulseListener implements Animation.AnimationListener {
    final PulseEffect owner;

    PulseListener(PulseEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.animating = true;
        owner.restartPending = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.animating = false;
        owner.startPulse();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }
}
