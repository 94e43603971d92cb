// Stand-in for the Facebook SDK's Session (not served by any registry): a plain local sign-in.
// Opening signs in the local user (system property "standin.facebook.user", else the system's
// user name) at once and reports OPENED to the callback; asking for publish permissions grants
// them and reports OPENED_TOKEN_UPDATED; closing signs out.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;
        SessionDefaultAudience defaultAudience;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }

        public void setDefaultAudience(SessionDefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
        }
    }

    private static Session activeSession;

    final Context context;
    final String userName;
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private boolean opened;

    private Session(Context context, String userName) {
        this.context = context;
        this.userName = userName;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity.getApplicationContext(),
                System.getProperty("standin.facebook.user", System.getProperty("user.name")));
        activeSession = session;
        session.callbacks.add(callback);
        session.opened = true;
        session.report(SessionState.OPENED);
        return session;
    }

    public boolean isOpened() {
        return opened;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        report(SessionState.OPENED_TOKEN_UPDATED);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void closeAndClearTokenInformation() {
        opened = false;
        permissions.clear();
        callbacks.clear();
        if (activeSession == this) {
            activeSession = null;
        }
    }

    private void report(SessionState state) {
        // A copy, since callbacks remove themselves while being called.
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, null);
        }
    }
}
