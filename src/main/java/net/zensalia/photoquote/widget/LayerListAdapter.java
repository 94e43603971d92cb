/*
 * Lists the drawing layers in reverse order, so index 0 of the list is the last element of the
 * layers list. Each row shows the layer title and a visibility icon. The icon is greyed out and
 * the row background cleared for a hidden layer. Tapping the icon reports the layer's index in the
 * underlying list to itemListener through LayerVisibilityClickListener.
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
import android.widget.TextView;

import java.util.List;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.Layer;

public final class LayerListAdapter extends BaseAdapter {
	public LayerListAdapter(Context context, List<Layer> layers) {
		this.context = context;
		this.layers = layers;
	}
	
	@Override
	public final int getCount() {
		return layers == null ? 0 : layers.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// Position is mirrored: with 3 layers, position 0 maps to index 2.
		return layers == null ? null : layers.get(layers.size() - position - 1);
	}
	
	@Override
	public final long getItemId(int position) {
		if (position >= 0 && position < layers.size()) {
			// The id is the layer's createdAt value, so it follows the layer when the list order
			// changes. Out-of-range positions give -1.
			return layers.get(layers.size() - position - 1).createdAt;
		} else {
			return -1;
		}
	}
	
	@Override
	public final boolean hasStableIds() {
		// Ids are stable because they come from each layer's createdAt rather than from its
		// position.
		return true;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		LayerItemHolder holder;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layer_item, parent, false);
			holder = new LayerItemHolder();
			holder.visibilityIcon = (ImageView) view.findViewById(R.id.layer_item_visibility);
			holder.nameLabel = (TextView) view.findViewById(R.id.layer_item_name);
			view.setTag(holder);
		} else {
			holder = (LayerItemHolder) view.getTag();
		}
		
		// the list shows the topmost layer first
		int index = layers.size() - position - 1;
		Layer layer = layers.get(index);
		holder.nameLabel.setText(layer.getTitle(context));
		
		// A visible layer gets the selector background and an untinted icon. A hidden one gets a
		// grey-tinted icon and a transparent background.
		if (layer.isVisible()) {
			holder.visibilityIcon.clearColorFilter();
			view.setBackgroundResource(R.drawable.layer_list_selector);
		} else {
			holder.visibilityIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// A new listener is bound on each getView, so a recycled row reports the layer it now
		// shows. It passes the index in the layers list, not the row position.
		holder.visibilityIcon.setOnClickListener(new LayerVisibilityClickListener(this, index));
		
		return view;
	}
	
	public LayerVisibilityListener itemListener;
	
	private List<Layer> layers;
	private Context context;
}
