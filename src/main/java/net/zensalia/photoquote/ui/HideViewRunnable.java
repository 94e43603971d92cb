package net.zensalia.photoquote.ui;

final class HideViewRunnable implements Runnable {
    final EditorActivity activity;

    HideViewRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * 8 is View.GONE, so the loading view also gives up its layout space.
     */
    public final void run() {
        this.activity.loadingView.setVisibility(8);
    }
}
