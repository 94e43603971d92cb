package net.zensalia.photoquote.ui;

import android.view.View;

import net.zensalia.photoquote.widget.CanvasMode;
import net.zensalia.photoquote.drawing.PolygonLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class PolygonToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	PolygonToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Polygon editing uses SINGLE handles rather than QUAD, and puts the edit view in DRAW_POINTS
		// state before the new layer is created.
		HandleManager.INSTANCE.setMode(HandleMode.SINGLE);
		EditorActivity.changeEditMode(activity, EditMode.ADD);
		activity.editView.setEditState(CanvasMode.DRAW_POINTS);
		activity.currentLayer = new PolygonLayer();
		activity.showEditingToolbar();
	}
}
