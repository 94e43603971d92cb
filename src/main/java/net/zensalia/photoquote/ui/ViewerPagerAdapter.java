/*
 * Gives the photo viewer's pager one inflated page per photo in the activity's source. Each image
 * loads asynchronously through ImageLoader, and a ViewerImageLoadListener replaces the loading
 * view with the image or the error text. The pages are the inflated views themselves, which
 * isViewFromObject and destroyItem rely on, and setPrimaryItem stores the current page's image
 * view in currentImage.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;

import uk.co.senab.photoview.PhotoView;

final class ViewerPagerAdapter extends android.support.v4.view.PagerAdapter {
    final PhotoViewerActivity activity;
    ImageView currentImage;

    ViewerPagerAdapter(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View photoView = activity.getLayoutInflater().inflate(R.layout.viewer_pager_item, container, false);
        View loadingView = photoView.findViewById(R.id.viewer_item_loading);
        TextView textView = (TextView) photoView.findViewById(R.id.viewer_item_error);
        PhotoView imageView = (PhotoView) photoView.findViewById(R.id.viewer_item_image);
        // Each page starts with only the loading view shown; the listener or the null-source
        // branch below decides what replaces it.
        imageView.setVisibility(View.GONE);
        textView.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        textView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Without a source there is nothing to load, so the error text shows at once.
        if (activity.source == null) {
            textView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            container.addView(photoView, 0);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The listener gets this page's views and position so it can update them when the load
            // ends and recognise the initial page.
            imageLoader.displayImage(activity.source.getPhoto(position).getImageUrl(), new ImageViewAware(imageView), AppPaths.displayOptions, new ViewerImageLoadListener(this, textView, loadingView, imageView, position));
            container.addView(photoView, 0);
        }
        return photoView;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem; the instanceof checks skip anything
        // else.
        if (object instanceof View) {
            View itemView = ((View) object).findViewById(R.id.viewer_item_image);
            if (itemView instanceof ImageView) {
                currentImage = (ImageView) itemView;
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public final int getCount() {
        return activity.source != null ? activity.source.getPhotoCount() : 0;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
