package net.zensalia.photoquote.ui;

import android.view.View;

final class ThicknessClickListener implements View.OnClickListener {
	final SignatureDrawerActivity activity;

	ThicknessClickListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The slider starts at the saved thickness. The tool panel hides while the slider is
		// shown.
		final int savedThickness = activity.signature.getInt("handwriting.thickness");
		activity.toolPanel.setVisible(false);
		activity.adjustmentPanel.showSlider(savedThickness, 32,
				new ThicknessSelectedListener(this, savedThickness));
	}
}
