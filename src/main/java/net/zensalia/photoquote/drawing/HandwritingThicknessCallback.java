/*
 * Slider callback that truncates each new value to int and stores it as the handwriting thickness,
 * which also sets the paint's stroke width, then redraws the selection view.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class HandwritingThicknessCallback implements SliderListener {
  final HandwritingThicknessClickListener clickListener;
  
  HandwritingThicknessCallback(HandwritingThicknessClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onValueChanged(float newValue) {
    clickListener.layer.setInt(Layer.KEY_THICKNESS, (int)newValue);
    clickListener.selectionView.invalidate();
  }
}
