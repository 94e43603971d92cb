/*
 * Keeps a polygon as an ordered list of points and derives from it a closed Path and a bounding
 * rectangle. setPoint, undo and redo recompute both; translate moves the points and rebuilds the
 * path, leaving the bounds to the superclass. Undo moves the last point into a redo buffer that
 * setPoint clears. Draw fills, then strokes, the path as the shape properties direct.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.SelectionView;

/**
 * A polygon-drawing {@link ShapeLayer}. Provides methods for modifying points
 * and undoing.
 */
public class PolygonLayer extends ShapeLayer implements Undoable {

  /**
   * A {@link List} of points in this PolygonLayer.
   */
  protected List<PointF> points;

  /**
   * A buffer for all of the undone points.
   */
  private List<PointF> undone;

  /** 
   * The path representing this PolygonLayer, made from the points.
   */
  private Path path;
  
  /**
   * Initializes this PolygonLayer with default values.
   */
  public PolygonLayer() {
    super();
  }
  
  /**
   * Implements a copy constructor.
   */
  public PolygonLayer(PolygonLayer other) {
    // Construction always reaches a Layer constructor, which calls initialize, so points is empty
    // here; new PointF copies keep the two layers' points independent.
    super(other);
    for (PointF p : other.points) {
      points.add(new PointF(p.x, p.y));
    }
    rebuildPath();
  }
  
  @Override
  public ShapeLayer copyShape() { return copyPolygon(); }
  
  @Override
  public Layer copy() { return copyPolygon(); }
  
  public PolygonLayer copyPolygon() { return new PolygonLayer(this); }
  
  /**
   * Sets the nth point of this PolygonLayer to (x, y), adding blank points
   * first if the polygon has fewer than n + 1 points.
   */
  public void setPoint(float x, float y, int n) {
    undone.clear();
    // Pads with (0,0) points up to index n: with one point and n of 3, indices 1 and 2 stay at
    // (0,0) while 3 gets (x, y). A negative n adds nothing and get throws.
    for (int i = points.size(); i <= n; i++) points.add(new PointF());
    points.get(n).x = x;
    points.get(n).y = y;
    updateBounds();
    rebuildPath();
  }
  
  public final List<PointF> getPoints() {
    // Returns the live list, so edits made through it skip updateBounds and rebuildPath.
    return points;
  }
  
  @Override
  public final void translate(float dx, float dy) {
    super.translate(dx, dy);
    for (PointF p : points) {
      p.x += dx;
      p.y += dy;
    }
    rebuildPath();
  }
  
  /* OVERRIDDEN METHODS */
  
  @Override
  public String getTitle(Context c) { return c.getString(R.string.layer_polygon); }

  @Override
  public void draw(Canvas c, boolean forExport) {
    if (paint == null || c == null || state == LayerAction.NONE || points.isEmpty()) return;
    
    // draw fill path
    if (getBoolean(KEY_SHAPE_FILL_ON)) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(getInt(KEY_SHAPE_FILL_COLOR));
      // Alpha is reapplied after setColor because setColor replaces the alpha too; an opacity of
      // 0.5 gives 127.
      paint.setAlpha((int) (255 * getFloat(KEY_OPACITY)));
      c.drawPath(path, paint);
    }
    
    // draw border path
    if (getBoolean(KEY_SHAPE_BORDER_ON)) {
      // Fill runs first, so the border is stroked on top of it with the same paint restyled.
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(getInt(KEY_SHAPE_BORDER_COLOR));
      paint.setStrokeWidth(getInt(KEY_SHAPE_BORDER_WIDTH));
      paint.setAlpha((int) (255 * getFloat(KEY_OPACITY)));
      c.drawPath(path, paint);
    }
             
    if (!forExport) {
      if (state == LayerAction.ACTIVE || state == LayerAction.SELECTED) c.drawRect(bounds,
          SelectionView.paint);
    }
  }



  /* UNDOABLE INTERFACE METHODS */

  @Override
  public boolean undo() {
    if (points.size() > 0) {
      // The last point moves to the redo buffer; state is left as it is, and draw skips an empty
      // list.
      undone.add(points.remove(points.size() - 1));
      
      updateBounds();
      rebuildPath();
      return true;
    } else return false;
  }

  @Override
  public boolean redo() {
    if (undone.size() > 0) {
      points.add(undone.remove(undone.size() - 1));

      updateBounds();
      rebuildPath();
      return true;
    } else return false;
  }
  
  /* PROTECTED METHODS */
  
  @Override
  protected final void initialize() {
    super.initialize();
    
    points = new ArrayList<PointF>();
    undone = new ArrayList<PointF>();
    path = new Path();
    paint = new Paint();

    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  private void updateBounds() {
    if (points.isEmpty()) bounds.setEmpty();
    else {
      // Starts as a zero-size rectangle at the first point and widens it: points (10,5) and (2,8)
      // give left 2, top 5, right 10, bottom 8.
      bounds.set(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
      for (PointF p : points) {
        bounds.left = Math.min(bounds.left, p.x);
        bounds.right = Math.max(bounds.right, p.x);
        bounds.top = Math.min(bounds.top, p.y);
        bounds.bottom = Math.max(bounds.bottom, p.y);
      }
    }
  }
  
  private void rebuildPath() {
    path.reset();
    if (points.isEmpty()) return;
    
    path.moveTo(points.get(0).x, points.get(0).y);
    final int size = points.size();
    for (int i = 1; i < size; i++) {
      path.lineTo(points.get(i).x, points.get(i).y);
    }
    // close joins the last point back to the first, so the fill covers the whole polygon; a single
    // point leaves only a moveTo.
    path.close();
  }
}
