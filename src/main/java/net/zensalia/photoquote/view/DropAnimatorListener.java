/*
 * Locks the list while a drop animation runs. When the animation ends, it resets the drag state so
 * the hidden row shows again and the floating drawable is no longer drawn.
 */
package net.zensalia.photoquote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DropAnimatorListener extends AnimatorListenerAdapter {
    final LayerListView list;
    final View view;

    DropAnimatorListener(LayerListView list, View view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The list stays disabled until onAnimationEnd turns it back on, so item clicks and long
        // presses can't start during the slide.
        list.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reorder was already reported swap by swap, so the drop only clears the item ids.
        list.aboveItemId = -1L;
        list.mobileItemId = -1L;
        list.belowItemId = -1L;
        // The row that was hidden when the drag began becomes visible as its drawable is
        // discarded.
        view.setVisibility(View.VISIBLE);
        list.dragDrawable = null;
        list.setEnabled(true);
        list.invalidate();
    }
}
