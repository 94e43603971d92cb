/*
 * Keeps a drag consistent while the list scrolls. Whenever the first visible row or the end of the
 * visible range moves during a drag, the neighbour ids are refreshed and a swap is checked. When
 * scrolling stops, it either continues the auto-scroll or finishes a pending release.
 */
package net.zensalia.photoquote.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final LayerListView list;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int lastFirstVisibleItem;
    private int lastVisibleItemCount;
    private int scrollState;

    ListScrollListener(LayerListView list) {
        this.list = list;
        // A value of -1 means there was no earlier callback; the first onScroll adopts the current
        // values, so it triggers no swap.
        this.lastFirstVisibleItem = -1;
        this.lastVisibleItemCount = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        lastFirstVisibleItem = lastFirstVisibleItem == -1 ? this.firstVisibleItem
                : lastFirstVisibleItem;
        lastVisibleItemCount = lastVisibleItemCount == -1 ? this.visibleItemCount
                : lastVisibleItemCount;

        // A change at the top edge is handled first.
        if (this.firstVisibleItem != lastFirstVisibleItem) {
            if (list.dragging && list.mobileItemId != -1L) {
                list.updateNeighborIds(list.mobileItemId);
                list.swapIfNeeded();
            }
        }

        // This checks the bottom edge. First 3 with 5 visible ends at 8, and first 4 with 5
        // visible ends at 9, so a one-row scroll runs both blocks.
        if (this.firstVisibleItem + this.visibleItemCount != lastFirstVisibleItem
                + lastVisibleItemCount) {
            if (list.dragging && list.mobileItemId != -1L) {
                list.updateNeighborIds(list.mobileItemId);
                list.swapIfNeeded();
            }
        }
        lastFirstVisibleItem = this.firstVisibleItem;
        lastVisibleItemCount = this.visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        list.animationCount = scrollState;

        // Only an idle list with rows on screen acts: an auto-scrolling drag keeps scrolling,
        // otherwise a pending release ends the drag.
        if (this.visibleItemCount > 0 && this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (list.dragging && list.autoScrolling) {
                list.autoScroll();
            } else if (list.pendingRelease) {
                list.stopDrag();
            }
        }
    }
}
