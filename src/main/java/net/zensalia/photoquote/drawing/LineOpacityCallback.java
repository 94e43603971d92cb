/*
 * Slider callback that divides the slider value by 100 to get the opacity fraction, so 75 becomes
 * 0.75, then redraws the selection view.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class LineOpacityCallback implements SliderListener {
  final LineOpacityClickListener clickListener;
  
  LineOpacityCallback(LineOpacityClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onValueChanged(float newValue) {
    clickListener.layer.setFloat(Layer.KEY_OPACITY, newValue / 100);
    clickListener.selectionView.invalidate();
  }
}
