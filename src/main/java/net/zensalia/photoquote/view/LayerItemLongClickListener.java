/*
 * Starts a drag on long press. The pressed row is copied into a drawable that the list draws, the
 * row itself is hidden, and its id and its neighbours' ids are recorded.
 */
package net.zensalia.photoquote.view;

import android.view.View;
import android.widget.AdapterView;

final class LayerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LayerListView list;

    LayerItemLongClickListener(LayerListView list) {
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        list.dragOffset = 0;
        // The position comes from the stored touch-down point, not from the position argument.
        int pressedPosition = list.pointToPosition(list.downX, list.downY);
        // The adapter position minus the first visible position gives the child index; for
        // example, position 7 with 5 first visible is child 2.
        int itemNum = pressedPosition - list.getFirstVisiblePosition();
        final View selectedView = list.getChildAt(itemNum);
        list.mobileItemId = list.getAdapter().getItemId(pressedPosition);
        list.dragDrawable = list.createDragDrawable(selectedView);
        selectedView.setVisibility(View.INVISIBLE);
        list.dragging = true;
        list.updateNeighborIds(list.mobileItemId);

        // Returning true consumes the long press.
        return true;
    }
}
