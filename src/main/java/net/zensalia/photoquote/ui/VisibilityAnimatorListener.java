/*
 * Sets the explorer toolbar to GONE once an animation ends, so it no longer takes up layout space;
 * start, cancel and repeat events are ignored.
 */
package net.zensalia.photoquote.ui;

import android.animation.Animator;
import android.view.View;

final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final ExplorerActivity activity;

    VisibilityAnimatorListener(ExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
