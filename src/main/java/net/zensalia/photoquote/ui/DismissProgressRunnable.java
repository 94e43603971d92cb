/*
 * Runnable that dismisses SharingActivity's progressDialog when run; that dialog must already have
 * been created.
 */
package net.zensalia.photoquote.ui;

final class DismissProgressRunnable implements Runnable {
	final SharingActivity activity;

	DismissProgressRunnable(SharingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.progressDialog.dismiss();
	}
}
