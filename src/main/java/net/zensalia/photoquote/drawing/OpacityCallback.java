/*
 * Slider callback for any layer's opacity: it divides the slider value by 100, so 40 becomes 0.4,
 * stores it and redraws the selection view.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class OpacityCallback implements SliderListener {
  final OpacityClickListener clickListener;
  
  OpacityCallback(OpacityClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onValueChanged(float newValue) {
    clickListener.layer.setFloat(Layer.KEY_OPACITY, newValue / 100);
    clickListener.selectionView.invalidate();
  }
}
