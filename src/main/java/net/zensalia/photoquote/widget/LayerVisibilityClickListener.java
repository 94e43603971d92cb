/*
 * Forwards a visibility-icon tap, with the layers-list index captured at bind time, to the
 * adapter's current itemListener.
 */
package net.zensalia.photoquote.widget;

import android.view.View;

final class LayerVisibilityClickListener implements View.OnClickListener {
	LayerVisibilityClickListener(LayerListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		// The listener is read when the tap happens, so one set after binding still receives taps.
		if (adapter.itemListener != null) {
			adapter.itemListener.onVisibilityToggle(position);
		}
	}
	
	final LayerListAdapter adapter;
	final int position;
}
