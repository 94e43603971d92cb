/*
 * Click handler for the line tool, which starts a new line layer in the editor's ADD mode.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

import net.zensalia.photoquote.drawing.LineLayer;
import net.zensalia.photoquote.widget.CanvasMode;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class LineToolClickListener implements View.OnClickListener {
    final EditorActivity activity;

    LineToolClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts a line: single handle mode, line canvas state, a new LineLayer,
     * then the editing toolbar.
     */
    @Override
    public final void onClick(View v) {
        // A line uses SINGLE handles, where the ellipse and circle tools use QUAD.
        HandleManager.INSTANCE.setMode(HandleMode.SINGLE);
        EditorActivity.changeEditMode(activity, EditMode.ADD);
        // The edit view is switched to DRAW_LINE, a state neither shape tool sets.
        activity.editView.setEditState(CanvasMode.DRAW_LINE);
        activity.currentLayer = new LineLayer();
        activity.showEditingToolbar();
    }
}
