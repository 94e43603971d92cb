/*
 * Opens the start-side typeface drawer after marking the current layer's font in the typeface
 * list.
 */
package net.zensalia.photoquote.ui;

import android.view.Gravity;
import android.view.View;

import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.e.PhotoCredit;

final class TypefaceButtonListener implements View.OnClickListener {
    final EditorActivity activity;

    TypefaceButtonListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // currentLayer must be non-null here; its text.typeface value is compared with each font's
        // url.
        String selectedResourcePath = this.activity.currentLayer.getString("text.typeface");
        for (PhotoCredit font : FontManager.INSTANCE.fonts) {
            // The first matching font is marked; if none matches, setTypeface is not called and
            // the list keeps its earlier mark.
            if (font.url.equals(selectedResourcePath)) {
                this.activity.typefaceAdapter.setTypeface(font);
                break;
            }
        }
        this.activity.drawerLayout.openDrawer(Gravity.START);
    }
}
