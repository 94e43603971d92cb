/*
 * Starts adding a rectangle in the editor. It sets QUAD handles, enters ADD mode and makes a new
 * RectangleLayer the current layer, then shows a shape hint toast and the editing toolbar. It
 * doesn't call setSquareDraw.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.RectangleLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class RectangleToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	RectangleToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		HandleManager.INSTANCE.setMode(HandleMode.QUAD);
		EditorActivity.changeEditMode(activity, EditMode.ADD);
		activity.currentLayer = new RectangleLayer();
		Toast.makeText(activity, R.string.help_create_shape, Toast.LENGTH_SHORT).show();
		activity.showEditingToolbar();
	}
}
