/*
 * Starts a new ImageSaveTask when the dialog button is pressed; which is not checked, so any
 * button this listener is attached to saves.
 */
package net.zensalia.photoquote.ui;

import android.content.DialogInterface;

final class TaskDialogListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;

    TaskDialogListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new ImageSaveTask(this.activity).execute();
    }
}
