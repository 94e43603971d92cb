/*
 * Click handler for a line layer's color tool: it hides the popup panel and opens the color picker
 * on the current border color, with LineColorCallback applying each pick.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

final class LineColorClickListener implements View.OnClickListener {
  final LineLayer layer;
  final PopupPanel popupPanel;
  final AdjustmentPanel adjustments;
  final SelectionView selectionView;
  
  LineColorClickListener(LineLayer layer, PopupPanel popupPanel,
      AdjustmentPanel adjustments, SelectionView selectionView) {
    this.layer = layer;
    this.popupPanel = popupPanel;
    this.adjustments = adjustments;
    this.selectionView = selectionView;
  }
  
  @Override
  public void onClick(View v) {
    popupPanel.setVisible(false);
    // A line keeps its color under the shape border color key, not the handwriting color key,
    // because LineLayer.draw reads it from there.
    adjustments.showColorPicker(layer.getInt(Layer.KEY_SHAPE_BORDER_COLOR),
        new LineColorCallback(this));
  }
}
