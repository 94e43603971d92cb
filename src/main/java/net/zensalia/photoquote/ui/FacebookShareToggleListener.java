/*
 * Toggles Facebook sharing on the sharing screen. Turning it off happens at once. Turning it on is
 * also immediate when the active session is open. Otherwise any stale session is closed with its
 * tokens cleared, a new one is opened with login UI, and FacebookShareSessionCallback finishes the
 * switch.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

import com.facebook.Session;

import net.zensalia.photoquote.R;

final class FacebookShareToggleListener implements View.OnClickListener {
	final SharingActivity activity;
	final View view;

	FacebookShareToggleListener(SharingActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public final void onClick(View v) {
		if (activity.facebookShare) {
			activity.facebookShare = false;
			view.setBackgroundResource(R.drawable.social_share_guest_selector);
		} else {
			if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
				if (Session.getActiveSession() != null)
					Session.getActiveSession().closeAndClearTokenInformation();
				Session.openActiveSession(activity, true, new FacebookShareSessionCallback(this));
			} else {
				activity.facebookShare = true;
				view.setBackgroundResource(R.drawable.social_share_fb_selector);
			}
		}
	}
}
