/*
 * Runs on the UI thread after a failed token request: it hides the spinner, shows the Twitter
 * login error toast and finishes the activity without a result.
 */
package net.zensalia.photoquote.ui.helper;

import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;

final class ShowErrorRunnable implements Runnable {
    final TwitterOAuthActivity activity;

    ShowErrorRunnable(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.oauth_error_twitter,
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
