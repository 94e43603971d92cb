/*
 * Commits the editor's current layer through EditorActivity.commitLayer each time the attached
 * view is clicked.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class EditorButtonListener implements View.OnClickListener {
    final EditorActivity activity;

    EditorButtonListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.commitLayer();
    }
}
