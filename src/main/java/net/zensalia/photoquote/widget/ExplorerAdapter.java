package net.zensalia.photoquote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.g.a.b.f_2;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.f.PhotoItem;
import net.zensalia.photoquote.f.PhotoSource;

/**
 * Thumbnail adapter that takes its count and items from a PhotoSource rather than from the
 * ArrayAdapter's own list.
 */
public final class ExplorerAdapter extends ArrayAdapter<PhotoItem> {
	public ExplorerAdapter(Context context, PhotoSource source) {
		super(context, R.layout.explorer_item);
		
		// A null source is rejected at construction.
		if (source == null) {
			throw new NullPointerException();
		}
		
		this.source = source;
		asyncLoad = true;
	}
	
	@Override
	public final int getCount() {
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
		
		// When asyncLoad is off, the thumbnail URL goes straight to the view-binding call.
		// Otherwise results come back through ThumbnailLoadListener, which checks the row
		// position.
		if (!asyncLoad) {
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			f_2.a().a(source.getPhoto(position).getThumbnailUrl(), holder.thumbnail);
		} else {
			// remember the position so a recycled row ignores results for an older one
			holder.position = position;
			f_2 loader = f_2.a();
			String url = source.getPhoto(position).getThumbnailUrl();
			ThumbnailLoadListener loadListener = new ThumbnailLoadListener(this, holder, position);
			loader.b();
			com.g.a.b.a.f targetSize = loader.b.a();
			com.g.a.b.d_2 options = loader.b.r;
			loader.a(url, new com.g.a.b.e.c_2(url, targetSize, com.g.a.b.a.i.b), options, loadListener);
		}
		
		return view;
	}
	
	public boolean asyncLoad;
	
	private PhotoSource source;
}
