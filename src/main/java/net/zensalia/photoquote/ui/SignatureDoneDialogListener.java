/*
 * Dialog button handler that takes the same path as the done button, calling
 * SignatureDrawerActivity.saveSignatureAndFinish whichever button was pressed.
 */
package net.zensalia.photoquote.ui;

import android.content.DialogInterface;

final class SignatureDoneDialogListener implements DialogInterface.OnClickListener {
	final SignatureDrawerActivity activity;

	SignatureDoneDialogListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SignatureDrawerActivity.saveSignatureAndFinish(activity);
	}
}
