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
        // Touch input is disabled while the drop animates.
        list.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The drop is committed while mobileItemId still holds the dragged item; the id is reset
        // only afterwards.
        LayerListView.commitDrop(list);
        list.mobileItemId = -1L;
        LayerListView.clearDropState(list);
        view.setVisibility(View.VISIBLE);
        list.dragDrawable = null;
        list.setEnabled(true);
        list.invalidate();
    }
}
