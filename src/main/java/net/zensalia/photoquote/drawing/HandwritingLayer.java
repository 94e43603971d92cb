/*
 * Holds freehand drawing as a list of ShapePath strokes, painted with one shared Paint whose color
 * and width follow the layer's color and thickness properties. Every stroke enters through
 * addStroke, which parseStrokes and the copy constructor also use, and which widens the bounding
 * rectangle around it; toString writes the strokes back as one delimited string. Undo and redo
 * move the last stroke between the stroke list and a redo buffer that any new stroke clears.
 * Resizing or moving the layer scales or shifts every stroke along with the bounds.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.util.AppPreferences;

/**
 * A stroke or a series of strokes that can be rendered onto a {@link Canvas}.
 */
public final class HandwritingLayer extends Layer implements Undoable {

  public List<ShapePath> strokes;
  private List<ShapePath> undone;
  private Paint paint;


  @Override
  public Layer copy() { return new HandwritingLayer(this); }

  public HandwritingLayer() {
    super();
  }

  /**
   * Each stroke goes through addStroke, which replaces the rectangle copied by Layer with bounds
   * rebuilt from the strokes. A copy keeps the state of the layer it copies, with an empty redo
   * list.
   */
  private HandwritingLayer(HandwritingLayer other) {
    super(other);
    // initialize has already run inside the Layer constructor, so strokes exists and is empty
    // here.
    for (ShapePath stroke : other.strokes) {
      addStroke(new ShapePath(stroke));
    }
    // addStroke forces the state to ACTIVE, so the source's state is put back after the loop.
    state = other.state;
  }

  /**
   * Sets this layer to be drawn with the given list of strokes.
   */
  public void parseStrokes(String strokes) {
    // Null or empty input leaves the current strokes as they are; otherwise they are all replaced.
    if (!TextUtils.isEmpty(strokes)) {
      this.strokes.clear();
      // The escape is needed because a bare | means alternation in a regex; this reverses the join
      // in toString, so "a|b" yields two strokes.
      for (String stroke : strokes.split("\\|")) {
        addStroke(new ShapePath(stroke));
      }
    }
  }
  
  /**
   * Factors are new size over old, so bounds 100 wide resized to 250 wide give a width factor of
   * 2.5.
   */
  public void scaleTo(RectF newBounds) {
    // calculate scaling factors
    // scale this layer's paths by factors
    // set bounds to the new bounds
    final float widthScale = newBounds.width() / bounds.width();
    final float heightScale = newBounds.height() / bounds.height();
    
    for (ShapePath path : strokes) {
      path.rescale(widthScale, heightScale, bounds, newBounds);
    }
    
    // The caller's RectF becomes the bounds object itself, so a later translate offsets that same
    // object in place.
    bounds = newBounds;
  }
  
  /**
   * Unlike a plain setInt, this also writes the size into every stored stroke and rebuilds each
   * one's path.
   */
  public void setThickness(int thickness) {
    setInt(KEY_THICKNESS, thickness);
    for (ShapePath path : strokes) {
      path.size = thickness;
      path.rebuildPath();
    }
  }
  
  /**
   * Adds the given stroke to this layer. The layer's bounds are computed from
   * the stroke's bounds at the time it is added.
   */
  public void addStroke(ShapePath stroke) {
    state = LayerAction.ACTIVE;

    strokes.add(stroke);
    // A new stroke discards whatever undo had set aside for redo.
    undone.clear();

    // A fresh RectF, so when the first stroke's rect becomes the bounds, the layer never shares
    // the object getBounds returns.
    RectF rect = new RectF(stroke.getBounds());
    
    // update bounds with new stroke
    // strokes with zero height or width are merged by hand along the flat axis
    if (strokes.size() == 1) bounds = rect;
    else {
      // RectF.union skips rectangles with no width or height, so flat ones need this step: with
      // bounds top 0, bottom 10 and a stroke at y 15, bottom becomes 15.
      if (rect.top == rect.bottom) {
        bounds.top = bounds.top > rect.top ? rect.top : bounds.top;
        bounds.bottom = bounds.bottom > rect.bottom ? bounds.bottom : rect.bottom;
      }
      if (rect.left == rect.right) {
        bounds.left = bounds.left > rect.left ? rect.left : bounds.left;
        bounds.right = bounds.right > rect.right ? bounds.right : rect.right;
      }
      bounds.union(stroke.getBounds());
    }
  }

  @Override
  public void setBounds(RectF newBounds) { scaleTo(newBounds); }

  @Override
  public void setBoundsCoords(float left, float top, float right, float bottom) {
    scaleTo(new RectF(left, top, right, bottom));
  }

  @Override
  public void translate(float dx, float dy) {
    for (ShapePath path : strokes) {
      path.translate(dx, dy);
    }
    bounds.offset(dx, dy);
  }

  @Override
  public void setInt(String name, int value) {
    super.setInt(name, value);
    // The listener was already notified by super; mirroring the value into the paint means draw
    // needs no lookup for color or width.
    if (KEY_COLOR.equals(name)) {
      paint.setColor(value);
    } else if (KEY_THICKNESS.equals(name)) {
      paint.setStrokeWidth(value);
    }
  }

  @Override
  public void draw(Canvas c, boolean forExport) {
    if (paint == null || c == null || state == LayerAction.NONE) return;

    // Opacity is reapplied on each draw, after any color change: 0.5 gives alpha 127.
    paint.setAlpha((int) (getFloat(KEY_OPACITY) * 255));
    for (ShapePath path : strokes) {
      path.draw(c, paint);
    }

    if (!forExport) {
      if (state == LayerAction.ACTIVE || state == LayerAction.SELECTED) c.drawRect(bounds,
          SelectionView.paint);
    }
  }

  @Override
  public String toString() {
    if (strokes == null || strokes.isEmpty()) return "";

    StringBuilder sb = new StringBuilder();
    for (ShapePath path : strokes) {
      // Each path is followed by the one-character delimiter and the last one is cut below, so
      // paths a and b give a|b.
      sb.append(path.toString()).append(PATH_DELIMITER);
    }
    
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    
    return sb.toString();
  }

  /* UNDOABLE METHOD IMPLEMENTATIONS */

  @Override
  public boolean undo() {
    if (strokes.size() > 0) {
      undone.add(strokes.remove(strokes.size() - 1));
      // With no strokes left the state returns to NONE, so draw skips the layer entirely.
      if (strokes.isEmpty()) state = LayerAction.NONE;
      updateBounds();
      return true;
    } else return false;
  }

  @Override
  public boolean redo() {
    if (undone.size() > 0) {
      strokes.add(undone.remove(undone.size() - 1));
      state = LayerAction.ACTIVE;
      updateBounds();
      return true;
    } else return false;
  }

  @Override
  protected void initialize() {
    super.initialize();

    strokes = new ArrayList<ShapePath>();
    undone = new ArrayList<ShapePath>();
    paint = new Paint();

    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);

    // Properties are still empty here, so these read getDefault, for example thickness 2 when no
    // preference is stored.
    paint.setColor(getInt(KEY_COLOR));
    paint.setStrokeWidth(getInt(KEY_THICKNESS));
    paint.setAlpha((int) (255 * getFloat(KEY_OPACITY)));
  }

  @Override
  protected void applyDefaults() {
    super.applyDefaults();
    // Storing each default as an explicit property goes through setInt, which also updates the
    // paint.
    setInt(KEY_COLOR, getInt(KEY_COLOR));
    setInt(KEY_THICKNESS, getInt(KEY_THICKNESS));
  }

  @Override
  public Object getDefault(String key) {
    if (KEY_THICKNESS.equals(key)) {
      int value = AppPreferences.INSTANCE.getInt(KEY_THICKNESS);
      // Integer.MIN_VALUE from preferences is treated as no saved value.
      return value != Integer.MIN_VALUE ? value : 2;
    } else if (KEY_COLOR.equals(key)) {
      int value = AppPreferences.INSTANCE.getInt(KEY_COLOR);
      return value != Integer.MIN_VALUE ? value : Color.RED;
    } else return super.getDefault(key);
  }

  @Override
  public void saveDefaults() {
    super.saveDefaults();
    // These are the keys getDefault reads, so the next new layer starts with this color and
    // thickness.
    AppPreferences.INSTANCE.putInt(KEY_COLOR, getInt(KEY_COLOR));
    AppPreferences.INSTANCE.putInt(KEY_THICKNESS, getInt(KEY_THICKNESS));
  }

  @Override
  public String getTitle(Context c) {
    return c.getString(R.string.layer_handwriting);
  }

  @Override
  public void addTools(Context c, PopupPanel popupPanel, AdjustmentPanel adjustments,
      SelectionView selectionView) {
    popupPanel.addButton(R.string.tool_thickness, new HandwritingThicknessClickListener(this,
        popupPanel, adjustments, selectionView));
    popupPanel.addButton(R.string.tool_color, new HandwritingColorClickListener(this,
        popupPanel, adjustments, selectionView));
    super.addTools(c, popupPanel, adjustments, selectionView);
  }

  /**
   * Updates {@link #bounds} to include all of the current strokes.
   */
  private void updateBounds() {
    // Starting from an empty RectF lets the first union take that stroke's bounds; with no strokes
    // the result stays empty.
    final RectF union = new RectF();
    for (ShapePath stroke : strokes) {
      union.union(stroke.getBounds());
    }
    bounds = union;
  }
}
