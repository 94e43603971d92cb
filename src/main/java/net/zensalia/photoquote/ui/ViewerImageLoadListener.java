/*
 * Updates one viewer page as its image loads. On failure it shows the error caption and hides the
 * loading view; on success it shows the image and sends taps to the viewer activity. In fullscreen
 * mode, a finished load of the page the activity was opened on also hides the UI and calls
 * onInitialPhotoLoaded.
 */
package net.zensalia.photoquote.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

final class ViewerImageLoadListener extends SimpleImageLoadingListener {
    final ViewerPagerAdapter pagerAdapter;
    final TextView caption;
    final View loadingView;
    final PhotoView imageView;
    final int position;

    ViewerImageLoadListener(ViewerPagerAdapter pagerAdapter, TextView caption, View loadingView, PhotoView imageView, int position) {
        this.pagerAdapter = pagerAdapter;
        this.caption = caption;
        this.loadingView = loadingView;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        caption.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        loadingView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnViewTapListener(pagerAdapter.activity);
        // position is compared with the intent.photo.position extra, which defaults to 0, so
        // finished loads of other pages do not hide the UI.
        if (pagerAdapter.activity.fullscreen
                && pagerAdapter.activity.getIntent().getIntExtra("intent.photo.position", 0) == position) {
            pagerAdapter.activity.hideUi();
            pagerAdapter.activity.onInitialPhotoLoaded();
        }
    }
}
