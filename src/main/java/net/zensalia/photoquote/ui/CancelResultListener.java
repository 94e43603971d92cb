/*
 * Dialog button handler that ends the signature drawer with RESULT_CANCELED, whichever button was
 * pressed, so the caller gets no signature back.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelResultListener implements DialogInterface.OnClickListener {
	final SignatureDrawerActivity activity;

	CancelResultListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
