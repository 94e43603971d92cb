/*
 * One palette cell. It inflates the swatch layout into itself, tints the swatch image with its
 * colour, shows a checkmark when created as selected, and reports its colour to the listener on
 * click.
 */
package net.zensalia.photoquote.view.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.zensalia.photoquote.R;

/**
 * Color swatch with a checkmark.
 */
public final class ColorSwatchView extends FrameLayout implements View.OnClickListener {
    
    private OnColorSelectedListener listener;
    private ImageView swatchImage;
    private ImageView checkmarkImage;
    private int color;

    public ColorSwatchView(Context context, int color, boolean checked,
            OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        // Inflating must come before findViewById, because both images live in the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);
        swatchImage = (ImageView) findViewById(R.id.color_picker_swatch);
        checkmarkImage = (ImageView) findViewById(R.id.color_picker_checkmark);
        setColor(color);
        setChecked(checked);
        setOnClickListener(this);
    }

    protected void setColor(int color) {
        Resources res = getContext().getResources();
        Drawable[] layers = new Drawable[1];
        layers[0] = res.getDrawable(R.drawable.color_picker_swatch);
        // The single layer is the swatch shape; SwatchDrawable tints it with the colour and
        // darkens it when the view is pressed or focused.
        Drawable swatchColor = new SwatchDrawable(layers, color);
        swatchImage.setImageDrawable(swatchColor);
    }

    private void setChecked(boolean checked) {
        if (checked) {
            checkmarkImage.setVisibility(View.VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so the hidden checkmark takes no space in the
            // frame.
            checkmarkImage.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View view) {
        // With a null listener, clicks have no effect.
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

}
