/*
 * Completes the OAuth flow off the UI thread. Given the verifier from the callback URL, it asks
 * TwitterManager to authorize and then looks up the signed-in user's display name through the
 * shared twitter client. Back on the UI thread, the result decides the outcome. A non-empty name
 * is returned to the caller as a RESULT_OK intent with a "username" extra. A null or empty name
 * shows the error toast instead. Both paths hide the spinner and finish the activity.
 */
package net.zensalia.photoquote.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.TwitterManager;

import twitter4j.TwitterException;
import twitter4j.User;

final class UserNameFetchTask extends
        AsyncTask<String, Integer, String> {
    final TwitterOAuthActivity activity;

    UserNameFetchTask(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(
            String... params) {
        return fetchUserName(params);
    }

    @Override
    protected final void onPostExecute(
            String result) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result covers both a failed authorization and a failed user lookup, so both end
        // in the same error path.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(activity, R.string.oauth_error_twitter,
                    Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("username", result);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    private static String fetchUserName(String... verifier) {
        String userName = null;
        // Only the first verifier is used. If accessToken is null after authorize, the lookup is
        // skipped and the method returns null.
        TwitterManager.INSTANCE.authorize(verifier[0]);
        if (TwitterManager.INSTANCE.accessToken != null) {
            try {
                User user = TwitterManager.INSTANCE.twitter
                        .showUser(TwitterManager.INSTANCE.accessToken
                                .getUserId());
                userName = user.getName();
            } catch (TwitterException e) {
                // A null user name is reported as a login error
            }
        }

        return userName;
    }
}
