/*
 * Runs once, just before the next draw after a drop changes the list's layout. It finds the row
 * for the dropped item, shifts it so it starts at targetY, then animates it to its laid-out
 * position over 150 ms.
 */
package net.zensalia.photoquote.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

final class DropAnimStarter implements ViewTreeObserver.OnPreDrawListener {
    final LayerListView list;
    final ViewTreeObserver observer;
    final long itemId;
    final int offset;
    final int targetY;
    DropAnimStarter(LayerListView list, ViewTreeObserver observer,
            long itemId, int offset, int targetY) {
        this.list = list;
        this.observer = observer;
        this.itemId = itemId;
        this.offset = offset;
        this.targetY = targetY;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so it acts on one frame only.
        observer.removeOnPreDrawListener(this);
        View newView = list.getViewForId(itemId);
        list.dragOffset = list.dragOffset + offset;
        // For example, a targetY of 300 and a new top of 240 give a delta of 60, so the row starts
        // 60 px lower and slides up.
        int delta = targetY - newView.getTop();
        newView.setTranslationY(delta);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(newView, View.TRANSLATION_Y, 0);
        animator.setDuration(150L);
        animator.start();
        return true;
    }
}
