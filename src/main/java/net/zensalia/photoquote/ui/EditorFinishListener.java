/*
 * Closes the editor activity from a dialog button, whichever button was pressed, so one instance
 * can serve any button of a dialog.
 */
package net.zensalia.photoquote.ui;

import android.content.DialogInterface;

final class EditorFinishListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;

    EditorFinishListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
