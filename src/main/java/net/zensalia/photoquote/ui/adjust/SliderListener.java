/*
 * Receives a new value from the adjustment panel's seek bar or color palette.
 */
package net.zensalia.photoquote.ui.adjust;

public interface SliderListener {
    void onValueChanged(float value);
}
