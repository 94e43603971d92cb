package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.panel.ValueChangeListener;

final class ThicknessSelectedListener implements ValueChangeListener {
	final ThicknessClickListener owner;
	final int savedThickness;

	ThicknessSelectedListener(ThicknessClickListener owner, int savedThickness) {
		this.owner = owner;
		this.savedThickness = savedThickness;
	}

	@Override
	public final void onValueChange(float value) {
		// Unchanged values skip the redraw. Storage truncates but the paint keeps the float: 7.9
		// is saved as 7 and stroked at 7.9.
		if (savedThickness != value) {
			owner.activity.signature.setThickness((int) value);
			owner.activity.strokePaint.setStrokeWidth(value);
			owner.activity.drawingView.redrawStrokes();
			SignatureDrawerActivity.access$3400(owner.activity);
		}
	}
}
