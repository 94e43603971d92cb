/*
 * Slider callback that casts each new value to int, stores it as the line's border color, which
 * LineLayer.draw reads, and redraws the selection view.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class LineColorCallback implements SliderListener {
  final LineColorClickListener clickListener;
  
  LineColorCallback(LineColorClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onValueChanged(float newValue) {
    clickListener.layer.setInt(Layer.KEY_SHAPE_BORDER_COLOR, (int)newValue);
    clickListener.selectionView.invalidate();
  }
}
