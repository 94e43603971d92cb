/*
 * Applies each slider change to the rectangle's corner value and redraws the selection view so the
 * new rounding shows at once.
 */
package net.zensalia.photoquote.drawing;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class RoundCornerSliderListener implements SliderListener {
	RoundCornerSliderListener(RoundCornerClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onValueChanged(float value) {
		// The float slider value is truncated to an int before it is stored.
		parent.layer.setInt("shape.rectangle.round.corner", (int) value);
		parent.view.invalidate();
	}
	
	final RoundCornerClickListener parent;
}
