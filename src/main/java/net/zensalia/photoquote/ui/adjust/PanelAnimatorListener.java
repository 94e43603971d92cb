/*
 * Completes a hide animation of a SlidingPanel by setting its view to GONE when the animation
 * ends; the other animation events are ignored.
 */
package net.zensalia.photoquote.ui.adjust;

import android.animation.Animator;
import android.view.View;

final class PanelAnimatorListener implements Animator.AnimatorListener {
    final SlidingPanel panel;

    PanelAnimatorListener(SlidingPanel slidingPanel) {
        this.panel = slidingPanel;
    }

    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        // SlidingPanel attaches this listener only when hiding, so the GONE state follows the
        // fade-out.
        this.panel.view.setVisibility(View.GONE);
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }
}
