/*
 * Supplies an action-mode callback for the editor that declines every action mode:
 * onCreateActionMode returns false, which makes the framework abort the mode, so the remaining
 * callbacks have nothing to act on.
 */
package net.zensalia.photoquote.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class ActionModeCallback implements ActionMode.Callback {
    final EditorActivity activity;

    ActionModeCallback(EditorActivity activity) {
        this.activity = activity;
    }

    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public final void onDestroyActionMode(ActionMode mode) {
    }
}
