/*
 * Gives a view a circular outline whose diameter is size pixels, anchored at the view's top-left
 * corner; AdjustmentPanel uses it to clip the confirm button to a circle.
 */
package net.zensalia.photoquote.ui.adjust;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

final class CircleOutlineProvider extends ViewOutlineProvider {
    final AdjustmentPanel panel;
    final int size;

    CircleOutlineProvider(AdjustmentPanel panel, int size) {
        this.panel = panel;
        this.size = size;
    }

    public final void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, this.size, this.size);
    }
}
