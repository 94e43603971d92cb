/*
 * Drives a sliding panel that offers either a seek bar or a color palette for adjusting one value.
 * The constructor tints the seek bar in the theme primary color, loads the palette colors from a
 * resource array, sets the palette to three columns of small swatches and wires the confirm button
 * to the ConfirmCallback. showSlider and showColorPicker each hide both controls, reveal one,
 * attach a listener that reports values to the given SliderListener, and then slide the panel in.
 * A later call replaces the earlier control's listener.
 */
package net.zensalia.photoquote.ui.adjust;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import java.lang.reflect.Field;

import net.zensalia.common.util.DeviceUtils;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.view.colorpicker.ColorPickerPalette;
import net.zensalia.photoquote.view.colorpicker.PaletteSelectionForwarder;

public final class AdjustmentPanel extends SlidingPanel {
    private View colorContainer;
    /**
     * Palette colors read once from color_pallete; ColorSelectListener redraws the palette from
     * this same array.
     */
    int[] colors;
    ColorPickerPalette palette;
    private SeekBar seekBar;

    /**
     * The annotation covers the setClipToOutline and setOutlineProvider calls, which run only on
     * Lollipop or later because of the SDK check below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdjustmentPanel(View view, ConfirmCallback confirmCallback) {
        super(view);
        this.seekBar = (SeekBar) view.findViewById(R.id.adjustment_seekbar);
        int color = view.getResources().getColor(R.color.theme_primary);
        // From Jelly Bean on, the thumb drawable is reachable through getThumb().
        if (DeviceUtils.isJellyBeanOrLater()) {
            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // getThumb() is not available here, so read the field directly
            try {
                // Any lookup or access failure is ignored, and the thumb then keeps its default
                // color.
                // mThumb is a private field of AbsSeekBar, so it is looked up there and opened.
                Field thumbField = AbsSeekBar.class.getDeclaredField("mThumb");
                thumbField.setAccessible(true);
                Drawable thumb = (Drawable) thumbField.get(seekBar);
                // The field may hold null, in which case no tint is applied.
                if (thumb != null) {
                    thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The progress drawable is tinted on every version.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        TypedArray colorArray = view.getResources().obtainTypedArray(R.array.color_pallete);
        this.colors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            // A missing color at index i falls back to 0.
            this.colors[i] = colorArray.getColor(i, 0);
        }
        // recycle releases the TypedArray, so it must follow all reads.
        colorArray.recycle();
        this.colorContainer = view.findViewById(R.id.adjustment_color);
        this.palette = (ColorPickerPalette) view.findViewById(R.id.adjustment_color_pallete);
        palette.columns = 3;
        Resources res = palette.getResources();
        // Swatch size and margin are taken in pixels from the small dimension resources.
        palette.swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
        palette.swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        palette.swatchListener = new PaletteSelectionForwarder(palette);
        View button = view.findViewById(R.id.adjustment_confirm);
        // The listener gets the callback; a null callback turns the button into a no-op.
        button.setOnClickListener(new AdjustmentConfirmListener(this, confirmCallback));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // fab_size in pixels is the diameter of the circular outline.
            int size = button.getResources().getDimensionPixelSize(R.dimen.fab_size);
            button.setClipToOutline(true);
            button.setOutlineProvider(new CircleOutlineProvider(this, size));
        }
    }

    public final void showSlider(int progress, int max, SliderListener listener) {
        hideViews();
        this.seekBar.setVisibility(View.VISIBLE);
        // Max is set before progress because setProgress clamps to the current max; e.g. progress
        // 80 with an old max of 50 would otherwise end up at 50.
        this.seekBar.setMax(max);
        this.seekBar.setProgress(progress);
        // A new SeekBarListener replaces any earlier one, so only the latest SliderListener
        // receives values.
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, listener));
        setVisible(true);
    }

    public final void showColorPicker(int value, SliderListener listener) {
        hideViews();
        this.colorContainer.setVisibility(View.VISIBLE);
        // value is the current color, passed so the palette marks it as selected.
        this.palette.drawPalette(this.colors, value);
        this.palette.setOnColorSelectedListener(new ColorSelectListener(this, listener));
        // setVisible(true) slides the panel in, waiting for layout first if its height is not
        // known yet.
        setVisible(true);
    }

    /**
     * Both controls are set to GONE so the revealed one takes the full space; a null view is
     * skipped.
     */
    private void hideViews() {
        // Index 0 is the seek bar and 1 the color container.
        for (int i = 0; i <= 1; i++) {
            View v;
            if (i == 0) {
                v = this.seekBar;
            } else {
                v = this.colorContainer;
            }
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
