/*
 * Toggles Twitter sharing on the sharing screen. Turning it off resets the button background.
 * Turning it on is immediate when TwitterManager has stored credentials. Otherwise
 * TwitterOAuthActivity starts for a result with request code 136, and twitterShare stays false
 * here.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.TwitterManager;
import net.zensalia.photoquote.ui.helper.TwitterOAuthActivity;

final class TwitterShareToggleListener implements View.OnClickListener {
	final SharingActivity activity;
	final View view;

	TwitterShareToggleListener(SharingActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public final void onClick(View v) {
		if (activity.twitterShare) {
			activity.twitterShare = false;
			view.setBackgroundResource(R.drawable.social_share_guest_selector);
		} else if (TwitterManager.INSTANCE.hasStoredCredentials()) {
			activity.twitterShare = true;
			view.setBackgroundResource(R.drawable.social_share_twitter_selector);
		} else {
			// The scene transition options travel through ActivityCompat, which drops them on
			// platforms that don't support them.
			Bundle options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
			android.support.v4.app.ActivityCompat.startActivityForResult(activity, new Intent(activity, TwitterOAuthActivity.class), 136,
					options);
		}
	}
}
