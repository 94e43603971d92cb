/*
 * Applies a picked signature color by storing it, recoloring the stroke paint, redrawing every
 * stroke and marking the signature modified.
 */
package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class ColorSelectedListener implements SliderListener {
	final ColorClickListener owner;
	final int savedColor;

	ColorSelectedListener(ColorClickListener owner, int savedColor) {
		this.owner = owner;
		this.savedColor = savedColor;
	}

	@Override
	public final void onValueChanged(float value) {
		// The pick is compared with the color captured when the picker opened, not with the last
		// stored pick, so a pick equal to that opening color skips the update.
		if (savedColor != value) {
			owner.activity.signature.setInt("handwriting.color", (int) value);
			owner.activity.strokePaint.setColor((int) value);
			owner.activity.drawingView.redrawStrokes();
			SignatureDrawerActivity.markModified(owner.activity);
		}
	}
}
