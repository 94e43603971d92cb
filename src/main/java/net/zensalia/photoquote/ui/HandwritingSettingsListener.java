/*
 * Mirrors handwriting property changes onto the paint of the stroke view; other property names are
 * ignored.
 */
package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.drawing.PropertyListener;

final class HandwritingSettingsListener implements PropertyListener {
    final EditorActivity activity;

    HandwritingSettingsListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final void onPropertyChanged(String name, Object value) {
        // value is cast to Integer, so both handwriting properties must carry Integer values.
        if ("handwriting.color".equals(name)) {
            this.activity.strokeView.getPaint().setColor(((Integer) value).intValue());
        } else if ("handwriting.thickness".equals(name)) {
            // Thickness is scaled by the photo scale, e.g. thickness 4 at scale 2.5 gives a stroke
            // width of 10.0.
            this.activity.strokeView.getPaint().setStrokeWidth(((Integer) value).intValue() * this.activity.photoAttacher.getScale());
        }
    }
}
