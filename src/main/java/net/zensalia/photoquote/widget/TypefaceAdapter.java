/*
 * Lists the fonts held by FontManager as template images loaded from app assets through Universal
 * Image Loader, and highlights the one passed to setTypeface. The count and items are read from
 * FontManager on each call, so the list follows whatever FontManager holds.
 */
package net.zensalia.photoquote.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.e.PhotoCredit;

public final class TypefaceAdapter extends BaseAdapter {
	public TypefaceAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Refreshes the list so the highlight moves to the new selection.
	 */
	public final void setTypeface(PhotoCredit typeface) {
		selected = typeface;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return FontManager.INSTANCE.fonts.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return FontManager.INSTANCE.fonts.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they are not stable when the font list changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.typeface_item, parent, false);
			imageView = (ImageView) view.findViewById(R.id.typeface_thumbnail);
			// The white tint is set once, when a row is inflated, and the recycled view keeps it.
			imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			// The image view is stored under a keyed tag and read back for recycled rows.
			view.setTag(R.id.typeface_thumbnail, imageView);
		} else {
			imageView = (ImageView) view.getTag(R.id.typeface_thumbnail);
		}
		
		PhotoCredit typeface = FontManager.INSTANCE.fonts.get(position);
		
		// Selection is matched by reference, so only the same object that was passed to
		// setTypeface is highlighted.
		if (selected == typeface) {
			view.setBackgroundColor(context.getResources().getColor(R.color.app_light_blue));
		} else {
			view.setBackgroundResource(R.drawable.bg_editor_font_picker_item);
		}
		
		ImageLoader.getInstance().displayImage("assets://" + FontManager.fontTemplatePath(typeface), imageView);
		
		return view;
	}
	
	private Context context;
	private PhotoCredit selected;
}
