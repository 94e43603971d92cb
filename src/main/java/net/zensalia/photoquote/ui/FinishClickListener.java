/*
 * Click handler that closes the sharing activity with finish(), whichever view was clicked.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final SharingActivity activity;

	FinishClickListener(SharingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
