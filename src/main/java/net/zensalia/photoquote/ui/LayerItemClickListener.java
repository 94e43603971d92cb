/*
 * Selects a layer tapped in the drawer list, maps the list position to its index in layers, opens
 * that layer for editing and closes the drawer.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.AdapterView;

import net.zensalia.photoquote.drawing.Layer;

final class LayerItemClickListener implements AdapterView.OnItemClickListener {
    final EditorActivity activity;

    LayerItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null list or an out-of-range position is ignored.
        if (this.activity.layers != null && position >= 0 && position < this.activity.layers.size()) {
            // the list shows the layers in reverse order
            position = (this.activity.layers.size() - position) - 1;
            // With 5 layers, list position 0 maps to index 4 and position 4 to index 0.
            Layer layer = this.activity.layers.get(position);
            // Hidden layers cannot be selected; the click then leaves the selection and the drawer
            // unchanged.
            if (layer.isVisible()) {
                // selectedLayerIndex and currentLayer are set before beginLayerEdit is called.
                this.activity.selectedLayerIndex = position;
                this.activity.currentLayer = layer;
                this.activity.beginLayerEdit();
                this.activity.drawerLayout.closeDrawers();
            }
        }
    }
}
