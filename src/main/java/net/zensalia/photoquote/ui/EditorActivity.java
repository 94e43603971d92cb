/*
 * Runs the photo editing screen, where text, date, time, shape, polygon and handwriting layers are
 * placed over a loaded image. The image is shown through a PhotoViewAttacher, and stacked views
 * sit above it: layerView draws the committed layers, editView draws only currentLayer, strokeView
 * captures pen strokes, and an EditText overlay edits text in place. editMode moves between IDLE,
 * ADD and EDIT. A tap while idle picks a layer, takes it out of layers and keeps a backup copy;
 * commitLayer puts the edited layer back, while cancelLayerEdit puts the backup back instead. View
 * pixels become image coordinates by subtracting the display rect's left or top and dividing by
 * the zoom scale, and the reverse is used to place the text editor.
 */
package net.zensalia.photoquote.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.CanvasMode;
import net.zensalia.photoquote.widget.LayerListAdapter;
import net.zensalia.photoquote.widget.LayerVisibilityListener;
import net.zensalia.photoquote.widget.SelectionListener;
import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.widget.TypefaceAdapter;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.drawing.HandwritingLayer;
import net.zensalia.photoquote.drawing.Layer;
import net.zensalia.photoquote.drawing.LayerAction;
import net.zensalia.photoquote.drawing.LineLayer;
import net.zensalia.photoquote.drawing.PolygonLayer;
import net.zensalia.photoquote.drawing.ShapeLayer;
import net.zensalia.photoquote.drawing.ShapePath;
import net.zensalia.photoquote.drawing.SuppliedTextLayer;
import net.zensalia.photoquote.drawing.TextLayer;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.view.DragHandle;
import net.zensalia.photoquote.view.HandleListener;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;
import net.zensalia.photoquote.view.LayerListView;
import net.zensalia.photoquote.view.OnStrokeCreatedListener;
import net.zensalia.photoquote.view.StrokeView;
import net.zensalia.common.ViewRecycler;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Handles photograph detail editing
 */
public class EditorActivity extends BaseToolbarActivity
        implements SelectionListener, LayerVisibilityListener, HandleListener,
        OnStrokeCreatedListener, PhotoViewAttacher.OnMatrixChangedListener,
        PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnViewTapListener {
    // screen width, used for layout measurement
    static int screenWidth;
    // Copy of the layer being edited, restored when editing is cancelled
    Layer editingLayerBackup;
    // Position of the edited layer in the layer list
    int selectedLayerIndex;
    /**
     * Set in setupDrawer, which locks it closed and gives it a transparent scrim.
     */
    DrawerLayout drawerLayout;
    /**
     * Null until setupDrawer runs, so onConfigurationChanged and onPostCreate check it before use.
     */
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Lists the layers through layerAdapter. Item clicks go to LayerItemClickListener and element
     * swaps go to LayerReorderListener.
     */
    LayerListView layerListView;
    // Layer adapter for layers ListView
    LayerListAdapter layerAdapter;
    /**
     * Its item clicks are handled by TypefaceItemClickListener with this activity.
     */
    ListView typefaceList;
    TypefaceAdapter typefaceAdapter;
    // Toolbar representing tool palette
    private Toolbar primaryToolbar;
    /**
     * Takes the place of primaryToolbar while a layer is added or edited. It starts GONE.
     */
    private Toolbar editingToolbar;
    // Tool panel designed to appear above editingToolbar
    private PopupPanel activeToolPanel;
    /**
     * Holds the current layer's tool buttons. showEditingToolbar empties it and refills it for
     * each layer.
     */
    PopupPanel propertyPanel;
    /**
     * Starts hidden. Its ToolbarVisibilityListener is given this activity.
     */
    AdjustmentPanel adjustmentPanel;
    // Text editing view
    EditText textEditor;
    // Background image view
    ImageView editorImage;
    Bitmap bitmap;
    /**
     * Other methods check this for null before converting coordinates. With no attacher, getScale
     * reports 1, getBounds an empty rect, and defaultBounds an empty box.
     */
    PhotoViewAttacher photoAttacher;
    // Shows loading progress
    View loadingView;
    /**
     * True between showLoading and hideLoading. onBackPressed ignores the back key while it is
     * set.
     */
    boolean loading;
    // Editor state
    int editMode;
    // Background layer view, and layer display view
    SelectionView layerView, editView;
    /**
     * Every setEditMode call hides it. It becomes visible only at the end of startHandwriting.
     */
    StrokeView strokeView;
    /**
     * Committed layers in list order. Created in onCreate; a layer being edited is removed from it
     * until it is committed or replaced by its backup.
     */
    List<Layer> layers;
    // Layer being edited or created
    Layer currentLayer;

    /**
     * Static helper that wires the drawer and both lists onto the given activity. The layer
     * adapter receives activity.layers, so this should run after onCreate has created that list.
     */
    static void setupDrawer(EditorActivity activity) {
        activity.drawerLayout = (DrawerLayout) activity.findViewById(R.id.editor_drawer);
        activity.drawerToggle = new DrawerToggle(activity, activity, activity.drawerLayout);
        activity.drawerLayout.setDrawerListener(activity.drawerToggle);
        activity.drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Locking closed stops the drawer from being opened with an edge swipe.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        activity.layerListView = (LayerListView) activity.findViewById(R.id.layer_list);
        activity.layerAdapter = new LayerListAdapter(activity, activity.layers);
        // The activity itself becomes the adapter's item listener.
        activity.layerAdapter.itemListener = activity;
        activity.layerListView.setAdapter(activity.layerAdapter);
        activity.layerListView.setOnItemClickListener(new LayerItemClickListener(activity));
        activity.layerListView.setOnElementSwappedListener(new LayerReorderListener(activity));

        activity.typefaceAdapter = new TypefaceAdapter(activity);
        activity.typefaceList = (ListView) activity.findViewById(R.id.typeface_list);
        activity.typefaceList.setAdapter(activity.typefaceAdapter);
        activity.typefaceList.setOnItemClickListener(new TypefaceItemClickListener(activity));
    }

    /**
     * The flag is cleared at once on the calling thread, but the view change is posted with
     * runOnUiThread, so a background task can call this.
     */
    static void hideLoading(EditorActivity activity) {
        activity.loading = false;
        activity.runOnUiThread(new HideViewRunnable(activity));
    }

    /**
     * Static entry to the private setEditMode for helper classes that hold the activity.
     */
    static void changeEditMode(EditorActivity activity, int mode) {
        activity.setEditMode(mode);
    }

    /**
     * Passing -1 means no item starts checked. The listener also receives the formats array so it
     * can resolve the chosen index.
     */
    static void showFormatDialog(EditorActivity activity, String[] formats) {
        new AlertDialog.Builder(activity).setTitle(R.string.select_format)
                .setSingleChoiceItems(formats, -1, new TextCreateDialogListener(activity, formats))
                .create().show();
    }

    /**
     * Drops the backup copy and always returns null.
     */
    static Layer clearLayerBackup(EditorActivity activity) {
        activity.editingLayerBackup = null;
        return null;
    }

    /**
     * Starts a new handwriting layer. setEditMode(ADD) must come before showEditingToolbar, which
     * reads editMode to show undo and redo. strokeView is made visible last because setEditMode
     * hides it.
     */
    static void startHandwriting(EditorActivity activity) {
        activity.currentLayer = new HandwritingLayer();
        activity.currentLayer.setState(LayerAction.CREATE);
        activity.currentLayer.setListener(new HandwritingSettingsListener(activity));
        activity.editView.setEditState(CanvasMode.DRAW_RECT);
        activity.editView.invalidate();
        activity.setEditMode(EditMode.ADD);
        activity.showEditingToolbar();

        // Configure the stroke pen from the layer settings
        activity.strokeView.getPaint().setColor(activity.currentLayer.getInt("handwriting.color"));
        // Stroke width is thickness times getScale(); thickness 4 with getScale() 2.5 gives 10.
        activity.strokeView.getPaint().setStrokeWidth(
                activity.currentLayer.getInt("handwriting.thickness") * activity.photoAttacher.getScale());
        // Opacity is a fraction turned into a 0..255 alpha and truncated; opacity 0.5 gives 127.
        activity.strokeView.getPaint().setAlpha((int) (255.0F * activity.currentLayer.getFloat("opacity")));
        activity.strokeView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the flag at once and posts the view change to the UI thread, the mirror of hideLoading.
     */
    static void showLoading(EditorActivity activity) {
        activity.loading = true;
        activity.runOnUiThread(new ShowViewRunnable(activity));
    }

    /**
     * Receives the new corners of the layer's bounds in view pixels.
     */
    @Override
    public final void onQuadMoved(float startX, float startY, float endX, float endY) {
        // Ignored with no attacher, no current layer, or while idle. The corners are converted as
        // taps are: subtract the getDisplayRect()'s left or top, then divide by getScale().
        if (photoAttacher != null && editMode != EditMode.IDLE && currentLayer != null) {
            float scale = photoAttacher.getScale();
            RectF drawingRect = photoAttacher.getDisplayRect();
            currentLayer.setBoundsCoords(
                    (startX - drawingRect.left) / scale, (startY - drawingRect.top) / scale,
                    (endX - drawingRect.left) / scale, (endY - drawingRect.top) / scale);
            editView.invalidate();
            // Moves the text editor to the new bounds. showTextEditor hides it for empty bounds
            // and does nothing for layers that are not text layers.
            showTextEditor(currentLayer.getBounds());
        }
    }

    /**
     * A single point move is passed to setPoint as one x,y pair.
     */
    @Override
    public final void onPointMoved(float x, float y, int index) {
        setPoint(index, x, y);
    }

    /**
     * Called with the rectangle drawn on editView. Shape layers replace an empty rect with a
     * default-size box whose top-left is the rect's top-left, while text layers use the rect as
     * given. Both branches put the handles back on top.
     */
    @Override
    public final void onRectChanged(RectF rect) {
        // Example: an empty rect at (50, 60) becomes the 200 by 150 default box moved so its
        // top-left is (50, 60), when the image is 800 by 600.
        RectF bounds = rect.isEmpty() ? defaultBounds(new PointF(rect.left, rect.top)) : rect;
        if (currentLayer instanceof ShapeLayer) {
            currentLayer.setBounds(bounds);
            currentLayer.setState(LayerAction.UPDATE);
            editView.setEditState(CanvasMode.MOVE);
            editView.invalidate();

            // Always place handles on top of all layer views
            HandleManager.INSTANCE.showHandles();
        } else {
            if (currentLayer instanceof TextLayer) {
                currentLayer.setBounds(rect);
                currentLayer.setState(LayerAction.UPDATE);
                editView.setEditState(CanvasMode.MOVE);
                editView.invalidate();

                // Supplied text layers get no inline editor. Other text layers open one over the
                // new bounds.
                if (!(currentLayer instanceof SuppliedTextLayer)) {
                    showTextEditor(rect);
                    startTextEditing();
                }
            }

            HandleManager.INSTANCE.showHandles();
        }
    }

    /**
     * Only drags on editView move the layer. The drag is divided by the scale into image units, so
     * dx 20 at scale 2 moves the layer 10.
     */
    @Override
    public final void onDrag(SelectionView selectionView, float dx, float dy) {
        if (photoAttacher != null && selectionView == editView && currentLayer != null) {
            float scale = photoAttacher.getScale();
            currentLayer.translate(dx / scale, dy / scale);
            editView.invalidate();

            if (textEditor != null && textEditor.getVisibility() == View.VISIBLE
                    && currentLayer instanceof TextLayer) {
                // The layer moved by dx and dy divided by getScale(), while the text editor is placed in
                // view pixels and moves by the raw amounts.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textEditor.getLayoutParams();
                lp.leftMargin += dx;
                lp.topMargin += dy;
                textEditor.requestLayout();
            }

            HandleManager.INSTANCE.showHandles();
        }
    }

    /**
     * A tap on editView finishes the current add or edit the same way the check button does
     * through commitLayer.
     */
    @Override
    public final void onTap(SelectionView selectionView) {
        if (selectionView == editView) {
            commitLayer();
        }
    }

    @Override
    public final RectF getBounds() {
        return photoAttacher == null ? new RectF() : photoAttacher.getDisplayRect();
    }

    @Override
    public final float getScale() {
        return photoAttacher == null ? 1 : photoAttacher.getScale();
    }

    /**
     * layerView gets the full list. editView gets a one-element list holding currentLayer. Any
     * other case, including editView with no current layer, gets null.
     */
    @Override
    public final List<Layer> getLayers(SelectionView selectionView) {
        List<Layer> layers = null;

        if (selectionView == layerView) {
            layers = this.layers;
        } else if (selectionView == editView && currentLayer != null) {
            layers = new ArrayList<>();
            layers.add(currentLayer);
        }

        return layers;
    }

    @Override
    public final void setPoint(int pointIndex, float... points) {
        // Values arrive as x,y pairs and are converted in place: subtract the left or top of the
        // photoAttacher.getDisplayRect(), then divide by photoAttacher.getScale(). For example x 300, left 100
        // and getScale() 2 give 100. The caller's array is changed.
        if (currentLayer != null && currentLayer instanceof PolygonLayer) {
            // The caller must supply at least one pair, and two pairs when pointIndex is -1.
            RectF drawingRect = photoAttacher.getDisplayRect();
            float scale = photoAttacher.getScale();
            for (int i = 0; i < points.length; i += 2) {
                points[i] -= drawingRect.left;
                points[i] /= scale;

                points[i + 1] -= drawingRect.top;
                points[i + 1] /= scale;
            }

            // Marking the layer UPDATE before moving a point matches what onRectChanged does for
            // shapes and text.
            currentLayer.setState(LayerAction.UPDATE);
            PolygonLayer polygonLayer = (PolygonLayer) currentLayer;
            // Index -1 moves the first two points together
            if (pointIndex == -1) {
                polygonLayer.setPoint(points[0], points[1], 0);
                polygonLayer.setPoint(points[2], points[3], 1);
            } else {
                polygonLayer.setPoint(points[0], points[1], pointIndex);
            }
            editView.invalidate();
            HandleManager.INSTANCE.showHandles();
        }
    }

    @Override
    public final void onStrokeCreated(ShapePath stroke) {
        if (currentLayer != null && currentLayer instanceof HandwritingLayer) {
            RectF drawingRect = photoAttacher.getDisplayRect();
            // The stroke is shifted by the getDisplayRect()'s top-left. It is then rescaled from its own
            // bounds to those bounds divided by getScale(); bounds 200..400 with getScale() 2 become 100..200.
            // The passed stroke itself is modified.
            stroke.translate(-drawingRect.left, -drawingRect.top);
            float scale = photoAttacher.getScale();
            RectF strokeBounds = new RectF(stroke.getBounds());
            strokeBounds.left /= scale;
            strokeBounds.top /= scale;
            strokeBounds.right /= scale;
            strokeBounds.bottom /= scale;
            stroke.rescale(1 / scale, 1 / scale, stroke.getBounds(), strokeBounds);
            ((HandwritingLayer) currentLayer).addStroke(stroke);
            editView.invalidate();

            HandleManager.INSTANCE.showHandles();
        }
    }

    /**
     * Layers are stored in image coordinates, so any pan or zoom needs layerView redrawn at the
     * new mapping.
     */
    @Override
    public final void onMatrixChanged(RectF rect) {
        layerView.invalidate();
    }

    // Tap in view coordinates: select the layer under it
    @Override
    public final void onViewTap(View view, float x, float y) {
        // Taps are ignored while adding or editing. Example: x 500 with getDisplayRect().left 100 and getScale() 2
        // maps to 200.
        if (photoAttacher != null && editMode == EditMode.IDLE) {
            RectF drawingRect = photoAttacher.getDisplayRect();
            float scale = photoAttacher.getScale();
            x = (x - drawingRect.left) / scale;
            y = (y - drawingRect.top) / scale;

            // findLayerAt also records selectedLayerIndex on a hit. A miss leaves currentLayer
            // null and the editor idle.
            currentLayer = findLayerAt(x, y);

            if (currentLayer != null) {
                // beginLayerEdit expects currentLayer to be non-null, which the check above
                // ensures.
                beginLayerEdit();
            }
        }
    }

    // Tap in relative photo coordinates: select the layer under it
    @Override
    public final void onPhotoTap(View view, float x, float y) {
        if (photoAttacher != null && editMode == EditMode.IDLE) {
            RectF drawingRect = photoAttacher.getDisplayRect();
            float scale = photoAttacher.getScale();
            // Here x and y are fractions of the getDisplayRect(): x 0.5, width 1000 and getScale() 2 give 250.
            x = drawingRect.width() * x / scale;
            y = drawingRect.height() * y / scale;

            // Same selection path as onViewTap, so selectedLayerIndex is set here too.
            currentLayer = findLayerAt(x, y);

            if (currentLayer != null) {
                beginLayerEdit();
            }
        }
    }

    /**
     * Rows outside the list are ignored. A valid row flips that layer's visibility and refreshes
     * both the list and the canvas.
     */
    @Override
    public final void onVisibilityToggle(int row) {
        if (layers != null && row >= 0 && row < layers.size()) {
            Layer layer = layers.get(row);

            layer.setVisible(!layer.isVisible());

            if (layerAdapter != null) {
                layerAdapter.notifyDataSetChanged();
            }

            layerView.invalidate();
        }
    }

    /**
     * While a layer is being added or edited, back cancels that edit. When idle with no layers,
     * the screen closes without asking. Otherwise a dialog asks: OK goes to TaskDialogListener and
     * cancel goes to EditorFinishListener.
     */
    @Override
    public void onBackPressed() {
        if (loading) {
            // Ignore interaction while loading image
            return;
        }

        if (editMode == EditMode.ADD || editMode == EditMode.EDIT) {
            cancelLayerEdit();
        } else {
            if (layers.isEmpty()) {
                finish();
            } else {
                new AlertDialog.Builder(EditorActivity.this)
                        .setMessage(R.string.editor_save)
                        .setPositiveButton(android.R.string.ok, new TaskDialogListener(EditorActivity.this))
                        .setNegativeButton(android.R.string.cancel, new EditorFinishListener(EditorActivity.this))
                        .create().show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only request code 227 with RESULT_OK triggers a paste. Other results are left to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // pasteHandwriting reads the saved handwriting from AppPreferences, not from the returned
        // intent.
        if (requestCode == 227 && resultCode == RESULT_OK) {
            pasteHandwriting();
        }
    }

    /**
     * Builds the view stack and starts loading the image named by the intent's data URI. Without a
     * URI the activity finishes at once.
     */
    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data == null) {
            finish();
            return;
        }

        updateTranslucentFlags(false);
        setContentView(R.layout.activity_editor);

        // Find screen size
        Point screenSize;

        // Display.getSize exists from API 13. Older devices fall back to the deprecated getWidth
        // and getHeight, which is why deprecation warnings are suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenSize = new Point();
            ((WindowManager) getSystemService(
                    WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        } else {
            screenSize = new Point();
            screenSize.x = ((WindowManager) getSystemService(
                    WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            screenSize.y = ((WindowManager) getSystemService(
                    WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        // And retain for later purposes
        screenWidth = screenSize.x;
        FrameLayout editScreen = (FrameLayout) findViewById(R.id.editor_content);

        // Configure toolbar

        primaryToolbar = (Toolbar) findViewById(R.id.toolbar_primary);
        // Both toolbars use ic_check as the navigation icon. The primary one runs
        // ExecuteClickListener and the editing one runs EditorButtonListener.
        primaryToolbar.inflateMenu(R.menu.editor_main);
        primaryToolbar.setOnMenuItemClickListener(new DrawerMenuListener(this));
        primaryToolbar.setNavigationIcon(R.drawable.ic_check);
        primaryToolbar.setNavigationOnClickListener(new ExecuteClickListener(this));

        editingToolbar = (Toolbar) findViewById(R.id.toolbar_editing);
        editingToolbar.inflateMenu(R.menu.editor_editing);
        editingToolbar.setOnMenuItemClickListener(new EditorLayerMenuListener(this));
        editingToolbar.setNavigationIcon(R.drawable.ic_check);
        editingToolbar.setNavigationOnClickListener(new EditorButtonListener(this));
        editingToolbar.setVisibility(View.GONE);

        // When translucentDecor is set, both toolbars get a top margin equal to the status bar
        // height.
        if (translucentDecor) {
            // Reposition toolbars below the status bar
            ((FrameLayout.LayoutParams) primaryToolbar.getLayoutParams()).
                    setMargins(0, ViewRecycler.getStatusBarHeight(this), 0, 0);
            ((FrameLayout.LayoutParams) editingToolbar.getLayoutParams()).
                    setMargins(0, ViewRecycler.getStatusBarHeight(this), 0, 0);
        }

        // Configure tool palette for adding layers
        activeToolPanel = new PopupPanel(findViewById(R.id.active_tool_layer));
        activeToolPanel.addButton(R.string.add_field, new TextToolClickListener(this));
        activeToolPanel.addButton(R.string.add_auto_date, new DateToolClickListener(this));
        activeToolPanel.addButton(R.string.add_auto_time, new TimeToolClickListener(this));
        activeToolPanel.addButton(R.string.add_line, new LineToolClickListener(this));
        activeToolPanel.addButton(R.string.add_rect, new RectangleToolClickListener(this));
        activeToolPanel.addButton(R.string.add_rounded_rect, new RoundedRectangleToolClickListener(this));
        activeToolPanel.addButton(R.string.add_ellipse, new EllipseToolClickListener(this));
        activeToolPanel.addButton(R.string.add_circle, new CircleToolClickListener(this));
        activeToolPanel.addButton(R.string.add_polygon, new PolygonToolClickListener(this));
        activeToolPanel.addButton(R.string.add_handwriting, new HandwritingToolClickListener(this));
        activeToolPanel.addButton(R.string.add_signature, new SignatureToolClickListener(this));
        // The add-tool panel shows only its button body, with a shadow background and no header.
        activeToolPanel.getHeader().setVisibility(View.GONE);
        activeToolPanel.getBody().setBackgroundResource(R.drawable.overlay_shadow_from_bottom);

        // Configure layer properties
        propertyPanel = new PopupPanel(findViewById(R.id.active_tool_property));
        // The property panel stays hidden until showEditingToolbar opens it for a layer.
        propertyPanel.getRoot().setVisibility(View.GONE);

        adjustmentPanel = new AdjustmentPanel(findViewById(R.id.adjustment_container),
                new ToolbarVisibilityListener(this));
        adjustmentPanel.getRoot().setVisibility(View.GONE);

        // Set up layer views
        layerView = new SelectionView(this, false);
        // Both SelectionViews report to this activity. It decides which layers each view draws
        // through getLayers.
        layerView.setEditorActionListener(this);
        editScreen.addView(layerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after layerView, so within the FrameLayout it draws above the committed layers.
        editView = new SelectionView(this, true);
        editView.setEditorActionListener(this);
        editScreen.addView(editView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Set up drawing view (on top of layerView but below tool palette row)
        strokeView = new StrokeView(this);
        // Each finished pen stroke is delivered to onStrokeCreated.
        strokeView.setOnStrokeCreatedListener(this);
        editScreen.addView(strokeView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Set up text editor, that shows above handwriting
        textEditor = new EditText(EditorActivity.this);
        textEditor.setBackgroundColor(Color.TRANSPARENT);
        textEditor.setGravity(Gravity.LEFT | Gravity.TOP);
        textEditor.setIncludeFontPadding(false);
        // Multi-line plain text with no suggestion bar.
        textEditor.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textEditor.addTextChangedListener(new EditorTextWatcher(EditorActivity.this));
        textEditor.setCustomSelectionActionModeCallback(
                new ActionModeCallback(EditorActivity.this));
        // Long-click and text selection are turned off. A custom action mode callback is set as
        // well.
        textEditor.setLongClickable(false);
        textEditor.setTextIsSelectable(false);
        textEditor.setVisibility(View.GONE);
        // Added with wrap-content size. showTextEditor later sets an explicit size and margins
        // that match the layer.
        editScreen.addView(textEditor, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Prepare handles for new layer view
        HandleManager handleManager = HandleManager.INSTANCE;
        // The HandleManager singleton gets a new handle list, this frame as its container, and
        // this activity as listener. onDestroy undoes all three.
        handleManager.handles = new ArrayList<>();
        handleManager.container = editScreen;
        handleManager.listener = this;

        // Init picture view

        editorImage = (ImageView) findViewById(R.id.editor_image);
        loadingView = findViewById(R.id.editor_loading);

        // Each bringToFront moves its view to the top of its parent. Doing them in this order
        // leaves the text editor last and so on top.
        primaryToolbar.bringToFront();
        editingToolbar.bringToFront();
        activeToolPanel.getRoot().bringToFront();
        propertyPanel.getRoot().bringToFront();
        adjustmentPanel.getRoot().bringToFront();
        textEditor.bringToFront();

        // No progress is shown until showLoading is called.
        loading = false;

        // Load picture
        layers = new ArrayList<>();
        // The layer list exists before the load task starts, so callbacks from the task can use
        // it.
        new ImageLoadTask(this).execute(data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncs the toggle once the activity's state is restored, if the drawer has been set up.
        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Replaces the default transition with the open_scale and close_translate animations.
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release all handle views
        HandleManager handleManager = HandleManager.INSTANCE;
        if (handleManager.handles != null) {
            // Handles are removed from the frame and recycled, and the container and listener are
            // cleared so the singleton no longer refers to this activity.
            for (DragHandle handle : handleManager.handles) {
                handleManager.container.removeView(handle);
                ViewRecycler.recycle(handle);
            }
            handleManager.handles.clear();
        }
        handleManager.container = null;
        handleManager.listener = null;
    }

    /**
     * Expects currentLayer to be non-null and editMode to be already set. Every caller in this
     * file sets the mode first, because the undo, redo and delete items depend on it.
     */
    final void showEditingToolbar() {
        // Show editor actions - i.e. enclosing Active Tool row
        setToolbarVisible(primaryToolbar, false);
        setToolbarVisible(editingToolbar, true);

        activeToolPanel.setVisible(false);
        propertyPanel.setVisible(true);
        // Clearing first keeps the previous layer's tool buttons from staying beside the ones
        // addTools adds now.
        propertyPanel.buttonContainer.removeAllViews();
        propertyPanel.buttons.clear();

        // The layer adds its own buttons and may use the adjustment panel and editView.
        currentLayer.addTools(this, propertyPanel, adjustmentPanel, editView);

        // Hook up the typeface tool for text layers
        if (currentLayer instanceof TextLayer) {
            // Requires addTools to have registered an R.string.tool_typeface button for every
            // text layer.
            propertyPanel.buttons.get(R.string.tool_typeface)
                    .setOnClickListener(new TypefaceButtonListener(EditorActivity.this));
        }

        // Show undo and redo only with polygon and handwriting layers being added
        boolean showUndoRedo =
                (editMode == EditMode.ADD && (currentLayer instanceof HandwritingLayer
                        || currentLayer instanceof PolygonLayer && !(currentLayer instanceof LineLayer)));
        editingToolbar.getMenu().findItem(R.id.layer_undo).setVisible(showUndoRedo);
        editingToolbar.getMenu().findItem(R.id.layer_redo).setVisible(showUndoRedo);
        // Delete is offered only when editing an existing layer.
        editingToolbar.getMenu().findItem(R.id.layer_delete_container).setVisible(editMode == EditMode.EDIT);
    }

    // Returns to layer list from layer detail
    final void showMainToolbar() {
        // Switching to IDLE first hides editView and the handles and clears the edit view's
        // selection.
        setEditMode(EditMode.IDLE);
        setToolbarVisible(primaryToolbar, true);
        setToolbarVisible(editingToolbar, false);

        // Only one panel is closed: the adjustment panel if shown, otherwise the property panel.
        if (adjustmentPanel.isShown()) {
            adjustmentPanel.setVisible(false);
        } else if (propertyPanel.isShown()) {
            propertyPanel.setVisible(false);
        }

        activeToolPanel.setVisible(true);

        if (textEditor.getVisibility() == View.VISIBLE) {
            textEditor.setVisibility(View.GONE);
        }

        // commitLayer and cancelLayerEdit both clear currentLayer before calling this, so the text
        // watcher sees this clearing with no current layer.
        textEditor.setText("");

        // The keyboard is hidden through whichever view has focus. If none has focus, nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * In ADD the layer is appended. In EDIT it goes back to selectedLayerIndex, the slot it was
     * removed from, so order is kept: a layer taken from index 2 of four goes back to index 2. It
     * then becomes COMMIT, loses its listener, and saves its settings as defaults for its type.
     */
    final void commitLayer() {
        // Add layer to layers list, and set state to completed
        if (editMode == EditMode.ADD) {
            layers.add(currentLayer);
        } else if (editMode == EditMode.EDIT) {
            layers.add(selectedLayerIndex, currentLayer);
            editingLayerBackup = null;
        }

        if (currentLayer != null) {
            currentLayer.setState(LayerAction.COMMIT);
            currentLayer.setListener(null);

            // Update default settings for this layer type
            if (currentLayer != null) {
                currentLayer.saveDefaults();
            }

            // Show the layer's own text again
            if (currentLayer instanceof TextLayer) {
                ((TextLayer) currentLayer).hideText = false;
            }
        }

        // Refresh layer list for changes to take effect
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }

        // Reset stage in preparation of new layer creation
        currentLayer = null;
        showMainToolbar();
    }

    /**
     * In EDIT mode the backup copy goes back into the list instead of the edited object, so all
     * changes are discarded. The edited object is still committed and detached. In ADD mode the
     * new layer is simply dropped.
     */
    final void cancelLayerEdit() {
        // If cancelling editing of layer, then add the backup to layer list
        // and refresh, so that changes take effect
        if (editMode == EditMode.EDIT) {
            layers.add(selectedLayerIndex, editingLayerBackup);

            if (layerAdapter != null) {
                layerAdapter.notifyDataSetChanged();
            }

            // Mark the edited layer committed and detach its listener
            if (currentLayer != null) {
                currentLayer.setState(LayerAction.COMMIT);
                currentLayer.setListener(null);
            }

            editingLayerBackup = null;
        }

        currentLayer = null;
        showMainToolbar();
    }

    /**
     * Every mode change redraws layerView and hides strokeView. IDLE also forgets the selected
     * index, resets the edit view's drag state fields directly, hides the handles and hides
     * editView. ADD and EDIT show editView and post a redraw.
     */
    private void setEditMode(int mode) {
        editMode = mode;

        switch (mode) {
            case EditMode.IDLE: {
                selectedLayerIndex = -1;

                // Reset selection state of the edit view
                SelectionView view = editView;
                view.editState = CanvasMode.DRAW_RECT;
                view.selectionRect.setEmpty();
                view.startX = -1.0F;
                view.startY = -1.0F;
                view.moved = false;
                view.pointIndex = -1;
                view.squareDraw = false;

                // Ensure handles are hidden
                HandleManager.INSTANCE.hideHandles();
                editView.setVisibility(View.GONE);
                break;
            }
            case EditMode.ADD:
            case EditMode.EDIT:
                editView.setVisibility(View.VISIBLE);
                editView.postInvalidate();
                break;
            default:
                break;
        }

        layerView.invalidate();
        strokeView.setVisibility(View.GONE);
    }

    /**
     * Builds a handwriting layer from saved JSON with handwriting.data, handwriting.thickness and
     * handwriting.color. A missing key or bad JSON is caught and leaves layer null, so nothing
     * changes. Unlike startHandwriting, this does not show strokeView; the layer starts movable
     * inside the default box.
     */
    final void pasteHandwriting() {
        String handwritingJson = AppPreferences.INSTANCE.getSavedSign();

        if (!TextUtils.isEmpty(handwritingJson)) {
            HandwritingLayer layer = null;

            try {
                JSONObject json = new JSONObject(handwritingJson);

                String data = json.getString("handwriting.data");
                int thickness = json.getInt("handwriting.thickness");
                int color = json.getInt("handwriting.color");

                layer = new HandwritingLayer();
                layer.parseStrokes(data);

                layer.setInt("handwriting.thickness", thickness);
                layer.setInt("handwriting.color", color);
                // A pasted layer is always fully opaque.
                layer.setFloat("opacity", 1f);
            } catch (JSONException ignored) {
            }

            if (layer != null) {
                // defaultBounds(null) gives the centred box covering the middle of the image.
                layer.scaleTo(defaultBounds(null));
                currentLayer = layer;

                // Start adding the new layer
                currentLayer.setState(LayerAction.UPDATE);
                editView.setEditState(CanvasMode.MOVE);
                setEditMode(EditMode.ADD);
                HandleManager.INSTANCE.showHandles();
                showEditingToolbar();
            }
        }
    }

    // Find the visible layer under a given point
    private Layer findLayerAt(float x, float y) {
        // Among visible layers whose bounds contain the point, picks the one whose centre is
        // nearest. Example: at (50,50), centre (60,60) is 14.1 away and centre (50,80) is 30 away,
        // so the first wins. Because the comparison is strict, ties keep the lower index.
        // selectedLayerIndex changes only on a hit.
        double minLen = Double.MAX_VALUE;
        int minIndex = -1;

        // Pick the containing layer whose center is nearest to the point
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);

            if (!layer.isVisible()) {
                continue;
            }

            RectF bounds = layer.getBounds();

            if (bounds.contains(x, y)) {
                // Get center distance
                double dist = Math.sqrt(
                        Math.pow(bounds.centerX() - x, 2) + Math.pow(bounds.centerY() - y, 2));

                if (dist < minLen) {
                    minIndex = i;
                    minLen = dist;
                }
            }
        }

        Layer layer = null;

        if (minIndex >= 0) {
            selectedLayerIndex = minIndex;
            layer = layers.get(minIndex);
        }

        return layer;
    }

    // Begins editing of the given layer
    final void beginLayerEdit() {
        // Backup before removing from final layer list
        editingLayerBackup = currentLayer.copy();
        // Removing the layer means layerView stops drawing it while editView draws it alone.
        // selectedLayerIndex records where commitLayer must reinsert it.
        layers.remove(currentLayer);

        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }

        currentLayer.setState(LayerAction.EDIT);
        editView.setEditState(CanvasMode.MOVE);
        // Polygon layers use HandleMode.SINGLE and every other layer uses HandleMode.QUAD.
        HandleManager.INSTANCE.setMode(currentLayer instanceof PolygonLayer ? HandleMode.SINGLE : HandleMode.QUAD);
        // The mode is set before showEditingToolbar, which shows the delete item only in EDIT.
        setEditMode(EditMode.EDIT);
        showEditingToolbar();

        if (currentLayer instanceof TextLayer) {
            if (!(currentLayer instanceof SuppliedTextLayer)) {
                // The editor text is filled before it is shown and styled by startTextEditing.
                textEditor.setText(currentLayer.getString("text.content"));

                // Update text shown in TextEditor
                showTextEditor(currentLayer.getBounds());
                startTextEditing();
            }
        }
    }

    /**
     * Places the EditText over a text layer by converting its image-space bounds back to view
     * pixels, which reverses the tap conversion. It hides the editor when there is no attacher or
     * the bounds are null or empty, and leaves it unchanged for layers that are not text layers.
     */
    private void showTextEditor(RectF bounds) {
        if (photoAttacher == null || bounds == null || bounds.isEmpty()) {
            textEditor.setVisibility(View.GONE);
            return;
        }

        if (currentLayer instanceof TextLayer) {
            // Ignore pre-filled text layers
            if (currentLayer instanceof SuppliedTextLayer) {
                return;
            }

            RectF drawingRect = photoAttacher.getDisplayRect();

            float scale = photoAttacher.getScale();

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textEditor.getLayoutParams();

            // The editor is inset 4 pixels inside the layer's scaled bounds on each side. A
            // 100-unit width with getScale() 2 gives 192 pixels, and the left margin is 200 plus getDisplayRect().left
            // plus 4.
            lp.width = (int) (bounds.width() * scale) - 8;
            lp.height = (int) (bounds.height() * scale) - 8;
            lp.leftMargin = (int) (bounds.left * scale + drawingRect.left) + 4;
            lp.topMargin = (int) (bounds.top * scale + drawingRect.top) + 4;

            textEditor.requestLayout();

            textEditor.setVisibility(View.VISIBLE);
            textEditor.requestFocus();

            if (textEditor != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Sets hideText so the layer does not draw its own text while the EditText shows it;
     * commitLayer clears it again. Then it matches the editor's colour, size and typeface to the
     * layer's settings and attaches TextSettingsListener.
     */
    private void startTextEditing() {
        if (currentLayer instanceof TextLayer) {
            ((TextLayer) currentLayer).hideText = true;

            currentLayer.setListener(new TextSettingsListener(this));
            textEditor.setTextColor(currentLayer.getInt("text.color"));
            // Text size in pixels is text.size times getScale(), the same factor showTextEditor applies
            // to the bounds; size 20 with getScale() 1.5 gives 30 px.
            textEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    currentLayer.getInt("text.size") * photoAttacher.getScale());
            textEditor.setTypeface(FontManager.INSTANCE.getTypeface(currentLayer.getString("text.typeface")));

            HandleManager.INSTANCE.showHandles();
        }
    }

    /**
     * Returns an empty rect when there is no attacher.
     */
    private RectF defaultBounds(PointF anchor) {
        RectF rect;

        if (photoAttacher == null) {
            rect = new RectF();
        } else {
            float scale = photoAttacher.getScale();

            RectF dispRect = photoAttacher.getDisplayRect();
            // Example: a getDisplayRect() 1600 by 1200 with getScale() 2 gives 800 by 600, so the box is (300,
            // 225, 500, 375), 200 by 150.
            float nativeWidth = dispRect.width() / scale;
            float nativeHeight = dispRect.height() / scale;

            // Centered box covering the middle quarter of the image
            rect = new RectF(nativeWidth * 3 / 8, nativeHeight * 3 / 8,
                    nativeWidth * 5 / 8, nativeHeight * 5 / 8);

            // The anchor moves the box's top-left and keeps its size: with an 800 by 600 image,
            // anchor (10,20) gives (10,20,210,170).
            if (anchor != null) {
                rect.offsetTo(anchor.x, anchor.y);
            }
        }

        return rect;
    }
}
