/*
 * Restricts a polygon layer to a two-point line: setPoint rejects any index above 1, draw renders
 * only when exactly two points exist, and undo and redo do nothing. Every copy method returns
 * copyLine, so copies stay LineLayer instances. Its own tool buttons set the border width, border
 * color and opacity that draw reads on each paint.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;

/**
 * An extension of {@link PolygonLayer} that prevents the interaction of more 
 * than two points to make a line.
 */
public final class LineLayer extends PolygonLayer {
  
  @Override
  public ShapeLayer copyShape() { return copyLine(); }
  
  @Override
  public Layer copy() { return copyLine(); }

  @Override
  public PolygonLayer copyPolygon() { return copyLine(); }
  
  public LineLayer() {
    super();
  }

  private LineLayer(LineLayer other) {
    super(other);
  }

  private LineLayer copyLine() { return new LineLayer(this); }
  
  /**
   * Also throws IllegalArgumentException if n > 1.
   */
  @Override
  public void setPoint(float x, float y, int n) {
    // For n of 0 or 1 the superclass pads missing points, so setting index 1 first leaves index 0
    // at (0,0) until it is set.
    if (n > 1) throw new IllegalArgumentException();
    super.setPoint(x, y, n);
  }
  
  @Override
  public String getTitle(Context c) {
    return c.getString(R.string.layer_line);
  }

  @Override
  public void addTools(Context c, PopupPanel popupPanel, AdjustmentPanel adjustments,
      SelectionView selectionView) {
    // border width, color
    // opacity
    popupPanel.addButton(R.string.tool_thickness, new LineThicknessClickListener(this,
        popupPanel, adjustments, selectionView));
    popupPanel.addButton(R.string.tool_color, new LineColorClickListener(this,
        popupPanel, adjustments, selectionView));
    // The superclass addTools is not called, so opacity gets its own button here.
    popupPanel.addButton(R.string.tool_opacity, new LineOpacityClickListener(this,
        popupPanel, adjustments, selectionView));
  }
  
  @Override
  public void draw(Canvas c, boolean forExport) {
    // A line with a single point draws nothing, not even its selection rectangle.
    if (paint == null || c == null || state == LayerAction.NONE || points.size() != 2) return;

    paint.setStyle(Paint.Style.STROKE);

    paint.setColor(getInt(KEY_SHAPE_BORDER_COLOR));
    paint.setStrokeWidth(getInt(KEY_SHAPE_BORDER_WIDTH));
    // Alpha is set after setColor because setColor replaces the whole ARGB value, alpha included.
    paint.setAlpha((int) (255 * getFloat(KEY_OPACITY)));
    c.drawLine(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y, paint);
             
    if (!forExport) {
      if (state == LayerAction.ACTIVE || state == LayerAction.SELECTED) c.drawRect(bounds,
          SelectionView.paint);
    }
  }

  @Override
  public boolean undo() { return false; }

  @Override
  public boolean redo() { return false; }
}
