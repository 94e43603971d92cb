/*
 * Stores each value from the color picker, truncated to int, as the owning text layer's color,
 * then invalidates the canvas view to redraw.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class TextColorCallback implements SliderListener {

    final TextColorListener parent;

    TextColorCallback(final TextColorListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onValueChanged(final float value) {
        parent.owner.setInt("text.color", (int) value);
        parent.canvasView.invalidate();
    }
}
