/*
 * Handles changes to the Twitter checkbox in settings and always refuses the direct change.
 * Checking it starts TwitterOAuthActivity for a result with request code 51, the code
 * SettingFragment.onActivityResult tests before checking the box and showing the username.
 * Unchecking it shows a confirmation dialog whose OK button runs TwitterLogoutClickListener.
 */
package net.zensalia.photoquote.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.app.ActivityCompat;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.ui.helper.TwitterOAuthActivity;

final class TwitterPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingFragment fragment;
    final CheckBoxPreference preference;

    TwitterPreferenceListener(SettingFragment fragment, CheckBoxPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast assumes a Boolean newValue, which a CheckBoxPreference supplies.
        if ((boolean) newValue) {
            // Twitter Login
            Bundle extra = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity()).toBundle();
            // The request is started on the host activity, not on the fragment, so the result
            // arrives at that activity first.
            ActivityCompat.startActivityForResult(fragment.getActivity(), new Intent(fragment.getActivity(),
                            TwitterOAuthActivity.class),
                    51,
                    extra);
        } else {
            // Show confirmation dialog
            new AlertDialog.Builder(fragment.getActivity()).setTitle
                    (R.string.p_t_social)
                    .setMessage(R.string.social_logout_twitter)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new
                            TwitterLogoutClickListener(TwitterPreferenceListener.this)).create().show();
        }
        // Always return false, using listener to respond to connection result
        return false;
    }
}
