/*
 * Applies a font picked from the typeface list to the current layer, redraws the edit view and
 * marks the picked font in the list.
 */
package net.zensalia.photoquote.ui;

import android.view.View;
import android.widget.AdapterView;

import net.zensalia.photoquote.e.PhotoCredit;

final class TypefaceItemClickListener implements AdapterView.OnItemClickListener {
    final EditorActivity activity;

    TypefaceItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only in EDIT or ADD with a layer present; in other modes the click is ignored.
        if ((this.activity.editMode == EditMode.EDIT || this.activity.editMode == EditMode.ADD) && this.activity.currentLayer != null) {
            PhotoCredit font = (PhotoCredit) this.activity.typefaceAdapter.getItem(position);
            // The font's url is stored as text.typeface, the same value TypefaceButtonListener
            // compares with each font's url.
            this.activity.currentLayer.setString("text.typeface", font.url);
            this.activity.editView.invalidate();
            // Marking after the store keeps the list's selection equal to the layer's font.
            this.activity.typefaceAdapter.setTypeface(font);
        }
    }
}
