/*
 * Reacts to Facebook session state changes started from the settings checkbox. It makes sure the
 * session holds publish_actions before marking Facebook as connected through
 * SettingFragment.connectFacebook. It stays registered until the session is either opened with
 * that permission or has its token updated.
 */
package net.zensalia.photoquote.ui;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;

/**
 * Because the callback is passed in here, a dialog with a null negative listener just closes on
 * Cancel and the box stays checked.
 */
final class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookPreferenceListener parent;

    FacebookSessionCallback(FacebookPreferenceListener parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        if (state == SessionState.OPENED) {
            // Connected
            if (!session.getPermissions().contains("publish_actions")) {
                // Need permission
                final Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(
                        parent.fragment.getActivity(), "publish_actions");
                request.setDefaultAudience(SessionDefaultAudience.EVERYONE);
                session.requestNewPublishPermissions(request);
                // Returns without removing the callback, so it still receives the
                // OPENED_TOKEN_UPDATED change after the permission request.
                return;
            }
            // DO LOGGED IN STUFF
            parent.fragment.connectFacebook(parent.preference);

        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            // DO LOGGED IN STUFF
            if (session.getPermissions().contains("publish_actions")) {
                parent.fragment.connectFacebook(parent.preference);
            }
        } else {
            // Any other state leaves the callback registered and the preference unchanged.
            return;
        }
        // Reached after OPENED with the permission, or after any OPENED_TOKEN_UPDATED even if the
        // permission is still missing.
        session.removeCallback(this);
    }
}
