/*
 * Ends the share flow in three steps: it dismisses progress through dismissProgress, shows the
 * share_processing toast, then finishes the activity.
 */
package net.zensalia.photoquote.ui;

import android.widget.Toast;

import net.zensalia.photoquote.R;

final class ShareFinishRunnable implements Runnable {
	final SharingActivity activity;

	ShareFinishRunnable(SharingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.dismissProgress();
		Toast.makeText(activity, R.string.share_processing, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
