/*
 * Starts adding a circle in the editor. Handles switch to QUAD, the editor enters ADD mode with a
 * new EllipseLayer flagged as a circle, and the edit view is put into square drawing. A shape hint
 * toast follows, then the editing toolbar is shown.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.EllipseLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class CircleToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	CircleToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		HandleManager.INSTANCE.setMode(HandleMode.QUAD);
		EditorActivity.changeEditMode(activity, EditMode.ADD);
		activity.currentLayer = new EllipseLayer();
		((EllipseLayer) activity.currentLayer).circle = true;
		// Square drawing is switched on here to pair with the circle flag set on the layer.
		activity.editView.setSquareDraw(true);
		Toast.makeText(activity, R.string.help_create_shape, Toast.LENGTH_SHORT).show();
		activity.showEditingToolbar();
	}
}
