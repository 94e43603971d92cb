/*
 * Tests for SharingActivity, which posts a photo and message to Facebook and Twitter and offers
 * the same content to other apps. Each test starts a ServiceServer that serves Fixture.IMAGES and
 * writes tweets into a temp folder, while Facebook posts land in another temp folder named by a
 * system property. The tests then read back the posted .txt and .jpg files. Intents pick one of
 * three sources through intent.key.share_source: 0 is a photo URI, 1 is a file path string, and 2
 * is a remote URL. share() waits for the preview before posting. The static sign-in helpers are
 * also used by SettingsTest.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.Session;
import com.facebook.SessionState;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.Fixture;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.TwitterManager;
import net.zensalia.photoquote.ui.helper.TwitterOAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ServiceServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    /**
     * tweets and facebook are fresh temp folders per test, where the posts of each network are
     * read back.
     */
    private ServiceServer server;
    private File tweets;
    private File facebook;

    @Before
    public void setUp() throws Exception {
        Fixture.reset();
        forgetTwitter();
        // New folders for every test, so only() finds exactly the posts this test made.
        tweets = Files.createTempDirectory("tweets").toFile();
        facebook = Files.createTempDirectory("facebook").toFile();
        // Facebook posts are later read from this folder, so the path is set before the server
        // starts.
        System.setProperty("standin.facebook.outbox", facebook.getPath());
        server = ServiceServer.start(0, Fixture.IMAGES, tweets);
        // Points the app's service calls at this test's server.
        AppPaths.serviceEndpoint = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("standin.facebook.outbox");
    }

    /** TwitterManager keeps its client and tokens between tests. */
    static void forgetTwitter() {
        // All three fields are nulled, so the next use of the singleton starts with no client or
        // tokens.
        TwitterManager.INSTANCE.twitter = null;
        TwitterManager.INSTANCE.accessToken = null;
        TwitterManager.INSTANCE.requestToken = null;
    }

    /** Signs in to the Twitter stand-in as its login page would, storing the access token. */
    static void signInToTwitter() throws Exception {
        // Fetches the authentication page for a new request token and pulls the verifier out of
        // it, as a browser sign-in would.
        String page = read(AppPaths.endpoint(TwitterManager.INSTANCE.getRequestToken().getAuthenticationURL()));
        // \w+ takes letters, digits and underscores up to the first other character; for example
        // "oauth_verifier=ab12&x" yields "ab12".
        Matcher verifier = Pattern.compile("oauth_verifier=(\\w+)").matcher(page);
        assertTrue(verifier.find());
        TwitterManager.INSTANCE.authorize(verifier.group(1));
    }

    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token; an empty
            // body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static void signInToFacebook() {
        // The Activity is only built, never created, and serves as the session's context;
        // allowLoginUI is true and the callback ignores every state change.
        Session.openActiveSession(Robolectric.buildActivity(Activity.class).get(), true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
            }
        });
    }

    private static SharingActivity open(Intent intent) {
        // setClass forces the target to SharingActivity whatever the intent held, and setup()
        // drives the activity to resumed.
        return Robolectric.buildActivity(SharingActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), SharingActivity.class)).setup().get();
    }

    private static SharingActivity create(Intent intent) {
        // Runs onCreate only, for the cases where the activity finishes while it is created.
        return Robolectric.buildActivity(SharingActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), SharingActivity.class)).create().get();
    }

    /** A remote photo, as the viewer shares it. */
    private Intent remotePhoto() {
        // Source 2 shares a URL under this server with type text/plain. EXTRA_STREAM holds the URL
        // as a String, and the text is "#photoquote " followed by the URL.
        String url = server.baseUrl() + "/backend.deviantart.com/media/meadow.jpg";
        return new Intent().putExtra("intent.key.share_source", 2).putExtra("intent.key.share_type", "text/plain")
                .putExtra(Intent.EXTRA_STREAM, url).putExtra(Intent.EXTRA_TEXT, "#photoquote " + url)
                .putExtra("intent.key.photo_url", url);
    }

    private static void share(SharingActivity activity, String message) throws Exception {
        // The user waits for the preview (a remote photo is posted from it).
        ImageView preview = (ImageView) activity.findViewById(R.id.share_image);
        // The preview must hold a bitmap before posting, since a remote photo is posted from the
        // preview.
        assertTrue(Fixture.waitFor(() -> preview.getDrawable() instanceof BitmapDrawable));
        ((EditText) activity.findViewById(R.id.share_text)).setText(message);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.photo_share_process, 0);
    }

    private static File only(File folder, String suffix) {
        // Asserts exactly one file with the suffix; zero or two posts fail here.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0];
    }

    private static String text(File file) throws Exception {
        // Posts are read as UTF-8 text.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The intent the "other apps" share action hands to the app the user picks. */
    private static Intent otherApps(Context context) throws Exception {
        // ActivityChooserModel is not public API, so reflection fetches the model for the default
        // share history file and the intent set on it.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        Method intent = model.getMethod("getIntent");
        get.setAccessible(true);
        intent.setAccessible(true);
        // get is static, hence the null receiver; the returned model's getIntent gives what the
        // chosen app would receive.
        return (Intent) intent.invoke(get.invoke(null, context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
    }

    @Test
    public void sharesARemotePhotoToBothNetworks() throws Exception {
        // Both sign-ins come before open, so both network toggles start on.
        signInToFacebook();
        signInToTwitter();
        String url = server.baseUrl() + "/backend.deviantart.com/media/meadow.jpg";
        SharingActivity activity = open(remotePhoto());
        assertTrue(((CheckBox) activity.findViewById(R.id.share_link)).getText().toString().contains(url));
        Intent other = otherApps(activity);
        assertEquals("text/plain", other.getType());
        // Other apps get the plain text with the tag and URL, not the image.
        assertEquals("#photoquote " + url, other.getStringExtra(Intent.EXTRA_TEXT));

        share(activity, "Evening light");
        // A successful share finishes the activity.
        assertTrue(Fixture.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.share_processing), ShadowToast.getTextOfLatestToast());
        // With the link included, the message is followed by a space and the URL; for example,
        // "Evening light" becomes "Evening light " plus the URL.
        assertEquals("Evening light " + url, text(only(facebook, ".txt")));
        assertTrue(only(facebook, ".jpg").length() > 0);
        assertEquals("Evening light " + url, text(only(tweets, ".txt")));
        assertTrue(only(tweets, ".jpg").length() > 0);
    }

    @Test
    public void togglesFollowTheSignIns() throws Exception {
        SharingActivity activity = open(remotePhoto());
        // Without sign-ins, both toggles start off.
        assertFalse(activity.facebookShare);
        assertFalse(activity.twitterShare);
        share(activity, "Nothing on");
        // Sharing with neither network on shows a toast and keeps the screen open.
        assertEquals(activity.getString(R.string.share_enable_social), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Twitter without a sign-in asks for one (request 136); signing in turns it on.
        activity.findViewById(R.id.share_twitter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The Twitter sign-in is started for a result with request code 136.
        assertEquals(136, asked.requestCode);
        assertEquals(TwitterOAuthActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertFalse(activity.twitterShare);
        // A cancelled sign-in leaves Twitter off.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.twitterShare);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("username", "Ann"));
        assertTrue(activity.twitterShare);
        // Once signed in, a tap turns Twitter off without a new sign-in request.
        activity.findViewById(R.id.share_twitter).performClick();
        assertFalse(activity.twitterShare);

        // Facebook signs in on the spot; a second tap turns it off.
        activity.findViewById(R.id.share_fb).performClick();
        // Facebook turns on at once, with no result round trip.
        assertTrue(activity.facebookShare);
        activity.findViewById(R.id.share_fb).performClick();
        assertFalse(activity.facebookShare);
    }

    @Test
    public void eachSourceSharesItsPhoto() throws Exception {
        signInToFacebook();
        // The photo is copied into its own temp folder, so the missing gone.jpg checked at the end
        // sits beside it.
        File photo = new File(Files.createTempDirectory("photos").toFile(), "dusk.jpg");
        Files.copy(new File(Fixture.IMAGES, "dusk.jpg").toPath(), photo.toPath());

        // 0: a photo opened by URI; the preview and the other apps get the URI, the networks a copy.
        Uri uri = Uri.fromFile(photo);
        // Source 0 passes a Uri in EXTRA_STREAM.
        SharingActivity activity = open(new Intent().putExtra("intent.key.share_source", 0)
                .putExtra("intent.key.share_type", "image/*").putExtra(Intent.EXTRA_STREAM, uri));
        // A local URI sets the preview during setup, so no wait is needed.
        assertTrue(((ImageView) activity.findViewById(R.id.share_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(uri, otherApps(activity).getParcelableExtra(Intent.EXTRA_STREAM));
        share(activity, "By URI");
        assertTrue(Fixture.waitFor(activity::isFinishing));
        // A local photo gets no URL appended, so the message is posted alone.
        assertEquals("By URI", text(only(facebook, ".txt")));
        assertTrue(only(facebook, ".jpg").length() > 0);

        // 1: one of my photos; the networks get the file itself.
        for (File posted : facebook.listFiles()) {
            // Empties the outbox so only() sees just the next post.
            posted.delete();
        }
        activity = open(new Intent().putExtra("intent.key.share_source", 1)
                .putExtra("intent.key.share_type", "image/*").putExtra(Intent.EXTRA_STREAM, "file://" + photo.getPath()));
        assertEquals(uri, otherApps(activity).getParcelableExtra(Intent.EXTRA_STREAM));
        share(activity, "Mine");
        assertTrue(Fixture.waitFor(activity::isFinishing));
        assertEquals("Mine", text(only(facebook, ".txt")));
        // Byte-for-byte equal shows that the file itself was posted, while source 0 was only
        // checked as non-empty.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(only(facebook, ".jpg").toPath()));

        // 2 with "include the link" unticked: the message goes alone.
        for (File posted : facebook.listFiles()) {
            posted.delete();
        }
        activity = open(remotePhoto());
        ((CheckBox) activity.findViewById(R.id.share_link)).setChecked(false);
        share(activity, "No link");
        assertTrue(Fixture.waitFor(activity::isFinishing));
        // With the link box unticked, the URL is not appended.
        assertEquals("No link", text(only(facebook, ".txt")));

        // 2 shared before its preview has come: nothing is posted and the progress goes away.
        int posted = facebook.listFiles().length;
        // Points the stream at a path under the server for which the test expects no preview.
        SharingActivity waiting = open(remotePhoto().putExtra(Intent.EXTRA_STREAM, server.baseUrl() + "/gone.jpg"));
        ((Toolbar) waiting.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.photo_share_process, 0);
        // The progress dialog closes, the screen stays open, and the post count is unchanged.
        assertTrue(Fixture.waitFor(() -> !waiting.progressDialog.isShowing()));
        assertFalse(waiting.isFinishing());
        assertEquals(posted, facebook.listFiles().length);

        // Any other source, or a photo that cannot be read, closes the screen as it opens.
        assertTrue(create(new Intent().putExtra("intent.key.share_source", 3)).isFinishing());
        // A file URI to gone.jpg, which does not exist in the copy's folder.
        assertTrue(create(new Intent().putExtra("intent.key.share_source", 0)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photo.getParent(), "gone.jpg")))).isFinishing());
    }
}
