/*
 * Drives the login WebView for TwitterOAuthActivity by showing the activity's progress bar while a
 * page loads and hiding it when the page finishes or fails. Each navigation to a non-empty URL is
 * intercepted. The callback URL that carries the verifier is not loaded; its verifier is passed to
 * a UserNameFetchTask. Any other URL is loaded into the same WebView. The activity's progressBar
 * field must already be assigned before the first page starts, and onCreate does this before
 * attaching this client.
 */
package net.zensalia.photoquote.ui.helper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OAuthWebViewClient extends WebViewClient {
    final TwitterOAuthActivity activity;

    OAuthWebViewClient(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
                                                  String url) {
        // A null or empty URL returns false, so the WebView handles that navigation itself.
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            // The callback page carries the verifier; use it instead of loading the page
            if (url.contains("oauth_verifier=")
                    && url.startsWith("http://callback.example/photoquote")) {
                Uri uri = Uri.parse(url);
                String verifier = uri.getQueryParameter("oauth_verifier");
                new UserNameFetchTask(activity).execute(verifier);
                result = true;
            } else {
                // Other pages are loaded by hand into this same WebView, and returning true
                // reports the navigation as handled.
                view.loadUrl(url);
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.progressBar.setVisibility(View.GONE);
    }
}
