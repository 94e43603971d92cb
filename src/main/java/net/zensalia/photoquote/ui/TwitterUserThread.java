/*
 * Fetches the Twitter display name of the stored access token's user off the UI thread. If the
 * host activity is still alive, it posts the name to the checkbox summary through
 * TwitterSummaryRunnable.
 */
package net.zensalia.photoquote.ui;

import android.preference.CheckBoxPreference;

import net.zensalia.photoquote.helpers.TwitterManager;
import twitter4j.TwitterException;

final class TwitterUserThread extends Thread {
    final SettingFragment fragment;
    final CheckBoxPreference preference;

    TwitterUserThread(SettingFragment fragment, CheckBoxPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final void run() {
        try {
            final String username = TwitterManager.INSTANCE.twitter.showUser(TwitterManager.INSTANCE.accessToken
                    .getUserId()).getName();
            // After the network call the fragment may be detached or its activity finishing, and
            // then the name is dropped; a TwitterException also leaves the summary unchanged.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().runOnUiThread(new TwitterSummaryRunnable(this, username));
            }
        } catch (TwitterException e) {
        }
    }
}
