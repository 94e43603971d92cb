/*
 * Draws an oval that fills the layer's bounds, using the fill and border settings inherited from
 * ShapeLayer. Both copy and copyShape go through the private copy constructor, so either one
 * returns an EllipseLayer that keeps the circle flag.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.SelectionView;

/**
 * A drawable layer for an Ellipse or a Circle
 */
public final class EllipseLayer extends ShapeLayer {
    //************************** INSTANCE DATA **************************//
    public boolean circle;

    //************************** CONSTRUCTORS ***************************//
    public EllipseLayer() {
        super();
    }

    private EllipseLayer(final EllipseLayer src) {
        super(src);

        // The circle flag is this class's own state, so it is copied here after the base copy
        // constructor has run.
        circle = src.circle;
    }

    //************************** METHODS ********************************//
    @Override
    public final ShapeLayer copyShape() {return duplicate();}

    @Override public final Layer copy() {return duplicate();}
    private EllipseLayer duplicate() {return new EllipseLayer(this);}

    @Override
    public final String getTitle(Context c) {
        return c.getString(R.string.layer_ellipse);
    }

    @Override
    public final void draw(final Canvas canvas, final boolean mockupMode) {
        if (paint != null && canvas != null && state != LayerAction.NONE) {
            // RectF.sort swaps edges so that left <= right and top <= bottom, which lets an oval
            // dragged out backwards still draw.
            bounds.sort();
            if (getBoolean("shape.fill.on")) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getInt("shape.fill.color"));
                // The opacity float is scaled by 255 to a paint alpha, so 0.5 gives 127. It is set
                // after setColor because setColor replaces the alpha with the color's own.
                paint.setAlpha((int) (getFloat("opacity") * 255.0f));
                canvas.drawOval(bounds, paint);
            }
            if (getBoolean("shape.border.on")) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getInt("shape.border.color"));
                paint.setStrokeWidth(getInt("shape.border.width"));
                paint.setAlpha((int) (getFloat("opacity") * 255.0f));
                canvas.drawOval(bounds, paint);
            }
            // The selection outline is left out of mockups and appears only while the layer is
            // selected or active.
            if (!mockupMode && (state == LayerAction.SELECTED || state == LayerAction.ACTIVE)) {
                canvas.drawRect(bounds, SelectionView.paint);
            }
        }
    }
}
