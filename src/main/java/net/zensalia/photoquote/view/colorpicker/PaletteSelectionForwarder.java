/*
 * Relays a swatch selection to the palette's selection listener and does nothing while none is
 * set.
 */
package net.zensalia.photoquote.view.colorpicker;

public final class PaletteSelectionForwarder implements OnColorSelectedListener {

    final ColorPickerPalette palette;

    public PaletteSelectionForwarder(ColorPickerPalette palette) {
        this.palette = palette;
    }

    @Override
    public void onColorSelected(int color) {
        if (palette.colorSelectedListener != null) palette.colorSelectedListener.onColorSelected(color);
    }

}
