/*
 * Handles a palette pick by redrawing the palette with the new color marked, then passing the
 * color to the SliderListener.
 */
package net.zensalia.photoquote.ui.adjust;

import net.zensalia.photoquote.view.colorpicker.OnColorSelectedListener;

final class ColorSelectListener implements OnColorSelectedListener {
    final AdjustmentPanel panel;
    final SliderListener listener;

    ColorSelectListener(AdjustmentPanel panel, SliderListener sliderListener) {
        this.panel = panel;
        this.listener = sliderListener;
    }

    public final void onColorSelected(int value) {
        this.panel.palette.drawPalette(this.panel.colors, value);
        // The redraw happens even when the listener is null.
        if (this.listener != null) {
            this.listener.onValueChanged(value);
        }
    }
}
