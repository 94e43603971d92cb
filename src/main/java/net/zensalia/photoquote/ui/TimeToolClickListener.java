/*
 * Opens the editor's format dialog with the time format list, after setting the shared
 * HandleManager to QUAD mode as the date tool does.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

import net.zensalia.photoquote.drawing.DateTextSource;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class TimeToolClickListener implements View.OnClickListener {
    final EditorActivity activity;

    TimeToolClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public final void onClick(View v) {
        HandleManager.INSTANCE.setMode(HandleMode.QUAD);
        EditorActivity.showFormatDialog(activity, DateTextSource.TIME_FORMATS);
    }
}
