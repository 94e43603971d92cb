/*
 * Stores each slider value, truncated to int, as the owning shape's border stroke width, then
 * invalidates the canvas view so the new thickness shows.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class BorderWidthCallback implements SliderListener {
    final BorderWidthListener parent;

    BorderWidthCallback(final BorderWidthListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onValueChanged(final float value) {
        parent.owner.setInt("shape.border.width", (int) value);
        parent.canvasView.invalidate();
    }
}
