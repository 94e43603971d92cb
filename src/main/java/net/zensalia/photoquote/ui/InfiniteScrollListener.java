/*
 * Watches the explorer grid's scrolling to track its direction and to trigger paging. onScroll
 * compares the first visible item and its top offset with the previous call to decide whether the
 * user is scrolling up, and starts a LoadMoreThread near the end. Once scrolling stops,
 * onScrollStateChanged shows or hides the toolbar from that direction.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.AbsListView;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final ExplorerActivity activity;
    private int lastFirstVisible;
    private int lastTop;
    private boolean scrollingUp;
    private int previousTotal;

    InfiniteScrollListener(ExplorerActivity activity) {
        this.activity = activity;
        previousTotal = 0;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final View topChild = view.getChildAt(0);
        // An empty grid has no child, so its top counts as 0.
        final int top = topChild == null ? 0 : topChild.getTop();
        if (firstVisibleItem == lastFirstVisible) {
            // Going down => smaller values
            if (top > lastTop) {
                scrollingUp = true;
            } else if (top < lastTop) {
                scrollingUp = false;
            }
        } else {
            if (firstVisibleItem < lastFirstVisible) {
                scrollingUp = true;
            } else {
                scrollingUp = false;
            }
        }
        lastTop = top;
        lastFirstVisible = firstVisibleItem;
        if (!activity.source.hasMore()) {
            return;
        }
        if (totalItemCount > previousTotal) {
            previousTotal = totalItemCount;
        }
        // Loads when five or fewer items lie beyond the visible ones: with 40 items and 10
        // visible, 30 <= first + 5 holds from first = 25 on.
        if (!activity.source.isLoading() && (totalItemCount - visibleItemCount <= firstVisibleItem + 5)) {
            new LoadMoreThread(this).start();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.toggleToolbar(scrollingUp);
        }
    }
}
