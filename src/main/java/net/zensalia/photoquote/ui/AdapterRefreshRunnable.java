/*
 * Makes the explorer activity's adapter redraw from its current data; as a Runnable it can be run
 * on the UI thread.
 */
package net.zensalia.photoquote.ui;

final class AdapterRefreshRunnable implements Runnable {
    final ExplorerActivity activity;

    AdapterRefreshRunnable(ExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
