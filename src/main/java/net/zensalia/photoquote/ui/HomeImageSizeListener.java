/*
 * Runs after a layout of the home screen and sizes the home image view to the overlay view's
 * measured width and height, then gives it the background drawable. Sizing has to wait for layout,
 * since getWidth and getHeight return zero until the views are laid out.
 */
package net.zensalia.photoquote.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.zensalia.common.util.DeviceUtils;
import net.zensalia.photoquote.R;

final class HomeImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;
    final ImageView imageView;

    HomeImageSizeListener(MainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first so later layouts do not resize the image again; the
        // removal method was renamed in Jelly Bean, hence the version branch.
        if (DeviceUtils.isJellyBeanOrHigher()) {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        View overlay = activity.findViewById(R.id.home_photo_overlay);
        if (overlay != null) {
            // Target layout parameters to overlay view
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = overlay.getWidth();
            params.height = overlay.getHeight();
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.bg_main);
        }
    }
}
