/*
 * Reflects property changes of the current text layer onto the text editor box, so the editing
 * preview follows the layer's color, size, typeface and opacity.
 */
package net.zensalia.photoquote.ui;

import android.util.TypedValue;
import android.view.View;
import net.zensalia.photoquote.drawing.PropertyListener;
import net.zensalia.photoquote.helpers.FontManager;

final class TextSettingsListener implements PropertyListener {
    final EditorActivity activity;

    TextSettingsListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onPropertyChanged(String name, Object value) {
        // Property changes reach the editor only while it is visible.
        if (this.activity.textEditor != null && this.activity.textEditor.getVisibility() == View.VISIBLE) {
            // Names not handled below are ignored; for size, value 20 at scale 1.5 gives a 30 px
            // text size.
            if ("text.color".equals(name)) {
                // color and size must arrive as Integer, typeface as a String passed to
                // FontManager, and opacity as a Float.
                this.activity.textEditor.setTextColor(((Integer) value).intValue());
            } else if ("text.size".equals(name)) {
                // The Integer size is multiplied by photoAttacher.getScale() and applied in pixels.
                this.activity.textEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Integer) value).intValue() * this.activity.photoAttacher.getScale());
            } else if ("text.typeface".equals(name)) {
                this.activity.textEditor.setTypeface(FontManager.INSTANCE.getTypeface((String) value));
            } else if ("opacity".equals(name)) {
                // The Float opacity becomes the view alpha, where 0 is transparent and 1 opaque.
                this.activity.textEditor.setAlpha(((Float) value).floatValue());
            }
        }
    }
}
