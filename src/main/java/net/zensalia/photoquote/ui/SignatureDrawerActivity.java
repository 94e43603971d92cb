/*
 * Lets the user draw a signature, which is stored as JSON in AppPreferences with its stroke data,
 * thickness and color. onCreate builds the paint and a SignatureCanvasView, restores any saved
 * signature into a HandwritingLayer and takes the paint's color and width from that layer.
 * saveSignatureAndFinish writes the layer back, or blanks the preference when there are no
 * strokes, and sets the activity result. The modified flag, raised by edits, decides whether back
 * asks to save first.
 */
package net.zensalia.photoquote.ui;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.drawing.HandwritingLayer;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureDrawerActivity extends BaseToolbarActivity implements Toolbar.OnMenuItemClickListener {
    SignatureCanvasView drawingView;
    Paint strokePaint;
    HandwritingLayer signature;
    /**
     * Holds the width saved by enlargeStrokeWidth for restoreStrokeWidth; it is 0 until enlarge
     * has run once.
     */
    float savedStrokeWidth;
    /**
     * Raised by markModified and by clearing strokes, and read in onBackPressed.
     */
    boolean modified;
    PopupPanel toolPanel;
    AdjustmentPanel adjustmentPanel;

    /**
     * Stores the drawn signature (or clears it when empty) and closes the drawer.
     */
    static void saveSignatureAndFinish(SignatureDrawerActivity activity) {
        // With no strokes the preference is blanked, which onCreate's isEmpty check then skips,
        // and the caller gets RESULT_CANCELED.
        if (activity.signature.strokes.isEmpty()) {
            AppPreferences.INSTANCE.setSavedSign("");
            activity.setResult(RESULT_CANCELED);
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("handwriting.data", activity.signature.toString());
                // Thickness and color come from the live paint, not the layer, so changes made
                // through the paint are what gets saved.
                json.put("handwriting.thickness", activity.strokePaint.getStrokeWidth());
                json.put("handwriting.color", activity.strokePaint.getColor());
                AppPreferences.INSTANCE.setSavedSign(json.toString());
            }
            catch (JSONException jsone) { }
            activity.setResult(RESULT_OK);
        }
        activity.finish();
    }

    /**
     * Always returns true after raising the flag, so a caller can return its value directly.
     */
    static boolean markModified(SignatureDrawerActivity activity) {
        activity.modified = true;
        return true;
    }

    /**
     * Remembers the current stroke width and widens the stroke by a factor of 4.1.
     */
    static void enlargeStrokeWidth(SignatureDrawerActivity activity) {
        activity.savedStrokeWidth = activity.strokePaint.getStrokeWidth();
        // For example, a width of 5 becomes 20.5, and restore sets it back to 5. Calls must pair,
        // because enlarging twice without restoring overwrites the saved width with an already
        // enlarged one.
        activity.strokePaint.setStrokeWidth(activity.savedStrokeWidth * 4.1F);
    }

    static void restoreStrokeWidth(SignatureDrawerActivity activity) {
        activity.strokePaint.setStrokeWidth(activity.savedStrokeWidth);
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, back opens a non-cancelable dialog whose buttons decide the outcome
        // instead of closing directly.
        if (modified) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.editor_save_sign)
                    .setNegativeButton(android.R.string.cancel, new CancelResultListener(this))
                    .setPositiveButton(android.R.string.ok, new SignatureDoneDialogListener(this))
                    .create().show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.sign_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.sign_clear:
                // Clearing an already empty signature does nothing and does not mark the activity
                // as modified.
                if (!signature.strokes.isEmpty()) {
                    modified = true;
                    signature.strokes.clear();
                    drawingView.redrawStrokes();
                }
                break;
            default:
                // Unknown items fall through to the base options handling and report what it
                // returns.
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_drawer);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        drawingView = new SignatureCanvasView(this, this);
        // The canvas fills the root and is inserted at index 0, so it is drawn beneath the root's
        // other children.
        drawingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ((FrameLayout) findViewById(R.id.sign_drawer_root)).addView(drawingView, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.p_t_quoting_mysign);
        toolbar.inflateMenu(R.menu.sign_drawer);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_check);
        toolbar.setNavigationOnClickListener(new SignatureDoneClickListener(this));
        applyToolbarTypeface(toolbar, FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        modified = false;
        signature = new HandwritingLayer();
        // The signature layer is always drawn at full opacity.
        signature.setFloat("opacity", 1f);
        String jsonData = AppPreferences.INSTANCE.getSavedSign();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                // All three values are read before the layer changes, so a missing or mistyped key
                // throws before the layer is touched.
                jsonData = json.getString("handwriting.data");
                int strokeWidth = json.getInt("handwriting.thickness");
                int strokeColor = json.getInt("handwriting.color");
                signature.parseStrokes(jsonData);
                signature.setInt("handwriting.thickness", strokeWidth);
                signature.setInt("handwriting.color", strokeColor);
            }
            catch (JSONException jsone) { }
        }
        // Color and width come from the layer whether or not a saved signature was found, so the
        // layer's own values apply on a first run.
        strokePaint.setColor(signature.getInt("handwriting.color"));
        strokePaint.setStrokeWidth(signature.getInt("handwriting.thickness"));
        // The adjustment panel starts hidden; the tool panel offers thickness and color buttons.
        adjustmentPanel = new AdjustmentPanel(findViewById(R.id.adjustment_container), new PanelVisibilityListener(this));
        adjustmentPanel.getRoot().setVisibility(View.GONE);
        toolPanel = new PopupPanel(findViewById(R.id.active_tool));
        toolPanel.addButton(R.string.tool_thickness, new ThicknessClickListener(this));
        toolPanel.addButton(R.string.tool_color, new ColorClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same exit animation pair as SharingActivity.
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }
}
