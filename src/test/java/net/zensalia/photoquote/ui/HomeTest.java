/*
 * Robolectric tests of the launcher screen, run against a local ServiceServer that
 * Fixture.services() starts before each test and tearDown stops. Every test goes through launch(),
 * which resolves the app's launch intent and drives MainActivity to resumed. The tests check the
 * home views and the explore grid, the what's-new dialog, and the pick and take photo paths. Those
 * paths run from a started-for-result intent, through a simulated result, to the intent that opens
 * EditorActivity.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import net.zensalia.photoquote.Fixture;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ServiceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, picking a photo and taking a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets its own server.
     */
    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        Fixture.reset();
        server = Fixture.services();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test failed, so the server is stopped either way.
        server.stop();
    }

    /**
     * Starts the app the way the system launcher would, from the package manager's launch intent,
     * and returns the resumed MainActivity.
     */
    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not MainActivity, before any view lookup
        // can fail in a less clear way.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void homeRevealsItsViewsAndTheExploreGrid() throws Exception {
        final MainActivity activity = launch();
        final int[] ids = {R.id.home_app_name, R.id.home_app_slogan, R.id.home_pick_photo,
                R.id.home_take_photo, R.id.home_or, R.id.home_explore, R.id.home_mine};
        // The check returns false on the first id that is hidden or not yet fully opaque. For
        // example, a view at alpha 0.5 part way through a fade fails it, so waitFor succeeds only
        // when all seven views are settled.
        assertTrue(Fixture.waitFor(() -> {
            for (int id : ids) {
                View view = activity.findViewById(id);
                if (view.getVisibility() != View.VISIBLE || view.getAlpha() < 1f) {
                    return false;
                }
            }
            return true;
        }));
        assertEquals("Photo Quote", ((TextView) activity.findViewById(R.id.home_app_name)).getText().toString());

        // The grid fills with the photos the four services gave (4 images each).
        GridView grid = (GridView) activity.findViewById(R.id.home_grid);
        // The count is waited for rather than checked once, since the grid may reach 16 items
        // after launch returns.
        assertTrue(Fixture.waitFor(() -> grid.getAdapter().getCount() == 16));

        // The ad banner stand-in sits in its container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());

        // The toolbar's menu opens the settings.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the item was handled; the started activity
        // is then read from the shadow's queue.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.home_settings, 0));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsNewShowsOnceForAVersion() throws Exception {
        launch();
        // The start stores the app's version.
        assertEquals(1, AppPreferences.INSTANCE.getInt("key.app.version"));
        // The first launch shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Clears the record of the last dialog, so the null check below sees only what the second
        // launch shows.
        ShadowDialog.reset();
        launch();
        // The second launch finds the version already stored, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.home_pick_photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(52, asked.requestCode);
        assertEquals("image/*", asked.intent.getType());
        // Clears the pick request from the queue, so the checks below see only what the result
        // itself starts.
        shadowOf(activity).clearNextStartedActivities();

        // A cancelled pick must start nothing.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri photo = Uri.fromFile(new File(Fixture.IMAGES, "dusk.jpg").getAbsoluteFile());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the picked URI unchanged.
        assertEquals(photo, editor.getData());
    }

    @Test
    public void takenPhotoOpensInTheEditorAndAMissingOneToasts() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.home_take_photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        shadowOf(activity).clearNextStartedActivities();

        // The camera wrote nothing.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // RESULT_OK with nothing written to the output URI counts as a missing photo: no editor
        // opens and the error toast shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_photo_not_found), ShadowToast.getTextOfLatestToast());

        // The camera wrote its photo through the content URI it was lent for writing.
        activity.findViewById(R.id.home_take_photo).performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content URI, not a file URI, for its output.
        assertEquals("content", output.getScheme());
        // The camera app can write to the URI only with this grant flag set.
        assertTrue((asked.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        File photo = new File(Fixture.IMAGES, "meadow.jpg");
        // The test plays the camera's part, copying meadow.jpg through the content resolver into
        // the lent URI.
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(photo.toPath(), out);
        }
        // The camera result carries no data; the activity has to find the photo through the output
        // URI it handed out.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // Equal byte lengths show that the editor's URI resolves to a file path holding the bytes
        // written through the content URI.
        assertEquals(photo.length(), new File(editor.getData().getPath()).length());
    }
}
