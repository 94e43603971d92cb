/*
 * Receives asynchronous thumbnail results for one explorer row. It applies a loaded bitmap only if
 * the holder still belongs to the position this load was made for. On failure it shows a centred
 * placeholder.
 */
package net.zensalia.photoquote.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.zensalia.photoquote.R;

final class ThumbnailLoadListener extends SimpleImageLoadingListener {
	ThumbnailLoadListener(ExplorerAdapter owner, ExplorerItemHolder holder, int position) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The failure path does not compare positions, so a late failure also replaces the image
		// of a recycled row.
		holder.thumbnail.setImageResource(R.drawable.list_photo_thumbnail);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The row may have been recycled for another position while loading. Its current position
		// must match this load's position for the bitmap to be applied.
		if (holder.position == position) {
			holder.thumbnail.setImageBitmap(bitmap);
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
	
	final ExplorerAdapter owner;
	final ExplorerItemHolder holder;
	final int position;
}
