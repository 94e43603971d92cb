package net.zensalia.photoquote.ui;

import android.view.View;

final class ThicknessClickListener implements View.OnClickListener {
	final SignatureDrawerActivity activity;

	ThicknessClickListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Captures the saved thickness so unchanged slider values are ignored. The tool panel
		// hides while the slider is shown.
		final int savedThickness = activity.signature.getInt("handwriting.thickness");
		activity.toolPanel.setVisible(false);
		activity.adjustmentPanel.showSlider(savedThickness, 32,
				new ThicknessSelectedListener(this, savedThickness));
	}
}
