/*
 * Starts creating a text layer: sets QUAD handles and ADD edit mode, makes a new TextLayer the
 * current layer, shows a short hint and switches to the editing toolbar.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.TextLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class TextToolClickListener implements View.OnClickListener {
    final EditorActivity activity;

    TextToolClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public final void onClick(View v) {
        HandleManager.INSTANCE.setMode(HandleMode.QUAD);
        EditorActivity.changeEditMode(activity, EditMode.ADD);
        // Any layer already held in currentLayer is replaced here without being committed.
        activity.currentLayer = new TextLayer();
        Toast.makeText(activity, R.string.help_create_text, Toast.LENGTH_SHORT).show();
        activity.showEditingToolbar();
    }
}
