/*
 * Starts a fresh ImageSaveTask for the editor on each click, so every click creates and executes a
 * new task.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class ExecuteClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ExecuteClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        new ImageSaveTask(this.activity).execute();
    }
}
