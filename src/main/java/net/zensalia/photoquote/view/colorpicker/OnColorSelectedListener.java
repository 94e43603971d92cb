/*
 * Callback that receives the colour int the user picked.
 */
package net.zensalia.photoquote.view.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int color);

}
