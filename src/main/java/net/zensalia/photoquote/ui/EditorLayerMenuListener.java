/*
 * Handles the editor's layer-editing toolbar menu: cancel, delete, undo and redo of the current
 * layer. Undo and redo act only when the layer implements Undoable and its call returns true. They
 * then keep the SelectionView's pointIndex and the shared HandleManager in step with the layer.
 * All state lives in the activity, its editView and the HandleManager singleton, and this listener
 * changes them directly.
 */
package net.zensalia.photoquote.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.CanvasMode;
import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.drawing.Undoable;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;
import net.zensalia.photoquote.view.DragHandle;
import net.zensalia.util.ViewUtils;

final class EditorLayerMenuListener implements Toolbar.OnMenuItemClickListener {
    final EditorActivity activity;

    EditorLayerMenuListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Stays true for the four layer ids; any other id returns false, reporting the click as
        // not consumed.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.layer_cancel:
                activity.cancelLayerEdit();
                break;
            case R.id.layer_delete:
                // Delete clears the stored backup and drops the current layer without calling
                // commitLayer, then returns to the main toolbar.
                EditorActivity.clearLayerBackup(activity);
                activity.currentLayer = null;
                activity.showMainToolbar();
                break;
            case R.id.layer_undo:
                if (activity.currentLayer instanceof Undoable && ((Undoable) activity.currentLayer).undo()) {
                    SelectionView selectionView = activity.editView;
                    // In DRAW_POINTS mode pointIndex follows each successful undo by stepping back
                    // one; redo below mirrors it by stepping forward one.
                    if (selectionView.editState == CanvasMode.DRAW_POINTS) {
                        selectionView.pointIndex--;
                    }
                    selectionView.invalidate();
                    HandleManager.INSTANCE.showHandles();
                    // Drop the handle of the point that was just undone.
                    HandleManager handleManager = HandleManager.INSTANCE;
                    // Only in SINGLE mode is the last handle removed, detached from its container
                    // and released, matching the undone point.
                    int last = handleManager.handles.size() - 1;
                    if (handleManager.handles != null && handleManager.mode == HandleMode.SINGLE
                            && last >= 0 && last < handleManager.handles.size()) {
                        DragHandle handle = handleManager.handles.remove(last);
                        handleManager.container.removeView(handle);
                        ViewUtils.release(handle);
                    }
                }
                break;
            case R.id.layer_redo:
                // Redo redraws and re-shows the handles but adds no handle back, unlike undo,
                // which removes one in SINGLE mode.
                if (activity.currentLayer instanceof Undoable && ((Undoable) activity.currentLayer).redo()) {
                    SelectionView selectionView = activity.editView;
                    if (selectionView.editState == CanvasMode.DRAW_POINTS) {
                        selectionView.pointIndex++;
                    }
                    selectionView.invalidate();
                    HandleManager.INSTANCE.showHandles();
                }
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }
}
