/*
 * Handles a tap on the corner-radius tool: it closes the popup and opens the adjustment slider on
 * the layer's current corner value. It also carries the layer, popup, slider and view that
 * RoundCornerSliderListener reads through its parent reference.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

final class RoundCornerClickListener implements View.OnClickListener {
	RoundCornerClickListener(RectangleLayer layer, PopupPanel dialog, AdjustmentPanel slider, SelectionView view) {
		this.layer = layer;
		this.dialog = dialog;
		this.slider = slider;
		this.view = view;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.setVisible(false);
		// The popup is hidden before the slider opens, and the slider receives the current corner
		// value and 16.
		slider.showSlider(layer.getInt("shape.rectangle.round.corner"), 16, new RoundCornerSliderListener(this));
	}
	
	final AdjustmentPanel slider;
	final PopupPanel dialog;
	final RectangleLayer layer;
	final SelectionView view;
}
