/*
 * A layer drawable tinted with one fixed colour, which turns darker while its view is pressed or
 * focused.
 */
package net.zensalia.photoquote.view.colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class SwatchDrawable extends LayerDrawable {

    private int color;

    public SwatchDrawable(Drawable[] layers, int color) {
        super(layers);
        this.color = color;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // If the view is pressed or focused, change the color filter.
        boolean pressed = false;
        // Either state counts, and the loop stops at the first match.
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                pressed = true;
                break;
            }
        }
        if (pressed) {
            // Change the color to look pressed.
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Scaling the HSV value by 0.7 darkens the same hue; for example, a value of 1.0
            // becomes 0.7.
            hsv[2] *= 0.7f;
            super.setColorFilter(Color.HSVToColor(hsv), PorterDuff.Mode.SRC_ATOP);
        } else {
            // SRC_ATOP paints the colour only over the layers' opaque pixels, so the swatch shape
            // is kept.
            super.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the owning view pass its state changes here, which the pressed tint
        // depends on.
        return true;
    }

}
