/*
 * Animator listener attached only to the slide-out animation. When that animation ends, it sets
 * the toolbar GONE so it takes no layout space. The other callbacks do nothing.
 */
package net.zensalia.photoquote.ui;

import android.animation.Animator;
import android.support.v7.widget.Toolbar;
import android.view.View;

final class ToolbarHideListener implements Animator.AnimatorListener {
	final BaseToolbarActivity owner;
	final Toolbar toolbar;

	ToolbarHideListener(BaseToolbarActivity owner, Toolbar toolbar) {
		this.owner = owner;
		this.toolbar = toolbar;
	}

	public final void onAnimationStart(Animator animation) {
	}

	public final void onAnimationEnd(Animator animation) {
		toolbar.setVisibility(View.GONE);
	}

	public final void onAnimationCancel(Animator animation) {
	}

	public final void onAnimationRepeat(Animator animation) {
	}
}
