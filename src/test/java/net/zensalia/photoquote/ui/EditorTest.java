/*
 * Drives EditorActivity under Robolectric with native graphics on a 720 x 1280 screen. setUp opens
 * the sunset photo, and the tests then click tool buttons found by their label, send touch
 * sequences, fire toolbar menu items and check the resulting layers, edit mode, handles and views.
 * The tool, touch and menu helpers each end by idling the main looper and redrawing the window
 * through show, so handle positions and inline-editor margins are up to date before the next
 * touch. Touch helpers take view pixels, while assertRect and the PointF checks take photo points
 * and scale them by F.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.Fixture;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.DateTextSource;
import net.zensalia.photoquote.drawing.EllipseLayer;
import net.zensalia.photoquote.drawing.HandwritingLayer;
import net.zensalia.photoquote.drawing.Layer;
import net.zensalia.photoquote.drawing.LayerAction;
import net.zensalia.photoquote.drawing.LineLayer;
import net.zensalia.photoquote.drawing.PolygonLayer;
import net.zensalia.photoquote.drawing.RectangleLayer;
import net.zensalia.photoquote.drawing.SuppliedTextLayer;
import net.zensalia.photoquote.drawing.TextLayer;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.view.DragHandle;
import net.zensalia.photoquote.view.HandleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor, driven by clicks on its tool buttons, touches on the photo and menu items.
 * On this screen (720 x 1280 px) the 640 x 480 photo is fitted 1.125 times its size from y 370;
 * layers keep fitted view pixels from the photo's corner at zoom 1, so a view point (x, y) is the
 * layer point (x, y - 370), written below as the photo point (x / 1.125, (y - 370) / 1.125) times F.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

    /**
     * The fit ratio of the photo on screen: the 720 px screen width over the 640 px photo width is
     * 1.125. Multiplying a photo point by F gives the coordinate the layers store.
     */
    private static final float F = 1.125f;

    /**
     * The colour the layers report after pickGreen; green() also tests saved pixels against its
     * red, green and blue parts.
     */
    private static final int GREEN = 0xFF4CAF50;

    /**
     * Both fields are reassigned by open, so after a second open every helper acts on the new
     * activity and its content view.
     */
    private EditorActivity editor;
    private View content;

    @Before
    public void setUp() throws Exception {
        // The fixture is reset before each test, and only then is the editor opened, so no state
        // carries over between tests.
        Fixture.reset();
        editor = open();
    }

    /**
     * Builds the activity with the photo's absolute file URI as intent data and runs it through
     * setup. The photo is attached asynchronously, so the method waits until photoAttacher is set
     * and loading is false before any touch is sent. content is the view that every touch goes to.
     */
    private EditorActivity open() throws Exception {
        Uri photo = Uri.fromFile(new File(Fixture.IMAGES, "sunset.jpg").getAbsoluteFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).setData(photo);
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        assertTrue(Fixture.waitFor(() -> activity.photoAttacher != null && !activity.loading));
        content = activity.findViewById(R.id.editor_content);
        return activity;
    }

    /**
     * Advances the paused main looper clock by this span, running every task and delayed message
     * that falls due in it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the screen, as the phone does after each change, and lets it settle. */
    private void show() {
        // Draws the whole decor view into an off-screen bitmap the size of the window, so the
        // drawing code runs as it does on a device, and then idles 500 ms for any work that the
        // drawing posted.
        View root = editor.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(500);
    }

    /**
     * A depth-first search that returns the first TextView (a Button is one) whose text equals
     * text, ignoring case, or null. For a leaf the loop condition fails at once. For example,
     * "fill" finds a "Fill" label, but "Fill" does not find "Fill colour".
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the button with this label in the tool row or the layer's property row. */
    private void tool(String label) {
        // The row to search depends on the edit mode. In IDLE the layer tools (Text, Rectangle and
        // so on) are shown; otherwise the current layer's property buttons (Size, Fill and so on)
        // are shown. The 1000 ms idle lets the click's posted work run before the redraw.
        View button = byText(editor.findViewById(editor.editMode == EditMode.IDLE
                ? R.id.active_tool_layer : R.id.active_tool_property), label);
        assertNotNull(label, button);
        button.performClick();
        idle(1000);
        show();
    }

    /** A finger put down at (x1, y1), moved to (x2, y2) and lifted. */
    private void drag(View view, float x1, float y1, float x2, float y2) {
        // Twelve events share one down time. i = 0 is ACTION_DOWN at (x1, y1), i = 1 to 10 are
        // moves at each tenth of the way, and i = 11 is ACTION_UP at the end point, because step
        // is capped at 10. Events are 20 ms apart. For example, a drag from (90, 460) to (450,
        // 550) passes (126, 469) and (162, 478).
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int step = Math.min(i, 10);
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action,
                    x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10, 0));
        }
        show();
    }

    private void tap(View view, float x, float y) {
        // Down and up at the same point 50 ms apart, with no move between them, so the editor gets
        // a tap and not a drag.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        show();
    }

    /** The check button at the start of a toolbar. */
    private static void check(Activity activity, int toolbarId) {
        // Takes the first ImageButton child of the toolbar as its navigation (check) button. In
        // the editing toolbar this commits the layer; in the primary toolbar the tests use it to
        // save.
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle(500);
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    private void menu(int id) {
        // Uses the primary toolbar in IDLE mode and the editing toolbar otherwise, and fires the
        // item by its id. The assertion fails if no item with that id handled the action.
        Toolbar toolbar = (Toolbar) editor.findViewById(editor.editMode == EditMode.IDLE
                ? R.id.toolbar_primary : R.id.toolbar_editing);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle(1000);
        show();
    }

    private boolean visible(int menuItemId) {
        // Reads only the editing toolbar's menu, so it tells something only while a layer is being
        // added or edited.
        return ((Toolbar) editor.findViewById(R.id.toolbar_editing)).getMenu().findItem(menuItemId).isVisible();
    }

    /** Moves the adjustment panel's slider as a finger does, then confirms. */
    private void slide(int value) {
        // The listener is called directly with fromUser true, as a finger drag reports it. The
        // bar's own progress is left unchanged.
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.adjustment_seekbar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, value, true);
        confirm();
    }

    /** Picks the green swatch of the palette (second row, first shown), then confirms. */
    private void pickGreen() {
        // The palette's children are rows. The swatch taken is child 0 of row 1, and the method
        // fails first if the colour panel is hidden.
        ViewGroup palette = (ViewGroup) editor.findViewById(R.id.adjustment_color_pallete);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjustment_color).getVisibility());
        ((ViewGroup) palette.getChildAt(1)).getChildAt(0).performClick();
        confirm();
    }

    private void confirm() {
        // Checks the panel swap both ways. Before the confirm click the adjustment panel is up and
        // the property panel is hidden; 500 ms after the click it is the reverse.
        assertTrue(editor.adjustmentPanel.isShown());
        assertFalse(editor.propertyPanel.isShown());
        editor.findViewById(R.id.adjustment_confirm).performClick();
        idle(500);
        assertFalse(editor.adjustmentPanel.isShown());
        assertTrue(editor.propertyPanel.isShown());
    }

    /**
     * Takes photo coordinates and scales each one by F before comparing it with the layer rect.
     * The 0.01 tolerance covers rounding: for example 213.33 times F is 239.99625, which is within
     * 0.01 of 240.
     */
    private static void assertRect(float left, float top, float right, float bottom, RectF rect) {
        assertEquals(left * F, rect.left, 0.01);
        assertEquals(top * F, rect.top, 0.01);
        assertEquals(right * F, rect.right, 0.01);
        assertEquals(bottom * F, rect.bottom, 0.01);
    }

    private static boolean handlesShown() {
        // True only when there is at least one handle and every handle is VISIBLE. An empty list
        // gives false, so no handles and hidden handles both count as not shown.
        for (DragHandle handle : HandleManager.INSTANCE.handles) {
            if (handle.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return !HandleManager.INSTANCE.handles.isEmpty();
    }

    @Test
    public void textFieldsDatesAndTimes() throws Exception {
        tool("Text");
        // Subtracting 370 gives layer corners (90, 90) and (450, 180), which are (80, 80) and
        // (400, 160) times F.
        drag(content, 90, 460, 450, 550);
        TextLayer text = (TextLayer) editor.currentLayer;
        assertRect(80, 80, 400, 160, text.getBounds());
        // The inline editor sits on the box, 4 px inside, and has the focus.
        EditText field = (EditText) content.findFocus();
        assertSame(editor.textEditor, field);
        assertFalse(field.isSingleLine());
        assertEquals(View.VISIBLE, field.getVisibility());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) field.getLayoutParams();
        // The box in view pixels runs from left 90, top 460 to right 450, bottom 550. Moving 4 px
        // in gives left 94 and top 464, width 450 - 90 - 8 = 352 and height 550 - 460 - 8 = 82.
        assertEquals(Arrays.asList(94, 464, 352, 82), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        field.append("Hello");
        // Typing into the field updates the layer's content at once, before any commit.
        assertEquals("Hello", text.getString("text.content"));
        // Its right handle widens the box, and the field follows.
        drag(content, 450, 505, 540, 505);
        assertRect(80, 80, 480, 160, text.getBounds());
        assertEquals(Arrays.asList(94, 464, 442, 82), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));

        tool("Size");
        slide(40);
        assertEquals(40, text.getInt("text.size"));
        // The slider value sets both the layer's size property and the field's text size.
        assertEquals(40f, field.getTextSize(), 0.01);
        tool("Colour");
        pickGreen();
        assertEquals(GREEN, text.getInt("text.color"));
        assertEquals(GREEN, field.getCurrentTextColor());
        tool("Opacity");
        slide(50);
        // A slider value of 50 gives an opacity of 0.5.
        assertEquals(0.5f, text.getFloat("opacity"), 0.001);

        // The typeface drawer lists the fonts; picking one sets it on the layer.
        tool("Font");
        ListView fonts = (ListView) editor.findViewById(R.id.typeface_list);
        assertTrue(editor.drawerLayout.isDrawerOpen(fonts));
        assertEquals(FontManager.INSTANCE.fonts.size(), fonts.getAdapter().getCount());
        // Position 1 is the second font. The layer stores that font's url, and the field shows the
        // same typeface object that FontManager returns for that url.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        assertEquals(FontManager.INSTANCE.fonts.get(1).url, text.getString("text.typeface"));
        assertSame(FontManager.INSTANCE.getTypeface(FontManager.INSTANCE.fonts.get(1).url), field.getTypeface());
        editor.drawerLayout.closeDrawers();

        // Committing leaves the text layer as the only layer, with its content kept, and hides the
        // inline field.
        check(editor, R.id.toolbar_editing);
        assertEquals(Arrays.asList((Layer) text), editor.layers);
        assertEquals("Hello", editor.layers.get(0).getString("text.content"));
        assertEquals(View.GONE, field.getVisibility());

        // A new text field starts from the committed one's size and colour.
        tool("Text");
        assertEquals(40, editor.currentLayer.getInt("text.size"));
        assertEquals(GREEN, editor.currentLayer.getInt("text.color"));
        // Back while adding drops this new text layer, so it is not among the layers counted at
        // the end.
        editor.onBackPressed();

        // Date and time: a format is picked, and the box shows the live date or time in it.
        String[][] formats = {DateTextSource.DATE_FORMATS, DateTextSource.TIME_FORMATS};
        String[] labels = {"Date", "Time"};
        // The loop pairs each tool label with its list of formats, and the first format of each
        // list is the one picked.
        for (int i = 0; i < 2; i++) {
            tool(labels[i]);
            // The tool opens a list dialog whose entries are the format strings themselves, in the
            // same order.
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(formats[i].length, choices.getAdapter().getCount());
            assertEquals(formats[i][0], choices.getAdapter().getItem(0));
            choices.performItemClick(choices.getChildAt(0), 0, 0);
            idle(500);
            drag(content, 90, 600, 450, 700);
            assertTrue(editor.currentLayer instanceof SuppliedTextLayer);
            SimpleDateFormat format = new SimpleDateFormat(formats[i][0], Locale.getDefault());
            // The text is accepted if it matches the format of either of two readings of the
            // clock, one taken on each side of reading the layer.
            String before = format.format(new Date());
            String shown = editor.currentLayer.getString("text.content");
            assertTrue(shown, shown.equals(before) || shown.equals(format.format(new Date())));
            // Supplied-text layers do not use the inline field.
            assertEquals(View.GONE, field.getVisibility());
            // (600, 1000) is outside the box drawn from y 600 to 700, so this tap commits the
            // layer.
            tap(content, 600, 1000);
        }
        // Three layers: the committed text, the date and the time.
        assertEquals(3, editor.layers.size());
    }

    @Test
    public void shapesAreDrawnStyledAndCommitted() throws Exception {
        tool("Rectangle");
        // Layer corners (180, 90) and (360, 270), which are (160, 80) and (320, 240) times F.
        drag(content, 180, 460, 360, 640);
        Layer rect = editor.currentLayer;
        assertTrue(rect instanceof RectangleLayer);
        assertRect(160, 80, 320, 240, rect.getBounds());
        assertEquals(LayerAction.ACTIVE, rect.getState());
        // A new shape is ACTIVE and shows its handles.
        assertTrue(handlesShown());

        tool("Fill");
        assertTrue(rect.getBoolean("shape.fill.on"));
        tool("Fill colour");
        pickGreen();
        assertEquals(GREEN, rect.getInt("shape.fill.color"));
        tool("Border");
        // Fill and Border are toggles. One click turns fill on and turns the border off, so the
        // border starts on.
        assertFalse(rect.getBoolean("shape.border.on"));
        tool("Thickness");
        slide(6);
        assertEquals(6, rect.getInt("shape.border.width"));

        // A tap beside the shape commits it: it lands in the layers, plain, without handles.
        tap(content, 600, 850);
        assertEquals(Arrays.asList(rect), editor.layers);
        assertEquals(LayerAction.COMMITTED, rect.getState());
        assertFalse(handlesShown());
        // After the commit the edit view is gone, along with the handles.
        assertEquals(View.GONE, editor.editView.getVisibility());

        // The next shape starts from the committed one's properties.
        tool("Rounded");
        Layer rounded = editor.currentLayer;
        assertTrue(rounded.getBoolean("shape.fill.on"));
        assertFalse(rounded.getBoolean("shape.border.on"));
        assertEquals(GREEN, rounded.getInt("shape.fill.color"));
        assertEquals(6, rounded.getInt("shape.border.width"));
        // The rounded rectangle is drawn only after its properties were checked, and it already
        // carries them.
        drag(content, 90, 700, 180, 790);
        tool("Corners");
        slide(5);
        assertEquals(5, rounded.getInt("shape.rectangle.round.corner"));
        // The check button commits without a tap beside the shape.
        check(editor, R.id.toolbar_editing);

        // A circle is drawn square whichever way the finger goes.
        tool("Circle");
        // The finger goes right and up: layer x runs from 450 to 540 and y from 330 to 270, 90
        // wide and 60 tall. The bounds come out square with side 90, from x 450 and from y 240
        // down to 330, which are 400, 213.33, 480 and 293.33 times F.
        drag(content, 450, 700, 540, 640);
        assertTrue(((EllipseLayer) editor.currentLayer).circle);
        assertRect(400, 213.33f, 480, 293.33f, editor.currentLayer.getBounds());
        tap(content, 600, 1000);

        tool("Ellipse");
        drag(content, 450, 460, 630, 550);
        // An ellipse keeps the dragged box: (450, 90) to (630, 180) is (400, 80) to (560, 160)
        // times F.
        assertRect(400, 80, 560, 160, editor.currentLayer.getBounds());
        tap(content, 600, 1000);

        tool("Line");
        drag(content, 90, 820, 630, 460);
        PolygonLayer line = (PolygonLayer) editor.currentLayer;
        // The line is a PolygonLayer with its two points in drawing order: the start (90, 450) is
        // (80, 400) times F and the end (630, 90) is (560, 80) times F.
        assertEquals(Arrays.asList(new PointF(80 * F, 400 * F), new PointF(560 * F, 80 * F)), line.getPoints());
        tap(content, 300, 1000);
        // Five layers, bottom to top: rectangle, rounded rectangle, circle, ellipse and line.
        assertEquals(5, editor.layers.size());
        assertTrue(editor.layers.get(4) instanceof LineLayer);
    }

    @Test
    public void polygonPointsAndHandwritingStrokesWithUndoRedo() throws Exception {
        tool("Polygon");
        // In polygon mode each tap adds one point. (90, 460) gives (80, 80) times F, (360, 460)
        // gives (320, 80) and (270, 640) gives (240, 240).
        tap(content, 90, 460);
        tap(content, 360, 460);
        tap(content, 270, 640);
        PolygonLayer polygon = (PolygonLayer) editor.currentLayer;
        assertEquals(Arrays.asList(new PointF(80 * F, 80 * F), new PointF(320 * F, 80 * F), new PointF(240 * F, 240 * F)), polygon.getPoints());
        // There is one handle per point.
        assertEquals(3, HandleManager.INSTANCE.handles.size());
        assertTrue(visible(R.id.layer_undo) && visible(R.id.layer_redo));
        // Undo drops the last point and its handle, and redo brings back the same point.
        menu(R.id.layer_undo);
        assertEquals(2, polygon.getPoints().size());
        assertEquals(2, HandleManager.INSTANCE.handles.size());
        menu(R.id.layer_redo);
        assertEquals(new PointF(240 * F, 240 * F), polygon.getPoints().get(2));
        // A tap does not end a polygon, it places its next point; the check button commits.
        check(editor, R.id.toolbar_editing);
        assertEquals(Arrays.asList((Layer) polygon), editor.layers);

        tool("Handwriting");
        // The handwriting tool shows the stroke view that takes the finger's path.
        assertEquals(View.VISIBLE, editor.strokeView.getVisibility());
        // A stroke the system cancels leaves no point behind.
        long time = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 600, 1000, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_CANCEL, 600, 1000, 0));
        // Two crossing strokes span layer x 90 to 450 and y 90 to 270, that is (80, 80) to (400,
        // 240) times F. Had the cancelled point at (600, 1000) been kept, it would have widened
        // these bounds.
        drag(content, 90, 460, 450, 640);
        drag(content, 90, 640, 450, 460);
        HandwritingLayer writing = (HandwritingLayer) editor.currentLayer;
        assertEquals(2, writing.strokes.size());
        assertRect(80, 80, 400, 240, writing.getBounds());
        // Undo and redo act on whole strokes, and the bounds come back in full after the redo.
        menu(R.id.layer_undo);
        assertEquals(1, writing.strokes.size());
        menu(R.id.layer_redo);
        assertEquals(2, writing.strokes.size());
        assertRect(80, 80, 400, 240, writing.getBounds());
        tool("Thickness");
        slide(9);
        assertEquals(9, writing.getInt("handwriting.thickness"));
        // The thickness goes both to the layer and to the stroke view's paint.
        assertEquals(9f, editor.strokeView.getPaint().getStrokeWidth(), 0.01);
        check(editor, R.id.toolbar_editing);
        assertEquals(Arrays.asList(polygon, writing), editor.layers);
        // The stroke view is hidden again once the handwriting is committed.
        assertEquals(View.GONE, editor.strokeView.getVisibility());
    }

    @Test
    public void signatureComesFromTheDrawerThenFromTheSavedOne() throws Exception {
        // With no saved signature, the tool asks the drawer activity for a result.
        assertNull(AppPreferences.INSTANCE.getSavedSign());
        tool("Signature");
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(227, asked.requestCode);
        // The drawer is started by hand from the captured intent, so that this test can drive it.
        SignatureDrawerActivity drawer = Robolectric.buildActivity(SignatureDrawerActivity.class, asked.intent).setup().get();
        // One drag on the drawer's root view makes one stroke.
        drag(drawer.findViewById(R.id.sign_drawer_root), 100, 400, 600, 700);
        check(drawer, R.id.toolbar);
        assertEquals(Activity.RESULT_OK, shadowOf(drawer).getResultCode());
        // The editor receives RESULT_OK for the same request.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle(500);

        HandwritingLayer pasted = (HandwritingLayer) editor.currentLayer;
        assertEquals(1, pasted.strokes.size());
        // It is fitted into the middle quarter of the photo (640 x 480).
        assertRect(240, 180, 400, 300, pasted.getBounds());
        // The pasted signature is still being added, not yet committed.
        assertEquals(EditMode.ADD, editor.editMode);
        check(editor, R.id.toolbar_editing);
        assertEquals(Arrays.asList((Layer) pasted), editor.layers);

        // Now that one is saved, the tool pastes it at once.
        shadowOf(editor).clearNextStartedActivities();
        tool("Signature");
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(editor.currentLayer instanceof HandwritingLayer);
        // The second paste matches the first in its string form.
        assertEquals(pasted.toString(), editor.currentLayer.toString());
    }

    /** A rectangle, an ellipse and a line, bottom to top, each committed with a tap beside it. */
    private void threeLayers() {
        // The rectangle covers (160, 80) to (320, 240) times F, the ellipse (400, 80) to (560,
        // 160), and the line runs across layer y 450, which is 400 times F. Each is committed by a
        // tap outside it.
        tool("Rectangle");
        drag(content, 180, 460, 360, 640);
        tap(content, 600, 1000);
        tool("Ellipse");
        drag(content, 450, 460, 630, 550);
        tap(content, 600, 1000);
        tool("Line");
        drag(content, 90, 820, 630, 820);
        tap(content, 300, 1000);
    }

    /** The drawer's rows, top first: each one's title, or "blank" for a row not shown. */
    private static String titles(ListView list) {
        // Reads only the rows that are laid out as child views, from the top down. A hidden row is
        // recorded as "blank", and each title ends with a semicolon.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            titles.append(row.getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(R.id.layer_item_name)).getText() : "blank").append(';');
        }
        return titles.toString();
    }

    @Test
    public void layerDrawerListsTogglesReordersAndOpensLayers() throws Exception {
        threeLayers();
        Layer rect = editor.layers.get(0);
        Layer ellipse = editor.layers.get(1);
        Layer line = editor.layers.get(2);
        // The drawer lists the layers from the top down, the reverse of editor.layers, which runs
        // from the bottom up.
        menu(R.id.editor_list);
        ListView list = (ListView) editor.findViewById(R.id.layer_list);
        assertTrue(editor.drawerLayout.isDrawerOpen(list));
        assertEquals("Line;Ellipse;Rectangle;", titles(list));
        assertSame(line, list.getItemAtPosition(0));

        // Child 2 is the bottom row, the rectangle. Its visibility button hides the layer and
        // shows it again.
        list.getChildAt(2).findViewById(R.id.layer_item_visibility).performClick();
        assertFalse(rect.isVisible());
        list.getChildAt(2).findViewById(R.id.layer_item_visibility).performClick();
        assertTrue(rect.isVisible());
        show();

        // A long press on the bottom row, then a drag to the top, puts the rectangle above the
        // others; every row shows its layer again.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 284, 0));
        // Holding the finger still for 1000 ms lets the long press fire before the drag starts.
        idle(1000);
        // The finger moves up in 10 px steps from 274 to 4, and the list is redrawn after each
        // step so it can follow. It is then lifted at 0.
        for (int y = 274; y >= 0; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 200, y, 0));
            show();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 0, 0));
        show();
        // editor.layers runs from the bottom up, so the rectangle is now the top layer.
        assertEquals(Arrays.asList(ellipse, line, rect), editor.layers);
        assertEquals("Rectangle;Line;Ellipse;", titles(list));

        // A tap on a row opens that layer for editing.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle(1000);
        show();
        // Opening a layer closes the drawer and enters EDIT mode with the delete item shown.
        assertFalse(editor.drawerLayout.isDrawerOpen(list));
        assertEquals(EditMode.EDIT, editor.editMode);
        assertSame(line, editor.currentLayer);
        assertTrue(visible(R.id.layer_delete_container));
        assertTrue(handlesShown());
    }

    @Test
    public void editedLayerGoesBackAtItsIndexCancelRestoresItDeleteDropsIt() throws Exception {
        threeLayers();
        Layer ellipse = editor.layers.get(1);

        // A tap on the ellipse opens it; a drag moves it; its bottom handle, where it is shown
        // after the colour was picked, stretches it.
        tap(content, 540, 505);
        // (540, 505) is the centre of the ellipse's view box, x 450 to 630 and y 460 to 550. While
        // the ellipse is being edited it is out of editor.layers, which leaves two.
        assertSame(ellipse, editor.currentLayer);
        assertEquals(2, editor.layers.size());
        assertEquals(LayerAction.SELECTED, ellipse.getState());
        drag(content, 540, 505, 630, 550);
        // The move of (90, 45) gives layer corners (540, 135) and (720, 225), which are (480, 120)
        // and (640, 200) times F.
        assertRect(480, 120, 640, 200, ellipse.getBounds());
        tool("Border colour");
        pickGreen();
        // (630, 595) is the middle of the moved bottom edge: x is (540 + 720) / 2 and y is 225 +
        // 370. Dragging it to 640 moves the bottom to layer 270, which is 240 times F.
        drag(content, 630, 595, 630, 640);
        assertRect(480, 120, 640, 240, ellipse.getBounds());

        // Cancel puts the layer back as it was, at its place.
        menu(R.id.layer_cancel);
        assertEquals(EditMode.IDLE, editor.editMode);
        // Cancel returns to three layers. The layer at index 1 has the bounds and border colour it
        // had before the move and the green pick, is committed and shows no handles.
        assertEquals(3, editor.layers.size());
        Layer restored = editor.layers.get(1);
        assertTrue(restored instanceof EllipseLayer);
        assertRect(400, 80, 560, 160, restored.getBounds());
        assertEquals(0xFFFF0000, restored.getInt("shape.border.color"));
        assertEquals(LayerAction.COMMITTED, restored.getState());
        assertFalse(handlesShown());

        // Commit puts the edited layer back at its place.
        tap(content, 540, 460);
        // (540, 460) is the middle of the restored ellipse's top edge, and the tap reopens that
        // same object.
        assertSame(restored, editor.currentLayer);
        drag(content, 540, 460, 630, 505);
        check(editor, R.id.toolbar_editing);
        // After the commit the layer is back at index 1, not added on top.
        assertSame(restored, editor.layers.get(1));
        assertRect(480, 120, 640, 200, restored.getBounds());
        assertEquals(LayerAction.COMMITTED, restored.getState());

        // Delete drops it.
        tap(content, 630, 505);
        menu(R.id.layer_delete);
        assertEquals(2, editor.layers.size());
        assertFalse(editor.layers.contains(restored));
        assertEquals(EditMode.IDLE, editor.editMode);
    }

    private static boolean green(int pixel) {
        // True when each of red, green and blue is less than 24 away from the matching part of
        // GREEN, so pixels that shifted a little still count.
        return Math.abs(Color.red(pixel) - 0x4C) < 24 && Math.abs(Color.green(pixel) - 0xAF) < 24
                && Math.abs(Color.blue(pixel) - 0x50) < 24;
    }

    @Test
    public void saveDrawsTheVisibleLayersOntoTheWholePhoto() throws Exception {
        tool("Rectangle");
        drag(content, 180, 460, 360, 640);
        tool("Fill");
        tool("Fill colour");
        // The saved image should hold a filled green rectangle from (160, 80) to (320, 240) in
        // photo pixels.
        pickGreen();
        tap(content, 600, 1000);
        // A second green shape, hidden in the layer drawer, is left out.
        tool("Ellipse");
        drag(content, 450, 460, 630, 550);
        tap(content, 600, 1000);
        menu(R.id.editor_list);
        ListView list = (ListView) editor.findViewById(R.id.layer_list);
        // Child 0 is the top row, the ellipse, so the ellipse is the layer hidden here.
        list.getChildAt(0).findViewById(R.id.layer_item_visibility).performClick();
        editor.drawerLayout.closeDrawers();

        // The primary toolbar's check button saves. The test then waits for the viewer to be
        // started with the saved file.
        check(editor, R.id.toolbar_primary);
        assertTrue(Fixture.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getData().getPath());
        assertEquals(new File(AppPaths.rootDir), saved.getParentFile());
        assertTrue(editor.isFinishing());

        Bitmap photo;
        try (FileInputStream in = new FileInputStream(saved)) {
            photo = BitmapFactory.decodeStream(in);
        }
        // The saved image is at the photo's own 640 x 480 size, not the size fitted to the screen.
        assertEquals(Arrays.asList(640, 480), Arrays.asList(photo.getWidth(), photo.getHeight()));
        // All points are in photo pixels. (240, 160) is the rectangle's centre, (166, 86) is 6 px
        // inside its top-left corner, (154, 74) is 6 px outside it, (326, 246) is 6 px beyond its
        // bottom-right corner, and (480, 120) is the centre of the hidden ellipse.
        assertTrue(green(photo.getPixel(240, 160)));
        assertTrue(green(photo.getPixel(166, 86)));
        assertFalse(green(photo.getPixel(154, 74)));
        assertFalse(green(photo.getPixel(326, 246)));
        assertFalse(green(photo.getPixel(480, 120)));
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheEditor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .setData(Uri.fromFile(new File(Fixture.IMAGES, "missing.jpg").getAbsoluteFile()));
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // An unreadable photo finishes the activity with the viewer_failed toast.
        assertTrue(Fixture.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.viewer_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnEmptyEditorAndOffersToSaveLayers() throws Exception {
        // With no layers, back finishes the editor at once.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        // A fresh editor is needed because the first one is finishing. open also reassigns
        // content.
        editor = open();
        tool("Rectangle");
        drag(content, 180, 460, 360, 640);
        // Back while adding drops the new layer.
        editor.onBackPressed();
        assertTrue(editor.layers.isEmpty());
        assertFalse(editor.isFinishing());

        tool("Rectangle");
        drag(content, 180, 460, 360, 640);
        tap(content, 600, 1000);
        // Back with a committed layer offers a dialog. Its positive button saves and opens the
        // viewer, as the check button does.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Fixture.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null));
        assertEquals(PhotoViewerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
