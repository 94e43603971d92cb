/*
 * Stores each slider value, truncated to int, as the owning text layer's font size, then
 * invalidates the canvas view to redraw.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class TextSizeCallback implements SliderListener {
    final TextSizeListener parent;

    TextSizeCallback(final TextSizeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onValueChanged(final float value) {
        parent.owner.setInt("text.size", (int) value);
        parent.canvasView.invalidate();
    }
}
