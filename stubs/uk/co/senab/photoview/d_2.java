// Stand-in for PhotoView's attacher (uk.co.senab.photoview, not served by any registry), under the
// name its callers use. It draws the ImageView's drawable through its own matrix: the image fitted
// and centred in the view, times the user's zoom (pinch, double tap) and pan (drag). b() is the
// image's displayed rect in view coordinates, d() the zoom over the fitted size, e()
// refits after the image or the view size changed; taps go to k (view coordinates) or, on the
// image, to j (fractions of the image), and every change of the matrix to i.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class d_2 implements View.OnTouchListener, View.OnLayoutChangeListener {

    public i i;
    public j j;
    public k k;

    private final ImageView imageView;
    // image -> view: fit and centre
    private final Matrix baseMatrix = new Matrix();
    // user zoom and pan, applied after the fit
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private float maximumScale = 3f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public d_2(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // zoom in to half way to the maximum, or back to the fitted size
                float zoom = getZoom();
                float target = zoom < 1.01f ? Math.max(1f, (1f + maximumScale) / 2f) : 1f;
                zoomBy(target / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });

        e();
    }

    /**
     * The displayed image's rect in view coordinates; empty without an image.
     */
    public RectF b() {
        RectF rect = imageRect();
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    /**
     * The user's zoom: 1 while the image is fitted to the view.
     */
    public float d() {
        return getZoom();
    }

    /**
     * Fits the current image to the view again and drops the user's zoom and pan.
     */
    public void e() {
        Drawable drawable = imageView.getDrawable();
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
        if (getZoom() > maximumScale) {
            zoomBy(maximumScale / getZoom(), viewWidth() / 2, viewHeight() / 2);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // while zoomed in, a drag pans the image instead of moving a parent such as a pager
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            boolean zoomed = getZoom() > 1.01f;
            parent.requestDisallowInterceptTouchEvent(zoomed && event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            e();
        }
    }

    private boolean onTap(float x, float y) {
        RectF rect = b();
        if (j != null && rect.contains(x, y)) {
            j.b((x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return true;
        }
        if (k != null) {
            k.a(x, y);
            return true;
        }
        return false;
    }

    // zoom relative to the fitted size
    private float getZoom() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        float target = Math.max(1f, Math.min(maximumScale, zoom * factor));
        float f = target / zoom;
        suppMatrix.postScale(f, f, focusX - imageView.getPaddingLeft(), focusY - imageView.getPaddingTop());
        applyMatrix();
    }

    private RectF imageRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    // keeps the image centred where it is smaller than the view and the view covered where it is
    // larger, then shows the result
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = imageRect();
        float dx = 0;
        float dy = 0;
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (viewWidth > 0 && viewHeight > 0 && (dx != 0 || dy != 0)) {
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
        if (i != null) {
            i.e();
        }
    }

    private float viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
