package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.adjust.SliderListener;

final class ThicknessSelectedListener implements SliderListener {
	final ThicknessClickListener owner;
	final int savedThickness;

	ThicknessSelectedListener(ThicknessClickListener owner, int savedThickness) {
		this.owner = owner;
		this.savedThickness = savedThickness;
	}

	@Override
	public final void onValueChanged(float value) {
		// Values equal to the current thickness skip the redraw. Storage truncates but the paint
		// keeps the float: 7.9 is saved as 7 and stroked at 7.9.
		if (owner.activity.signature.getInt("handwriting.thickness") != value) {
			owner.activity.signature.setThickness((int) value);
			owner.activity.strokePaint.setStrokeWidth(value);
			owner.activity.drawingView.redrawStrokes();
			SignatureDrawerActivity.markModified(owner.activity);
		}
	}
}
