/*
 * Robolectric tests of the Twitter OAuth sign-in screen against the fixture's service server.
 * setUp sets the user name the tests expect, resets the fixture and clears TwitterManager's
 * singleton tokens, so no earlier sign-in carries over; tearDown stops the server and clears the
 * property. Each test reads the login page the WebView was asked to load, takes its link back to
 * the app, and hands that link to the WebView client as a tapped link would be.
 */
package net.zensalia.photoquote.ui.helper;

import android.app.Activity;
import android.webkit.WebView;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.Fixture;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.TwitterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ServiceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Twitter sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterSignInTest {

    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        // This is the name the successful test expects as the username, and it is set before the
        // server starts.
        System.setProperty("standin.twitter.user", "Ann Lee");
        Fixture.reset();
        // The singleton outlives single tests in the same JVM, so its tokens are cleared by hand.
        TwitterManager.INSTANCE.twitter = null;
        TwitterManager.INSTANCE.accessToken = null;
        TwitterManager.INSTANCE.requestToken = null;
        server = Fixture.services();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("standin.twitter.user");
    }

    /** Opens the sign-in screen and waits for the login page; returns the page's link back to the app. */
    private static String loginLink(TwitterOAuthActivity activity) throws Exception {
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The page URL is set asynchronously. Robolectric's WebView fetches nothing, so the test
        // opens the URL itself.
        assertTrue(Fixture.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The "\A" delimiter reads the whole body as one token, and only the first href is
            // taken.
            Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(link.find());
            // Inside the HTML attribute the ampersands are escaped, so they are restored to get
            // the real URL.
            return link.group(1).replace("&amp;", "&");
        }
    }

    private static void follow(TwitterOAuthActivity activity, String url) {
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The client must claim the callback URL by returning true, or the test fails.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    @Test
    public void signsInAndReturnsTheName() throws Exception {
        TwitterOAuthActivity activity = Robolectric.buildActivity(TwitterOAuthActivity.class).setup().get();
        follow(activity, loginLink(activity));
        // The activity finishes once the token exchange is done.
        assertTrue(Fixture.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Ann Lee", shadowOf(activity).getResultIntent().getStringExtra("username"));
        // A successful sign-in must leave credentials stored.
        assertTrue(TwitterManager.hasStoredCredentials());
    }

    @Test
    public void failuresToastAndReturnNothing() throws Exception {
        // A callback whose verifier the service did not give.
        TwitterOAuthActivity activity = Robolectric.buildActivity(TwitterOAuthActivity.class).setup().get();
        // \w+ stops at the next "&", so "oauth_token=abc&oauth_verifier=x9y" becomes
        // "oauth_token=abc&oauth_verifier=forged".
        follow(activity, loginLink(activity).replaceAll("oauth_verifier=\\w+", "oauth_verifier=forged"));
        assertTrue(Fixture.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.oauth_error_twitter), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(TwitterManager.hasStoredCredentials());

        // No service at all.
        ShadowToast.reset();
        // This points at a loopback port where the test expects no service to answer.
        AppPaths.serviceEndpoint = "http://127.0.0.1:9";
        activity = Robolectric.buildActivity(TwitterOAuthActivity.class).setup().get();
        assertTrue(Fixture.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.oauth_error_twitter), ShadowToast.getTextOfLatestToast());
        // Neither failure returns a result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
