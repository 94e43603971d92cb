package net.zensalia.photoquote.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import net.zensalia.common.ArrayUtils;

/**
 * Represents a drawn path.
 */
public final class ShapePath {
    /**
     * xs and ys are parallel arrays of equal length. At least one point is required, because index
     * 0 is always read.
     */
    private float[] xs;
    private float[] ys;
    /**
     * Scales the circle radius for one- and two-point paths: radius = size * 1.3 * 4.1 / 2.5. For
     * example, size 10 gives 21.32.
     */
    int size;

    private RectF bounds;

    private Path path;

    /**
     * Creates a new path using an array of x and y coordinates.
     *
     * @param xs   the x coordinates of each point along the path
     * @param ys   the y coordinates of each point along the path
     * @param size the size of the path
     */
    public ShapePath(final float[] xs, final float[] ys, final int size) {
        // The arrays are kept by reference, so later changes by the caller move this path's
        // points.
        this.xs = xs;
        this.ys = ys;
        this.size = size;

        updateBounds();
        rebuildPath();
    }

    /**
     * Copy constructor
     */
    public ShapePath(final ShapePath other) {
        // Copies the full arrays, so the copy and the source no longer share points.
        xs = ArrayUtils.copyOf(other.xs, other.xs.length);
        ys = ArrayUtils.copyOf(other.ys, other.ys.length);
        size = other.size;

        updateBounds();
        rebuildPath();
    }

    public ShapePath(final String string) {
        // Expects "x y x y ...", the form toString writes. An odd count or an empty string throws
        // ArrayIndexOutOfBoundsException.
        final String[] strings = string.split(" ");
        xs = new float[strings.length / 2];
        ys = new float[strings.length / 2];

        for (int i = 0, length = strings.length; i < length; i += 2) {
            xs[i / 2] = Float.parseFloat(strings[i]);
            ys[i / 2] = Float.parseFloat(strings[i + 1]);
        }

        // The string carries no size, so a one- or two-point path parsed from it gets a
        // zero-radius circle.
        size = 0;

        updateBounds();
        rebuildPath();
    }

    /**
     * Translates the path.
     *
     * @param dx Relative shift to move horizontally
     * @param dy Relative shift to move vertically
     */
    public final void translate(final float dx, final float dy) {
        // Moves points, bounds and path in place instead of rebuilding. bounds and path exist
        // because every constructor builds them.
        for (int i = 0; i < xs.length; i++) {
            xs[i] += dx;
            ys[i] += dy;
        }

        bounds.offset(dx, dy);
        path.offset(dx, dy);
    }

    /**
     * Rescales the path to fit the new bounds.
     *
     * @param sx            Horizontal factor
     * @param sy            Vertical factor
     * @param originalBound Bounds of rect before scale
     * @param newBounds     Bounds of rect after scale
     */
    public final void rescale(final float sx, final float sy, final RectF originalBound, final RectF newBounds) {
        for (int i = 0; i < xs.length; i++) {
            // Maps each point from originalBound's top-left into newBounds. With x 30, old left
            // 10, sx 2 and new left 5, the result is 5 + 20 * 2 = 45.
            xs[i] = newBounds.left + (xs[i] - originalBound.left) * sx;
            ys[i] = newBounds.top + (ys[i] - originalBound.top) * sy;
        }

        updateBounds();
        rebuildPath();
    }

    /**
     * @return a RectF of the path's most extreme points
     */
    public final RectF getBounds() {
        if (bounds == null) {
            updateBounds();
        }
        return bounds;
    }

    /**
     * Draws the path to a canvas with given paint.
     *
     * @param canvas the canvas to draw on
     * @param paint  the paint to draw with
     */
    public final void draw(final Canvas canvas, final Paint paint) {
        // One or two points draw as a filled dot. Longer paths are stroked. The caller's paint
        // style is changed.
        paint.setStyle(xs.length == 1 || xs.length == 2 ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0, length = xs.length; i < length; i++) {
            builder.append(xs[i]);
            builder.append(' ');
            builder.append(ys[i]);
            builder.append(' ');
        }

        // Empty arrays produce "", so there is nothing to trim.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1); // Trim trailing space
        }
        return builder.toString();
    }

    final void rebuildPath() {
        // Builds the path
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // Requires at least one point.
        path.moveTo(xs[0], ys[0]);

        if (xs.length == 1) {
            path.addCircle(xs[0], ys[0], size * 1.3f * 4.1f / 2.5f, Path.Direction.CCW);
        }
        else if (xs.length == 2) {
            // 2 point case
            path.addCircle((xs[0] + xs[1]) / 2,
                    (ys[0] + ys[1]) / 2,
                    size * 1.3f * 4.1f / 2.5f,
                    Path.Direction.CCW
            );
        } else {
            // Greater than 2-point case
            {
                // Each interior point is a control point, and each segment ends at the midpoint to
                // the next point, which smooths the corners. With three points this is one quad to
                // mid(p1, p2), then a line to p2.
                for (int i = 1; i < xs.length - 1; i++) {
                    path.quadTo(xs[i], ys[i], (xs[i] + xs[i + 1]) / 2, (ys[i] + ys[i + 1]) / 2);
                }
                path.lineTo(xs[xs.length - 1], ys[ys.length - 1]);
            }
        }
    }

    private void updateBounds() {
        // Calculate a bounding rectangle for this path
        float left = xs[0], top = ys[0], right = xs[0], bottom = ys[0];
        for (int i = 0; i < xs.length; i++) {
            left = Math.min(xs[i], left);
            right = Math.max(xs[i], right);
            top = Math.min(ys[i], top);
            bottom = Math.max(ys[i], bottom);
        }
        if (bounds == null) {
            bounds = new RectF();
        }
        bounds.set(left, top, right, bottom);
    }
}
