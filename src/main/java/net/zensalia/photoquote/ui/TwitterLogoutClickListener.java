/*
 * Runs when the Twitter logout is confirmed: it unchecks the preference, resets the saved access
 * token and secret, and drops the request and access tokens held by TwitterManager.
 */
package net.zensalia.photoquote.ui;

import android.content.DialogInterface;

import net.zensalia.photoquote.helpers.TwitterManager;
import net.zensalia.photoquote.util.AppPreferences;

final class TwitterLogoutClickListener implements DialogInterface.OnClickListener {
    final TwitterPreferenceListener parent;

    TwitterLogoutClickListener(TwitterPreferenceListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.preference.setChecked(false);
        final TwitterManager tm = TwitterManager.INSTANCE;

        AppPreferences.INSTANCE.setTwitterAccessToken("");
        AppPreferences.INSTANCE.setTwitterAccessTokenSecret("");
        // The saved values and the in-memory tokens are separate copies, so both are reset.
        tm.accessToken = null;
        tm.requestToken = null;
    }
}
