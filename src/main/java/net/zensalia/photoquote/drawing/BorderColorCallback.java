/*
 * Applies each value from the color picker, truncated to int, as the owning shape's border color,
 * then invalidates the canvas view so it redraws.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class BorderColorCallback implements SliderListener {
    final BorderColorListener parent;

    BorderColorCallback(final BorderColorListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onValueChanged(final float value) {
        parent.owner.setInt("shape.border.color", (int) value);
        parent.canvasView.invalidate();
    }
}
