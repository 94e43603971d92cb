/*
 * Applies a drag move from the drawer list to layers by swapping the two entries, then redraws
 * layerView so the new stacking shows.
 */
package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.drawing.Layer;
import net.zensalia.photoquote.view.OnItemMoveListener;

final class LayerReorderListener implements OnItemMoveListener {
    final EditorActivity activity;

    LayerReorderListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onItemMove(int sourceIndex, int destinationIndex) {
        // Both positions must lie inside the list; otherwise nothing changes.
        if (this.activity.layers != null && sourceIndex >= 0 && sourceIndex < this.activity.layers.size() && destinationIndex >= 0 && destinationIndex < this.activity.layers.size()) {
            // the list shows the layers in reverse order
            sourceIndex = (this.activity.layers.size() - sourceIndex) - 1;
            // With 4 layers, a move from list position 0 to 1 swaps indexes 3 and 2.
            destinationIndex = (this.activity.layers.size() - destinationIndex) - 1;
            // This is a swap, not a remove and insert, so for non-adjacent positions the layers in
            // between keep their places.
            Layer temp = this.activity.layers.get(sourceIndex);
            this.activity.layers.set(sourceIndex, this.activity.layers.get(destinationIndex));
            this.activity.layers.set(destinationIndex, temp);
            // layerView may be null, in which case the order changes without a redraw.
            if (this.activity.layerView != null) {
                this.activity.layerView.invalidate();
            }
        }
    }
}
