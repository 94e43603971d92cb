/*
 * Thread that runs SharingActivity.postToSocialNetworks for the listener's activity away from the
 * UI thread.
 */
package net.zensalia.photoquote.ui;

final class ShareProcessThread extends Thread {
	final ShareMenuItemListener owner;

	ShareProcessThread(ShareMenuItemListener owner) {
		this.owner = owner;
	}

	public final void run() {
		SharingActivity.postToSocialNetworks(owner.activity);
	}
}
