/*
 * Click handler for the opacity button Layer.addTools adds: it hides the popup panel and shows a
 * slider whose changes go to OpacityCallback.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

final class OpacityClickListener implements View.OnClickListener {
  final Layer layer;
  final PopupPanel popupPanel;
  final AdjustmentPanel adjustments;
  final SelectionView selectionView;
  
  OpacityClickListener(Layer layer, PopupPanel popupPanel,
      AdjustmentPanel adjustments, SelectionView selectionView) {
    this.layer = layer;
    this.popupPanel = popupPanel;
    this.adjustments = adjustments;
    this.selectionView = selectionView;
  }
  
  @Override
  public void onClick(View v) {
    popupPanel.setVisible(false);
    // The float opacity is scaled by 100 and truncated for the int slider, so the fallback opacity
    // of 1 starts it at 100.
    adjustments.showSlider((int) (100 * layer.getFloat(Layer.KEY_OPACITY)),
        100, new OpacityCallback(this));
  }
}
