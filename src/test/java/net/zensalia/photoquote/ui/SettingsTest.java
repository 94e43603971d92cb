/*
 * Tests for the preference list of SettingActivity: connecting and disconnecting Facebook and
 * Twitter, opening the signature drawer, the changelog and credits dialogs, the version summary,
 * and restoring stored sign-ins. Each test sets the account name the networks report, clears
 * Twitter state and starts a server. open() builds the activity and finds its list. The row(),
 * tap(), checked() and summary() helpers locate a preference by its key string and act on the row
 * the list adapter builds for it. tap() and confirm() idle the main looper, so queued work has run
 * before the next assertion.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.ServiceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * server is set in setUp; activity and list are set by open() and are null until a test calls
     * it.
     */
    private ServiceServer server;
    private SettingActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Both names are set before the server starts; the tests expect "Ann Lee" as the account
        // summary of each network.
        System.setProperty("standin.facebook.user", "Ann Lee");
        System.setProperty("standin.twitter.user", "Ann Lee");
        Fixture.reset();
        // Clears the TwitterManager singleton, so a sign-in left by another test cannot pre-check
        // the Twitter box.
        SharingTest.forgetTwitter();
        server = Fixture.services();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the names do not leak into other test classes running in the same JVM.
        System.clearProperty("standin.facebook.user");
        System.clearProperty("standin.twitter.user");
    }

    private void open() {
        // The fragment is found by a tag equal to its class name, and the list is the fragment
        // view's android.R.id.list.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        list = (ListView) activity.getFragmentManager().findFragmentByTag(SettingFragment.class.getName())
                .getView().findViewById(android.R.id.list);
    }

    /** The row of the preference with that key, as the list shows it. */
    private int row(int key) {
        // Scans the adapter in order and returns the first Preference whose key equals the
        // resource string. Non-Preference items are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && activity.getString(key).equals(((Preference) item).getKey())) {
                return i;
            }
        }
        // A missing key fails the test with the key string, not with an index error later.
        throw new AssertionError("no row " + activity.getString(key));
    }

    private void tap(int key) {
        int row = row(key);
        // Builds the row view and passes its position and id as a real tap would. The idle runs
        // posted work, such as dialogs and checkbox updates, before the caller asserts.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private boolean checked(int key) {
        // Throws ClassCastException if the row is not a CheckBoxPreference.
        return ((android.preference.CheckBoxPreference) list.getAdapter().getItem(row(key))).isChecked();
    }

    private String summary(int key) {
        // The summary is read from a freshly built row view, so it reflects the preference's
        // current summary, not a stale view.
        TextView summary = (TextView) list.getAdapter().getView(row(key), null, list).findViewById(android.R.id.summary);
        return summary.getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks the positive button of the newest dialog, then idles so the click's effects have run.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsDisconnectsAndShowsAbout() throws Exception {
        open();
        // Before any sign-in the row shows the default social summary.
        assertEquals(activity.getString(R.string.p_s_social), summary(R.string.p_k_social_facebook));

        // Facebook: a tap signs in and shows the account; a second tap asks first.
        tap(R.string.p_k_social_facebook);
        assertTrue(checked(R.string.p_k_social_facebook));
        assertEquals("Ann Lee", summary(R.string.p_k_social_facebook));
        tap(R.string.p_k_social_facebook);
        // A tap on a checked box asks with a logout message instead of signing out at once.
        assertEquals(activity.getString(R.string.social_logout_facebook), dialogMessage());
        confirm();
        assertFalse(checked(R.string.p_k_social_facebook));
        assertEquals(activity.getString(R.string.p_s_social), summary(R.string.p_k_social_facebook));
        // Disconnecting also closes the active Facebook session, not just the checkbox.
        assertNull(com.facebook.Session.getActiveSession());

        // Twitter: a tap opens the sign-in screen; its answer checks the box with the name.
        tap(R.string.p_k_social_twitter);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The Twitter sign-in is started for a result with request code 51.
        assertEquals(51, asked.requestCode);
        assertEquals(TwitterOAuthActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The "username" extra of the result becomes both the check and the row's summary.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("username", "Ann Lee"));
        assertTrue(checked(R.string.p_k_social_twitter));
        assertEquals("Ann Lee", summary(R.string.p_k_social_twitter));
        tap(R.string.p_k_social_twitter);
        confirm();
        assertFalse(checked(R.string.p_k_social_twitter));
        assertEquals(activity.getString(R.string.p_s_social), summary(R.string.p_k_social_twitter));

        // My signature opens the drawer; the changelog and credits show their dialogs.
        shadowOf(activity).clearNextStartedActivities();
        // Clears earlier starts so getNextStartedActivity returns the drawer launch.
        tap(R.string.p_k_quoting_mysign);
        assertEquals(SignatureDrawerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.string.p_k_about_changelog);
        assertEquals(activity.getString(R.string.changelog_full), dialogMessage());
        tap(R.string.p_k_about_credit);
        assertTrue(dialogMessage().startsWith("Libraries"));
        // The version row shows the version name followed by the code in brackets.
        assertEquals("1.0 (1)", summary(R.string.p_k_about_version));
    }

    @Test
    public void storedSignInsShowTheirAccounts() throws Exception {
        // The sign-ins are stored before the activity opens, so the boxes must be restored from
        // them.
        SharingTest.signInToTwitter();
        SharingTest.signInToFacebook();
        open();
        assertTrue(checked(R.string.p_k_social_twitter));
        assertTrue(checked(R.string.p_k_social_facebook));
        // The names are waited for, since they may arrive after open returns.
        assertTrue(Fixture.waitFor(() -> "Ann Lee".equals(summary(R.string.p_k_social_twitter))
                && "Ann Lee".equals(summary(R.string.p_k_social_facebook))));
        // Disconnecting Twitter forgets the stored sign-in.
        tap(R.string.p_k_social_twitter);
        confirm();
        // Confirming the disconnect also drops the stored Twitter credentials.
        assertFalse(TwitterManager.hasStoredCredentials());

        // Leaving before Facebook has given the account name is safe.
        ActivityController<SettingActivity> left = Robolectric.buildActivity(SettingActivity.class).create();
        // The activity is only created, then finished and destroyed. The idle runs any pending
        // work after destroy, and the test passes if none of it throws.
        left.get().finish();
        left.destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
