/*
 * Click handler for a line layer's opacity tool: it hides the popup panel and shows a slider whose
 * changes go to LineOpacityCallback.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

final class LineOpacityClickListener implements View.OnClickListener {
  final LineLayer layer;
  final PopupPanel popupPanel;
  final AdjustmentPanel adjustments;
  final SelectionView selectionView;
  
  LineOpacityClickListener(LineLayer layer, PopupPanel popupPanel,
      AdjustmentPanel adjustments, SelectionView selectionView) {
    this.layer = layer;
    this.popupPanel = popupPanel;
    this.adjustments = adjustments;
    this.selectionView = selectionView;
  }
  
  @Override
  public void onClick(View v) {
    popupPanel.setVisible(false);
    // Opacity is stored as a float fraction but the slider takes an int, so it is scaled by 100
    // and truncated: 0.756 becomes 75.
    adjustments.showSlider((int) (100 * layer.getFloat(Layer.KEY_OPACITY)),
        100, new LineOpacityCallback(this));
  }
}
