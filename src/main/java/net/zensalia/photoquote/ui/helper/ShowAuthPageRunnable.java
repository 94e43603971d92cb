package net.zensalia.photoquote.ui.helper;

import android.view.View;

import net.zensalia.photoquote.AppPaths;

import twitter4j.auth.RequestToken;

/**
 * UI-thread step that opens the authentication page. onPageStarted shows the spinner again while
 * that page loads.
 */
final class ShowAuthPageRunnable implements Runnable {
    final TwitterOAuthActivity activity;
    final RequestToken token;

    ShowAuthPageRunnable(TwitterOAuthActivity activity, RequestToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        // twitter4j builds this URL from its default (real) addresses, so it is mapped like the rest.
        activity.webView.loadUrl(AppPaths.endpoint(token.getAuthenticationURL()));
    }
}
