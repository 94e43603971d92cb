/*
 * Holds a photo row's thumbnail view and the position it last requested, reused through the row's
 * tag.
 */
package net.zensalia.photoquote.widget;

import android.widget.ImageView;

final class ExplorerItemHolder {
	ImageView thumbnail;
	int position;
}
