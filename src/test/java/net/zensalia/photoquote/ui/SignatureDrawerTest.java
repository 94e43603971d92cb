/*
 * Tests for SignatureDrawerActivity: drawing strokes with synthetic touch events, setting
 * thickness and colour, clearing, and saving to AppPreferences. The saved value is a JSON object
 * whose handwriting.data holds one '|'-separated segment per stroke, with handwriting.thickness
 * and handwriting.color beside it. done() presses the toolbar buttons to finish, and reopening the
 * drawer must restore what was saved. The back, cancel and done paths each set a result code and
 * either keep, write or empty the saved signature.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import net.zensalia.photoquote.Fixture;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signature drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureDrawerTest {

    @Before
    public void setUp() throws Exception {
        // backAsksToSaveOnlyAfterChanges expects no saved signature before its first save, so this
        // reset must leave none from the other test.
        Fixture.reset();
    }

    private static SignatureDrawerActivity open() {
        return Robolectric.buildActivity(SignatureDrawerActivity.class).setup().get();
    }

    /** Draws one stroke with a finger from (x1, y1) to (x2, y2). */
    private static void stroke(Activity activity, float x1, float y1, float x2, float y2) {
        // The drawing view is the first child of the drawer's root.
        View canvas = ((ViewGroup) activity.findViewById(R.id.sign_drawer_root)).getChildAt(0);
        // All events share one down time, and their event times step by 20 ms.
        long time = SystemClock.uptimeMillis();
        // Sends six events: a down at the start, four moves, and an up at the end. Positions are
        // interpolated in floats; for example, a stroke from (20,100) to (200,140) goes through x
        // = 20, 56, 92, 128, 164, 200 and y = 100, 108, 116, 124, 132, 140.
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
    }

    private static void done(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton directly inside the toolbar; the tests rely on this acting as
        // the done action.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void drawsAndSavesTheSignature() throws Exception {
        SignatureDrawerActivity activity = open();
        // Draws a stroke first so the later clear has something to wipe.
        stroke(activity, 20, 100, 200, 140);

        // Thickness: the slider, then the panel's check brings the tools back.
        activity.toolPanel.buttons.get(R.string.tool_thickness).performClick();
        SeekBar slider = (SeekBar) activity.findViewById(R.id.adjustment_seekbar);
        // The thickness tool shows the slider.
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Moved away and back to where it started, the stroke takes the start again.
        int start = slider.getProgress();
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 12, true);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, start, true);
        // Progress maps straight to stroke width, so returning to the start restores the starting
        // width exactly.
        assertEquals(start, activity.strokePaint.getStrokeWidth(), 0f);
        // Left at 12, which the saved JSON and the reopened paint must both show.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 12, true);
        activity.findViewById(R.id.adjustment_confirm).performClick();

        // Colour: the third swatch of the palette is black.
        activity.toolPanel.buttons.get(R.string.tool_color).performClick();
        // The palette's first row; index 2 is its third swatch.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.adjustment_color_pallete)).getChildAt(0);
        firstRow.getChildAt(2).performClick();

        // Clear wipes the strokes; two new ones are kept.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sign_clear, 0));
        // Clear empties the strokes but keeps the thickness and colour, which are still saved as
        // 12 and black below.
        assertTrue(activity.signature.strokes.isEmpty());
        // A stroke the system cancels leaves no point behind.
        View canvas = ((ViewGroup) activity.findViewById(R.id.sign_drawer_root)).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        // A down and a cancel at (600,600) make a stroke the system cancels.
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 600, 600, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_CANCEL, 600, 600, 0));
        stroke(activity, 20, 100, 200, 140);
        // The first kept stroke ends at x = 200, so a bound beyond that would mean a point from
        // the cancelled stroke had leaked into it.
        assertTrue(activity.signature.strokes.get(0).getBounds().right <= 200);
        stroke(activity, 40, 160, 120, 60);
        done(activity);

        assertTrue(activity.isFinishing());
        // Done with strokes finishes the activity with RESULT_OK and saves.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject saved = new JSONObject(AppPreferences.INSTANCE.getSavedSign());
        // Two strokes give two '|'-separated segments.
        assertEquals(2, saved.getString("handwriting.data").split("\\|").length);
        assertEquals(12, saved.getInt("handwriting.thickness"));
        assertEquals(Color.BLACK, saved.getInt("handwriting.color"));

        // Opened again, the drawer shows what was saved.
        SignatureDrawerActivity again = open();
        // A newly opened drawer loads the strokes, width and colour from the saved JSON.
        assertEquals(2, again.signature.strokes.size());
        assertEquals(12f, again.strokePaint.getStrokeWidth(), 0f);
        assertEquals(Color.BLACK, again.strokePaint.getColor());
    }

    @Test
    public void backAsksToSaveOnlyAfterChanges() throws Exception {
        SignatureDrawerActivity activity = open();
        // With nothing changed, back finishes at once and shows no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Changed, back asks; cancel leaves without saving.
        activity = open();
        stroke(activity, 20, 100, 200, 140);
        activity.onBackPressed();
        // With a change, back stays open and shows a dialog.
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The negative button finishes with RESULT_CANCELED and saves nothing, so the saved
        // signature stays null.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(AppPreferences.INSTANCE.getSavedSign());

        // OK saves.
        activity = open();
        stroke(activity, 20, 100, 200, 140);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // OK saves just this drawing's single stroke.
        assertEquals(1, new JSONObject(AppPreferences.INSTANCE.getSavedSign()).getString("handwriting.data").split("\\|").length);

        // Cancel in the menu leaves the saved one; done on an empty drawing forgets it.
        activity = open();
        // The cancel menu item returns RESULT_CANCELED and leaves the saved signature as it was.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sign_cancel, 0));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(AppPreferences.INSTANCE.getSavedSign().length() > 0);
        activity = open();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sign_clear, 0);
        // Done on a cleared drawing returns RESULT_CANCELED and stores an empty string, unlike the
        // null seen when nothing was ever saved.
        done(activity);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("", AppPreferences.INSTANCE.getSavedSign());
    }
}
