/*
 * Opens the color picker for the signature ink, starting from the stored handwriting.color. The
 * tool panel hides while the picker is shown, and each pick goes to ColorSelectedListener.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class ColorClickListener implements View.OnClickListener {
	final SignatureDrawerActivity activity;

	ColorClickListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		final int savedColor = activity.signature.getInt("handwriting.color");
		activity.toolPanel.setVisible(false);
		activity.adjustmentPanel.showColorPicker(savedColor, new ColorSelectedListener(this, savedColor));
	}
}
