/*
 * Wraps showing the editor's loading view in a Runnable so it can be handed to code that takes
 * one.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final EditorActivity activity;

    ShowViewRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes loadingView visible.
     */
    public final void run() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
