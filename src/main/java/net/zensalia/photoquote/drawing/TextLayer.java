/*
 * Draws a block of wrapped text inside the layer's bounds with a TextPaint that mirrors the
 * layer's color, size and typeface properties. setInt and setString push changes to those keys
 * into the paint, so a tool callback only has to set a property and invalidate the view. Defaults
 * come from saved preferences with fixed fallbacks, and saveDefaults writes the current color,
 * size and typeface back.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.widget.SelectionView;

/**
 * A drawable layer for the Text within the frame
 */
public class TextLayer extends Layer {
    //************************** INSTANCE DATA **************************//
    private TextPaint paint;
    /**
     * initialize resets this to false. While it is true, draw skips the text but still draws the
     * selection outline.
     */
    public boolean hideText;

    //************************** CONSTRUCTORS ***************************//
    public TextLayer() {
        super();
    }

    public TextLayer(final TextLayer src) {
        super(src);
    }

    //************************** METHODS ********************************//
    public TextLayer copyText() {return new TextLayer(this);}

    /**
     * copy goes through copyText, so a subclass that overrides copyText gets its own type back
     * from copy.
     */
    @Override public Layer copy() {return copyText();}

    @Override
    public final void setInt(final String key, final int value) {
        // The value is stored first and then mirrored into the paint. The paint must already
        // exist, and initialize is what creates it.
        super.setInt(key, value);

        if ("text.color".equals(key)) {
            paint.setColor(value);
        } else if ("text.size".equals(key)) {
            paint.setTextSize(value);
        }
    }

    @Override
    public void setString(final String key, final String value) {
        super.setString(key, value);

        if ("text.typeface".equals(key)) {
            // Only look up the typeface when the typeface key changes
            final Typeface typeface = FontManager.INSTANCE.getTypeface(value);
            paint.setTypeface(typeface);
        }
    }

    @Override
    public final Object getDefault(final String key) {
        // Content and alignment default to empty strings.
        if ("text.content".equals(key)) {
            return "";
        } else if ("text.size".equals(key)) {
            // Size and color treat Integer.MIN_VALUE as "not saved". They fall back to 24 and to
            // black.
            final int value = AppPreferences.INSTANCE.getInt("text.size");

            if (value != Integer.MIN_VALUE) {
                return value;
            } else {
                return 24;
            }
        } else if ("text.color".equals(key)) {
            final int value = AppPreferences.INSTANCE.getInt("text.color");

            if (value != Integer.MIN_VALUE) {
                return value;
            } else {
                return Color.BLACK;
            }
        } else if ("text.typeface".equals(key)) {
            // The typeface is read straight from the preference store with a null default.
            // TextUtils.isEmpty makes both an unsaved name and an empty name fall back to
            // "Default".
            final String value = AppPreferences.INSTANCE.prefs.getString("text.typeface", null);

            if (TextUtils.isEmpty(value)) {
                return "Default";
            } else {
                return value;
            }
        } else if ("text.align".equals(key)) {
            return "";
        }
        return super.getDefault(key);
    }

    @Override
    public String getTitle(final Context c) {
        // The title is the text content itself, so a layer with no text has an empty title.
        return getString("text.content");
    }

    @Override
    public final void saveDefaults() {
        // Only color, size and typeface become defaults for new text layers; the text content is
        // not saved.
        super.saveDefaults();

        AppPreferences.INSTANCE.putInt("text.color", getInt("text.color"));
        AppPreferences.INSTANCE.putInt("text.size", getInt("text.size"));
        AppPreferences.INSTANCE.putString("text.typeface", getString("text.typeface"));
    }

    @Override
    public final void addTools(final Context context, final PopupPanel toolMenu, final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        toolMenu.addButton(R.string.tool_typeface, null);
        toolMenu.addButton(R.string.tool_typesize, new TextSizeListener(this, toolMenu, valuePicker, canvasView));
        toolMenu.addButton(R.string.tool_color, new TextColorListener(this, toolMenu, valuePicker, canvasView));
        super.addTools(context, toolMenu, valuePicker, canvasView);
    }

    @Override
    public final void draw(final Canvas canvas, final boolean mockupMode) {
        if (paint != null && canvas != null && state != LayerAction.NONE) {
            // Alpha is set on every draw because setColor, which setInt calls, replaces the
            // paint's alpha with the color's own.
            paint.setAlpha((int) (255.0f * getFloat("opacity")));

            // Sorting keeps the width non-negative, which StaticLayout requires.
            bounds.sort();
            canvas.save();
            // After translating to the top-left corner, both the layout and the outline are drawn
            // from (0, 0).
            canvas.translate(bounds.left, bounds.top);
            if (!hideText) {
                final String text = getString("text.content");
                // The layout is rebuilt on every draw. It wraps lines at the bounds width with
                // normal alignment and a spacing multiplier of 1.
                final StaticLayout textlayout = new StaticLayout(text, paint, (int) bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                textlayout.draw(canvas);
            }
            if (!mockupMode && (state == LayerAction.SELECTED || state == LayerAction.ACTIVE)) {
                // The outline uses the translated coordinates and has the same size as the bounds.
                canvas.drawRect(new RectF(0, 0, bounds.width(), bounds.height()), SelectionView.paint);
            }
            canvas.restore();
        }
    }

    @Override
    protected final void initialize() {
        super.initialize();

        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(getInt("text.color"));
        paint.setTextSize(getInt("text.size"));
        paint.setAlpha((int) (255.0f * getFloat("opacity")));
        final Typeface typeface = FontManager.INSTANCE.getTypeface(getString("text.typeface"));
        paint.setTypeface(typeface);

        hideText = false;
    }

    @Override
    protected final void applyDefaults() {
        super.applyDefaults();

        // Reading each property and setting it back also updates the paint through setInt and
        // setString.
        setInt("text.color", getInt("text.color"));
        setInt("text.size", getInt("text.size"));
        setString("text.typeface", getString("text.typeface"));
    }
}
