/*
 * Click handler for a line layer's thickness tool: it hides the popup panel, then shows a slider
 * starting from the current border width, with LineThicknessCallback receiving changes.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

final class LineThicknessClickListener implements View.OnClickListener {
  final LineLayer layer;
  final PopupPanel popupPanel;
  final AdjustmentPanel adjustments;
  final SelectionView selectionView;
  
  LineThicknessClickListener(LineLayer layer, PopupPanel popupPanel,
      AdjustmentPanel adjustments, SelectionView selectionView) {
    this.layer = layer;
    this.popupPanel = popupPanel;
    this.adjustments = adjustments;
    this.selectionView = selectionView;
  }
  
  @Override
  public void onClick(View v) {
    popupPanel.setVisible(false);
    // The width comes through getInt, so a layer with no stored width starts from getDefault, or 0
    // when that returns null.
    adjustments.showSlider(layer.getInt(Layer.KEY_SHAPE_BORDER_WIDTH), 32,
        new LineThicknessCallback(this));
  }
}
