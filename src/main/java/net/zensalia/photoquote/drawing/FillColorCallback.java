/*
 * Applies each value from the color picker, truncated to int, as the owning shape's fill color,
 * then invalidates the canvas view to redraw.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class FillColorCallback implements SliderListener {
    final FillColorListener parent;

    FillColorCallback(final FillColorListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onValueChanged(final float value) {
        parent.owner.setInt("shape.fill.color", (int) value);
        parent.canvasView.invalidate();
    }
}
