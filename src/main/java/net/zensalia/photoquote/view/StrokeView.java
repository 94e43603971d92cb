package net.zensalia.photoquote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zensalia.photoquote.drawing.ShapePath;

/**
 * Draws free strokes to be used on an overlay.
 *
 */
public final class StrokeView extends View {

    /**
     * Draws the stroke.
     */
    private Path path;

    /**
     * List of all x values.
     */
    private List<Float> xs;

    /**
     * List of all y values.
     */
    private List<Float> ys;

    /**
     * Used to input all style values for the stroke.
     */
    private Paint paint;

    /**
     * Listens for when strokes have been created.
     */
    private OnStrokeCreatedListener strokeListener;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public StrokeView(final Context context) {
        super(context);
        path = new Path();
        xs = new ArrayList<Float>();
        ys = new ArrayList<Float>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Set the listener for this view.
     *
     * @param listener the listener
     */
    public void setOnStrokeCreatedListener(
            final OnStrokeCreatedListener listener) {
        strokeListener = listener;
    }

    /**
     * @return paint
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * When a touch event is made on the overlay, the stroke is computed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // getAction() is compared unmasked, so multi-touch pointer actions reach the default
        // branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                xs.add(x);
                ys.add(y);
                break;
            case MotionEvent.ACTION_MOVE:
                // This assumes an earlier ACTION_DOWN added a point. Moves under 4px on both axes
                // are dropped, which keeps jitter out of the path and the point lists.
                if (Math.abs(x - xs.get(xs.size() - 1)) >= 4
                        || Math.abs(y - ys.get(ys.size() - 1)) >= 4) {
                    // Uses the previous point as the control point and the midpoint as the end,
                    // which smooths corners; previous point (10,10) and current (20,10) end at
                    // (15,10).
                    path.quadTo(xs.get(xs.size() - 1), ys.get(ys.size() - 1),
                            (xs.get(xs.size() - 1) + x) / 2,
                            (ys.get(ys.size() - 1) + y) / 2);
                    xs.add(x);
                    ys.add(y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Transfer info to ShapePath, assign to listener, reset local values
                float[] pointsX = new float[xs.size()], pointsY = new float[xs.size()];
                for (int i = 0, count = xs.size(); i < count; i++) {
                    pointsX[i] = xs.get(i).floatValue();
                    pointsY[i] = ys.get(i).floatValue();
                }
                final ShapePath freePath = new ShapePath(pointsX, pointsY,
                        (int) this.paint.getStrokeWidth());
                if (strokeListener != null) {
                    strokeListener.onStrokeCreated(freePath);
                }
                // Cleared after the listener runs, so the next ACTION_DOWN starts a fresh stroke.
                xs.clear();
                ys.clear();
                path.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped, so the next ACTION_DOWN starts a fresh one.
                xs.clear();
                ys.clear();
                path.reset();
                break;
            default:
                //nothing happens
        }
        this.invalidate();
        // Reports a click on every touch event so that accessibility services see one.
        this.performClick();
        return true;
    }

    /**
     * Performs a click.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(final Canvas c) {
        // Draws only the stroke in progress; the path is reset on ACTION_UP.
        if (paint != null) {
            c.drawPath(path, paint);
        }
    }
}
