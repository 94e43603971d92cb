/*
 * Handles changes to the Facebook checkbox in settings without letting the framework apply them.
 * Checking it opens a Facebook session, and FacebookSessionCallback checks the box once the
 * session is connected. Unchecking it asks for confirmation, and on OK FacebookLogoutClickListener
 * unchecks the box. Both helper classes read the fragment and preference fields.
 */
package net.zensalia.photoquote.ui;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.facebook.Session;

import net.zensalia.photoquote.R;

final class FacebookPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingFragment fragment;
    final CheckBoxPreference preference;

    FacebookPreferenceListener(SettingFragment fragment, CheckBoxPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast assumes a Boolean newValue, which a CheckBoxPreference supplies.
        if ((boolean) newValue) {
            // Facebook Login
            Session.openActiveSession(fragment.getActivity(), true, new FacebookSessionCallback
                    (FacebookPreferenceListener.this));
        } else {
            // Show confirmation dialog
            new AlertDialog.Builder(fragment.getActivity()).setTitle
                    (R.string.p_t_social)
                    .setMessage(R.string.social_logout_facebook)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new
                            FacebookLogoutClickListener(FacebookPreferenceListener.this)).create().show();
        }
        // Listener will respond to connection result
        return false;
    }
}
