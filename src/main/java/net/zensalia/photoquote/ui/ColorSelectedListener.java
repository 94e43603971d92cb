package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.panel.ValueChangeListener;

final class ColorSelectedListener implements ValueChangeListener {
	final ColorClickListener owner;
	final int savedColor;

	ColorSelectedListener(ColorClickListener owner, int savedColor) {
		this.owner = owner;
		this.savedColor = savedColor;
	}

	@Override
	public final void onValueChange(float value) {
		// Picking the saved colour again does nothing. Otherwise the new colour is stored and
		// every stroke is repainted with it.
		if (savedColor != value) {
			owner.activity.signature.putInt("handwriting.color", (int) value);
			owner.activity.strokePaint.setColor((int) value);
			owner.activity.drawingView.redrawStrokes();
			SignatureDrawerActivity.access$3400(owner.activity);
		}
	}
}
