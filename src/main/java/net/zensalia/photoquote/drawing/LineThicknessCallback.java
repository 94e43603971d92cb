/*
 * Slider callback that truncates each new value to int, stores it as the border width
 * LineLayer.draw uses for its stroke, and redraws the selection view.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class LineThicknessCallback implements SliderListener {
  final LineThicknessClickListener clickListener;
  
  LineThicknessCallback(LineThicknessClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onValueChanged(float newValue) {
    clickListener.layer.setInt(Layer.KEY_SHAPE_BORDER_WIDTH, (int)newValue);
    clickListener.selectionView.invalidate();
  }
}
