/*
 * Feeds a photo grid from a PhotoSource, inflating explorer_item rows and loading each thumbnail
 * through Universal Image Loader. When asyncLoad is off, the loader displays straight into the
 * ImageView. When it is on, the adapter loads the bitmap with a ThumbnailLoadListener, and the
 * listener checks the row's current position before applying the result.
 */
package net.zensalia.photoquote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.f.PhotoItem;
import net.zensalia.photoquote.f.PhotoSource;

public final class ExplorerAdapter extends ArrayAdapter<PhotoItem> {
	public ExplorerAdapter(Context context, PhotoSource source) {
		super(context, R.layout.explorer_item);
		
		// A null source is rejected here, so the null check in getCount only matters if the field
		// is cleared later.
		if (source == null) {
			throw new NullPointerException();
		}
		
		this.source = source;
		asyncLoad = true;
	}
	
	@Override
	public final int getCount() {
		// The count comes from the source rather than from the ArrayAdapter's own item list, which
		// this adapter never fills.
		return source == null ? 0 : source.getPhotoCount();
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ExplorerItemHolder holder;
		
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.explorer_item, parent, false);
			holder = new ExplorerItemHolder();
			holder.thumbnail = (ImageView) view.findViewById(R.id.explorer_item);
			view.setTag(holder);
		} else {
			holder = (ExplorerItemHolder) view.getTag();
		}
		
		// The synchronous path lets the loader bind the image to the view directly.
		if (!asyncLoad) {
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(source.getPhoto(position).getThumbnailUrl(), holder.thumbnail);
		} else {
			// remember the position so a recycled row ignores results for an older one
			holder.position = position;
			ImageLoader loader = ImageLoader.getInstance();
			String url = source.getPhoto(position).getThumbnailUrl();
			// The listener keeps both the holder and the position it was asked for, so a result
			// that arrives after the row is recycled can be dropped.
			ThumbnailLoadListener loadListener = new ThumbnailLoadListener(this, holder, position);
			loader.loadImage(url, loadListener);
		}
		
		return view;
	}
	
	/**
	 * Set to true by the constructor; callers may switch it off to use direct display.
	 */
	public boolean asyncLoad;
	
	private PhotoSource source;
}
