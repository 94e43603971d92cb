/*
 * Starts a rounded rectangle by the same steps as the plain rectangle tool: handles go to QUAD,
 * the editor to ADD, and a new RectangleLayer becomes the current layer, flagged round, before the
 * creation hint and the editing toolbar appear.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.RectangleLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class RoundedRectangleToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	RoundedRectangleToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Handle mode and edit mode are set before the layer is created, the same order the plain
		// rectangle tool uses.
		HandleManager.INSTANCE.setMode(HandleMode.QUAD);
		EditorActivity.changeEditMode(activity, EditMode.ADD);
		activity.currentLayer = new RectangleLayer();
		// Same flow as the plain rectangle, but the layer is flagged with shape.rectangle.round
		// before the hint appears.
		activity.currentLayer.setBoolean("shape.rectangle.round", true);
		Toast.makeText(activity, R.string.help_create_shape, Toast.LENGTH_SHORT).show();
		activity.showEditingToolbar();
	}
}
