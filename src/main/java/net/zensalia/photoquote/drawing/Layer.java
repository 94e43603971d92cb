package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.SelectionView;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.util.AppPreferences;

/**
 * A canvas layer whose properties live in a map. A missing key falls back to getDefault on every
 * read. Subclasses must override draw, which throws here.
 */
public class Layer {
  
  /** A long indicating the time this {@code Layer} was created. */
  public final long createdAt;
  
  /** 
   * A {@code RectF} representing where this {@code Layer} appears on the
   * original Canvas.
   */
  protected RectF bounds;
  
  /** 
   * A {@code int} representing the editing state of the {@code Layer}.
   * Possible values are defined in {@link LayerAction}.
   */
  protected int state;
  
  /** 
   * A {@code Map} mapping property names to their values. Property names are
   * defined by class constants.
   */  
  protected Map<String, Object> properties;
  
  /**
   * Sets whether the Layer is currently visible.
   */
  protected boolean visible;
  
  /**
   * A {@code PropertyListener} that is notified whenever a property is changed
   * through one of the various setters.
   */
  protected PropertyListener listener;
  
  /**
   * Constructs an empty {@code Layer}.
   */
  public Layer() {
    // Copies keep this time instead of taking a new one.
    createdAt = System.currentTimeMillis();
    // initialize may be overridden and runs before subclass constructor bodies. applyDefaults must
    // come after it, because it writes into the map that initialize creates.
    initialize();
    applyDefaults();
  }

  /**
   * Implements a copy constructor.
   * 
   * @param other the Layer to copy.
   */
  public Layer(Layer other) { 
    // applyDefaults is not called; properties come from the other layer instead. visible is reset
    // to true by initialize, and the listener is not carried over.
    createdAt = other.createdAt;
    initialize();

    // bounds
    bounds = new RectF(other.bounds);

    // state
    state = LayerAction.values()[other.state - 1];

    // other properties
    for (Map.Entry<String, Object> entry : other.properties.entrySet()) {
      // The setters here store only boxed numbers, booleans and strings, so sharing the values is
      // enough.
      properties.put(entry.getKey(), entry.getValue());
    }
  }
  
  /**
   * Returns a copy of this Layer.
   */
  public Layer copy() { return new Layer(this); }

  /**
   * Registers a {@code PropertyListener} to be notified when a property is changed.
   */
  public final void setListener(PropertyListener l) { listener = l; }
  
  /**
   * Returns this Layer's bounds.
   */
  public final RectF getBounds() { return bounds; }
  
  /**
   * Sets this Layer's bounds to a given {@code RectF}.
   */
  public void setBounds(RectF bounds) { this.bounds = bounds; }
  
  /**
   * Sets this Layer's bounds to a {@code RectF} made from the given coordinates.
   */
  public void setBoundsCoords(float left, float top, float right, float bottom) {
    // Changes the existing RectF in place, whereas setBounds replaces the reference.
    bounds.set(left, top, right, bottom);
  }
  
  /**
   * Translates this Layer's placement by the given amounts along the x- and y-axes.
   */
  public void translate(float dx, float dy) {
    bounds.offset(dx, dy);
  }
  
  /**
   * Returns an integer representing the current state of this Layer; a set
   * of possible return values is defined in {@link LayerAction}.
   */
  public final int getState() { return state; }
  
  /**
   * Sets an integer representing the current state of this Layer; a set
   * of possible values is defined in {@link LayerAction}.
   */
  public final void setState(int state) { this.state = state; }

  /**
   * Sets whether this Layer should be visible or not.
   */
  public final void setVisible(boolean visible) { this.visible = visible; }
  
  /**
   * Gets whether this Layer is set to be visible or not.
   */
  public final boolean isVisible() { return visible; }
  
  /**
   * Sets a property value to a given integer. If the property does not already 
   * exist, it is created. This will override any default value.
   */
  public void setInt(String name, int value) { 
    // The listener gets the value boxed as an Integer, after it is stored.
    properties.put(name, value);
    if (listener != null) listener.onPropertyChanged(name, value); 
  }

  /**
   * Gets the value of a property as an integer. An invalid name will return
   * default value. If no default value exists, 0 is returned.
   */
  public final int getInt(String name) {
    Object value = properties.get(name);
    if (value == null) value = getDefault(name);
    
    // A property stored under another type throws ClassCastException here; for example, getInt on
    // KEY_OPACITY, which holds a Float.
    return value == null ? 0 : (Integer)value;
  }

  /**
   * Sets a property value to a given float. If the property does not already 
   * exist, it is created. This will override any default value.
   */
  public final void setFloat(String name, float value) {
    properties.put(name, value);
    if (listener != null) listener.onPropertyChanged(name, value);
  }

  /**
   * Gets the value of a property as a float. An invalid name will return
   * default value. If no default value exists, 0 is returned.
   */
  public final float getFloat(String name) {
    Object value = properties.get(name);
    if (value == null) value = getDefault(name);
    
    // A missing value with no default reads as 0, which would make a layer fully transparent.
    return value == null ? 0 : ((Float)value).floatValue();
  }
  
  public void setString(String name, String value) {
    properties.put(name, value);
    if (listener != null) listener.onPropertyChanged(name, value);
  }
  
  public String getString(String name) {
    Object value = properties.get(name);
    if (value == null) value = getDefault(name);
    
    return value == null ? "" : (String)value;
  }
  
  /**
   * Sets a property to a given boolean. If the property does not already 
   * exist, it is created. This will override any default value.
   */
  public final void setBoolean(String name, Boolean value) {
    // This setter does not notify the listener.
    properties.put(name, value);
  }

  /**
   * Gets the value of a property as a boolean. An invalid name will return
   * the default value. If no default value exists, {@code false} is returned.
   */
  public final boolean getBoolean(String name) {
    Object value = properties.get(name);
    if (value == null) value = getDefault(name);
    
    return value == null ? false : ((Boolean)value).booleanValue();
  }
  
  /**
   * Gets the default value of a property, whose parameter is one of the class
   * constants. If no such property exists, {@code null} is returned.
   */
  public Object getDefault(String propertyName) {
    if (KEY_OPACITY.equals(propertyName)) {
      // Float.MIN_VALUE is the smallest positive float, not a negative value; it serves as the
      // "unset" marker. The fallback is full opacity, 1.
      float value = AppPreferences.INSTANCE.prefs.getFloat(KEY_OPACITY, Float.MIN_VALUE);
      return value != Float.MIN_VALUE ? value : 1f;
    } else return null;
  }
  
  /**
   * Gets a title representation of this Layer. Override this to provide
   * a human-friendly way to distinguish this layer from others.
   */
  public String getTitle(Context c) { return null; }
  
  /**
   * Saves the default property values of this Layer.
   */
  public void saveDefaults() {
    // opacity
    float value = getFloat(KEY_OPACITY);
    // commit writes synchronously, so the new default is stored before this returns.
    AppPreferences.INSTANCE.prefs.edit().putFloat(KEY_OPACITY, value).commit();
  }
  
  /**
   * Adds Layer-specific tool-controlling buttons to the given {@code PopupPanel}.
   * The subclasses that override this method should be sure to call the superclass method
   * and add the edit buttons for the remaining properties to the PopupPanel.
   */
  public void addTools(Context c, PopupPanel popupPanel,
      AdjustmentPanel adjustments, SelectionView selectionView) {
    // With no context or panel, no button is added.
    if (c == null || popupPanel == null) return;
    
    popupPanel.addButton(R.string.tool_opacity, new OpacityClickListener(this,
        popupPanel, adjustments, selectionView));
  }
  
  /**
   * Draws this layer onto the given {@code Canvas}. If {@code forExport} is
   * false, special provisions are made to make the Layer visible to the user,
   * such as drawing the bounds. (These are not necessary for exports.)
   */
  public void draw(Canvas c, boolean forExport) { throw new UnsupportedOperationException(); }
  
  /**
   * Sets default values and interior state.
   */
  protected void initialize() {
    // Fresh per instance, so copies never share bounds or properties with the layer they were
    // copied from.
    bounds = new RectF();
    properties = new HashMap<String, Object>();
    
    // no content yet
    state = LayerAction.NONE;
    
    // layers are visible by default
    visible = true;
  }
  
  /**
   * Sets the default values between different instances of the app.
   */
  protected void applyDefaults() {
    // Fixes the current default opacity into this layer's own properties. In the constructor no
    // listener is registered yet.
    setFloat(KEY_OPACITY, getFloat(KEY_OPACITY));
  }

  /**
   * Key associated with the opacity property.
   */
  public static final String KEY_OPACITY = "opacity";
  
  /**
   * Key associated with the handwriting thickness property.
   */
  public static final String KEY_THICKNESS = "handwriting.thickness";
  
  /**
   * Key associated with the handwriting color property.
   */
  public static final String KEY_COLOR = "handwriting.color";
  
  public static final String KEY_SHAPE_BORDER_ON = "shape.border.on";
  public static final String KEY_SHAPE_BORDER_WIDTH = "shape.border.width";
  public static final String KEY_SHAPE_BORDER_COLOR = "shape.border.color";
  public static final String KEY_SHAPE_FILL_ON = "shape.fill.on";
  public static final String KEY_SHAPE_FILL_COLOR = "shape.fill.color";
  /**
   * Must stay one character: toString strips exactly one, and parseStrokes splits on an escaped
   * "|" regex, so both depend on it.
   */
  public static final String PATH_DELIMITER = "|";
}
