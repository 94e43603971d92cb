/*
 * Click handler for the handwriting thickness tool: it hides the popup panel, then shows a slider
 * starting at the layer's current thickness, with changes going to HandwritingThicknessCallback.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

final class HandwritingThicknessClickListener implements View.OnClickListener {
  final HandwritingLayer layer;
  final PopupPanel popupPanel;
  final AdjustmentPanel adjustments;
  final SelectionView selectionView;
  
  HandwritingThicknessClickListener(HandwritingLayer layer,
      PopupPanel popupPanel, AdjustmentPanel adjustments,
      SelectionView selectionView) {
    this.layer = layer;
    this.popupPanel = popupPanel;
    this.adjustments = adjustments;
    this.selectionView = selectionView;
  }
  
  @Override
  public void onClick(View v) {
    popupPanel.setVisible(false);
    // The callback calls setInt rather than setThickness, so only the paint width changes, not the
    // size stored in each stroke.
    adjustments.showSlider(layer.getInt(Layer.KEY_THICKNESS), 32,
        new HandwritingThicknessCallback(this));
  }
}
