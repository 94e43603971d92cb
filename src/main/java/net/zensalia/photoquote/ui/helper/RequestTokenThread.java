/*
 * Runs off the UI thread to fetch an OAuth request token from the shared TwitterManager. It then
 * posts a runnable back to the activity's UI thread: ShowAuthPageRunnable with the token on
 * success, or ShowErrorRunnable if the request throws a TwitterException.
 */
package net.zensalia.photoquote.ui.helper;

import net.zensalia.photoquote.helpers.TwitterManager;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

final class RequestTokenThread extends Thread {
    final TwitterOAuthActivity activity;

    RequestTokenThread(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            RequestToken requestToken = TwitterManager.INSTANCE
                    .getRequestToken();
            activity.runOnUiThread(new ShowAuthPageRunnable(activity,
                    requestToken));
        } catch (TwitterException e) {
            activity.runOnUiThread(new ShowErrorRunnable(activity));
        }
    }
}
