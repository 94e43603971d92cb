/*
 * Slider callback that casts each new value to int, stores it as the layer's handwriting color and
 * then invalidates the selection view so it redraws.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class HandwritingColorCallback implements SliderListener {
  final HandwritingColorClickListener clickListener;
  
  HandwritingColorCallback(HandwritingColorClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onValueChanged(float newValue) {
    clickListener.layer.setInt(Layer.KEY_COLOR, (int)newValue);
    clickListener.selectionView.invalidate();
  }
}
