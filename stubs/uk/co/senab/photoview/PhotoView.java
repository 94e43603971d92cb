// Stand-in for PhotoView's uk.co.senab.photoview.PhotoView (not served by any registry): an
// ImageView that fits its image, zooms and pans it with the gestures of its attacher d_2, and
// reports taps.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final d_2 attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new d_2(this);
    }

    /**
     * Largest zoom, as a multiple of the fitted size.
     */
    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    public void setOnViewTapListener(k listener) {
        attacher.k = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // the ImageView constructor may set an image before the attacher exists
        if (attacher != null) {
            attacher.e();
        }
    }
}
