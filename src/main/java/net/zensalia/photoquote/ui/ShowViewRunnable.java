package net.zensalia.photoquote.ui;

final class ShowViewRunnable implements Runnable {
    final EditorActivity activity;

    ShowViewRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes loadingView visible; 0 is View.VISIBLE.
     */
    public final void run() {
        this.activity.loadingView.setVisibility(0);
    }
}
