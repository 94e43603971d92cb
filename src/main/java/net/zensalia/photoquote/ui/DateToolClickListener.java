/*
 * Opens the editor's format dialog with the date format list, after switching the shared
 * HandleManager to QUAD mode.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

import net.zensalia.photoquote.drawing.DateTextSource;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class DateToolClickListener implements View.OnClickListener {
    final EditorActivity activity;

    DateToolClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public final void onClick(View v) {
        HandleManager.INSTANCE.setMode(HandleMode.QUAD);
        // Passing DATE_FORMATS is the only difference from TimeToolClickListener, which passes
        // TIME_FORMATS.
        EditorActivity.showFormatDialog(activity, DateTextSource.DATE_FORMATS);
    }
}
