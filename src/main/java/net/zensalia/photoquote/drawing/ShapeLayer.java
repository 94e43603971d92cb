/*
 * Serves as the base layer for shapes with a fill and a border. It supplies defaults for five
 * shape properties from saved preferences, with fixed fallbacks, and saveDefaults writes the
 * current values back as the new defaults. addTools adds five menu buttons whose listeners edit
 * those same keys and redraw the canvas. initialize creates the anti-aliased paint that subclasses
 * such as EllipseLayer draw with.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.widget.SelectionView;

/**
 * Base layer for shapes with a fill and a border
 */
public class ShapeLayer extends Layer {
    //************************** INSTANCE DATA **************************//
    protected Paint paint;

    //************************** CONSTRUCTORS ***************************//
    public ShapeLayer() {
        super();
    }

    public ShapeLayer(final ShapeLayer src) {
        super(src);
    }

    //************************** METHODS ********************************//
    public ShapeLayer copyShape() {return new ShapeLayer(this);}

    /**
     * copy goes through copyShape, so a subclass that overrides copyShape also gets its own type
     * back from copy.
     */
    @Override public Layer copy() {return copyShape();}

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public Object getDefault(final String key) {
        // Each color and width key reads the saved preference and treats Integer.MIN_VALUE as "not
        // saved". Unsaved colors fall back to red and the border width falls back to 2.
        if ("shape.fill.color".equals(key)) {
            final int value = AppPreferences.INSTANCE.getInt("shape.fill.color");

            if (value != Integer.MIN_VALUE) {
                return value;
            } else {
                return Color.RED;
            }
        }
        else if ("shape.border.color".equals(key)) {
            final int value = AppPreferences.INSTANCE.getInt("shape.border.color");

            if (value != Integer.MIN_VALUE) {
                return value;
            } else {
                return Color.RED;
            }
        }
        else if ("shape.border.width".equals(key)) {
            final int value = AppPreferences.INSTANCE.getInt("shape.border.width");

            if (value != Integer.MIN_VALUE) {
                return value;
            } else {
                return 2;
            }
        }
        else if ("shape.fill.on".equals(key)) {
            // The boolean keys check hasKey first because a boolean has no spare sentinel value.
            // Unsaved defaults are fill off and border on, so a new shape starts as an outline
            // only.
            if (AppPreferences.INSTANCE.hasKey("shape.fill.on")) {
                return AppPreferences.INSTANCE.getBoolean("shape.fill.on");
            } else {
                return false;
            }
        }
        else if ("shape.border.on".equals(key)) {
            if (AppPreferences.INSTANCE.hasKey("shape.border.on")) {
                return AppPreferences.INSTANCE.getBoolean("shape.border.on");
            } else {
                return true;
            }
        }
        // Keys not handled above fall through to the parent's defaults.
        return super.getDefault(key);
    }

    @Override
    public void saveDefaults() {
        super.saveDefaults();

        // Store properties of the fill and the border
        AppPreferences.INSTANCE.putInt("shape.fill.color", getInt("shape.fill.color"));
        AppPreferences.INSTANCE.putInt("shape.border.color", getInt("shape.border.color"));
        AppPreferences.INSTANCE.putInt("shape.border.width", getInt("shape.border.width"));
        AppPreferences.INSTANCE.putBoolean("shape.fill.on", getBoolean("shape.fill.on"));
        AppPreferences.INSTANCE.putBoolean("shape.border.on", getBoolean("shape.border.on"));
    }

    @Override
    public void addTools(final Context context, final PopupPanel toolMenu,
                         final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        // Each listener gets this layer plus the views it needs. The two toggles need only the
        // canvas view because they flip a flag and open no picker.
        toolMenu.addButton(R.string.tool_border_toggle, new BorderToggleListener(this, canvasView));
        toolMenu.addButton(R.string.tool_border_color, new BorderColorListener(this, toolMenu, valuePicker, canvasView));
        toolMenu.addButton(R.string.tool_thickness, new BorderWidthListener(this, toolMenu, valuePicker, canvasView));
        toolMenu.addButton(R.string.tool_fill_toggle, new FillToggleListener(this, canvasView));
        toolMenu.addButton(R.string.tool_fill_color, new FillColorListener(this, toolMenu, valuePicker, canvasView));
        // The parent's tools are added after the five shape buttons.
        super.addTools(context, toolMenu, valuePicker, canvasView);
    }

    @Override
    protected void initialize() {
        super.initialize();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // This sets only the starting alpha; EllipseLayer.draw sets the alpha again from opacity
        // before each shape it draws.
        paint.setAlpha((int) (255.0f * getFloat("opacity")));
    }

    @Override
    protected void applyDefaults() {
        super.applyDefaults();

        // Each property is read and stored straight back, so the value that getInt or getBoolean
        // returns at this point is set on the layer itself.
        setInt("shape.fill.color", getInt("shape.fill.color"));
        setInt("shape.border.color", getInt("shape.border.color"));
        setInt("shape.border.width", getInt("shape.border.width"));
        setBoolean("shape.fill.on", getBoolean("shape.fill.on"));
        setBoolean("shape.border.on", getBoolean("shape.border.on"));
    }
}
