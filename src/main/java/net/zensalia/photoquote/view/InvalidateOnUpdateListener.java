/*
 * Asks the list to redraw on every frame of the animation it is attached to, so whatever the list
 * draws from animated values stays current.
 */
package net.zensalia.photoquote.view;

import android.animation.ValueAnimator;

final class InvalidateOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LayerListView list;
    InvalidateOnUpdateListener(LayerListView list) {
        this.list = list;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        list.invalidate();
    }
}
