/*
 * Click handler for the ellipse tool: it puts the editor in ADD mode with QUAD handles and a fresh
 * EllipseLayer, then shows the editing toolbar.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.EllipseLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class EllipseToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	EllipseToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	/**
	 * QUAD handles and EDITING mode are set first, then currentLayer is replaced with a new
	 * EllipseLayer.
	 */
	public final void onClick(View v) {
		HandleManager.INSTANCE.setMode(HandleMode.QUAD);
		EditorActivity.changeEditMode(activity, EditMode.ADD);
		// The new layer is not in the layer list yet, as ADD mode holds it; any previous
		// currentLayer is replaced.
		activity.currentLayer = new EllipseLayer();
		Toast.makeText(activity, R.string.help_create_shape, Toast.LENGTH_SHORT).show();
		activity.showEditingToolbar();
	}
}
