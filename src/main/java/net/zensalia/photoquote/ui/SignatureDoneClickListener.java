/*
 * Click handler for the done control that calls SignatureDrawerActivity.saveSignatureAndFinish
 * with the drawer.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class SignatureDoneClickListener implements View.OnClickListener {
	final SignatureDrawerActivity activity;

	SignatureDoneClickListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		SignatureDrawerActivity.saveSignatureAndFinish(activity);
	}
}
