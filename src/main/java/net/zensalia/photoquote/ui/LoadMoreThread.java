package net.zensalia.photoquote.ui;

/**
 * Runs loadMore on its own thread so the scroll callback doesn't block.
 */
final class LoadMoreThread extends Thread {
    final InfiniteScrollListener listener;

    LoadMoreThread(InfiniteScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.loadMore();
    }
}
