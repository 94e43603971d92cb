package net.zensalia.photoquote.ui;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final EditorActivity activity;

    HideViewRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the loading view, which also gives up its layout space.
     */
    public final void run() {
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
