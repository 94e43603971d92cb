/*
 * Hosts the Twitter OAuth login. onCreate builds a toolbar with a back button and a right-aligned
 * spinner, configures a JavaScript-enabled WebView driven by OAuthWebViewClient, and then starts
 * RequestTokenThread. The helper classes in this package read the package-private progressBar and
 * webView fields directly, so both fields are assigned before the thread starts. The login ends
 * through finish(): UserNameFetchTask finishes it with RESULT_OK and a "username" extra, while the
 * back button, a failed token request or a failed lookup finish it without a result.
 */
package net.zensalia.photoquote.ui.helper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.ui.BaseToolbarActivity;

public class TwitterOAuthActivity extends BaseToolbarActivity {
    /**
     * Helpers show this spinner while a page or task is running and hide it when the work
     * completes, so it must exist before any helper runs.
     */
    ProgressBar progressBar;
    WebView webView;

    /**
     * Initializes the UI
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twitter_oauth);
        // Set up toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.oauth_twitter_title);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        applyToolbarTypeface(toolbar,
                FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));

        // Set up indeterminate progress bar
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        // The spinner is wrapped in a FrameLayout that fills the toolbar, so its gravity can pin
        // it to the right edge, vertically centred, with a right inset of one margin unit.
        FrameLayout progressBarLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        params.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.ui_margin_unit);
        progressBarLayout.addView(progressBar, params);
        toolbar.addView(progressBarLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // WebView which will show the Twitter login page
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Password saving is only switched off below JELLY_BEAN_MR2, the version from which
        // setSavePassword is deprecated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setSavePassword(false);
        }
        webView.setBackgroundColor(getResources().getColor(
                R.color.theme_background));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new OAuthWebViewClient(this));

        // Request OAuth tokens for Twitter login
        progressBar.setVisibility(View.VISIBLE);
        // The spinner is shown before the thread starts and stays up until ShowAuthPageRunnable or
        // ShowErrorRunnable hides it on the UI thread.
        new RequestTokenThread(this).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The transition override runs on every pause, and finish() leads to onPause, so leaving
        // the login also uses these animations.
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }
}
