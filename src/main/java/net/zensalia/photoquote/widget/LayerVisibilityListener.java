/*
 * Receives visibility toggles with the index of the layer in the layers list.
 */
package net.zensalia.photoquote.widget;

public interface LayerVisibilityListener {
	void onVisibilityToggle(int position);
}
