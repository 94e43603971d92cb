/*
 * Runs when the Facebook logout dialog is confirmed: it unchecks the preference and closes the
 * active session, clearing its token information.
 */
package net.zensalia.photoquote.ui;

import android.content.DialogInterface;

import com.facebook.Session;

final class FacebookLogoutClickListener implements DialogInterface.OnClickListener {
    final FacebookPreferenceListener parent;

    FacebookLogoutClickListener(FacebookPreferenceListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.preference.setChecked(false);
        // Clear session
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }
}
