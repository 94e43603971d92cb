/*
 * Caches a layer row's visibility icon and name label in the row's tag.
 */
package net.zensalia.photoquote.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class LayerItemHolder {
	ImageView visibilityIcon;
	TextView nameLabel;
}
