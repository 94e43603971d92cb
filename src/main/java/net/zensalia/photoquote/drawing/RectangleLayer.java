/*
 * Defines a rectangle shape layer that draws a filled and/or bordered rectangle, with optionally
 * rounded corners, over the layer's bounds. It keeps one extra setting, the corner value, on top
 * of the shared shape settings. That value's default comes from the app preferences, and
 * saveDefaults writes it back there. When rounding is on, addTools adds a corner-radius button
 * whose listeners, in the two drawing classes, edit that value live.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

public final class RectangleLayer extends ShapeLayer {
	public RectangleLayer() {
		super();
	}
	
	@Override
	protected final void applyDefaults() {
		super.applyDefaults();
		// Once the shared shape defaults are applied, the current corner value is stored
		// explicitly on this layer.
		setInt("shape.rectangle.round.corner", getInt("shape.rectangle.round.corner"));
	}
	
	@Override
	public final Object getDefault(String id) {
		if ("shape.rectangle.round".equals(id)) {
			return false;
		} else if ("shape.rectangle.round.corner".equals(id)) {
			// Integer.MIN_VALUE means no stored preference
			int corner = AppPreferences.INSTANCE.getInt("shape.rectangle.round.corner");
			// With no stored preference, the corner default is 2.
			return corner != Integer.MIN_VALUE ? corner : 2;
		} else {
			return super.getDefault(id);
		}
	}
	
	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.layer_rectangle);
	}
	
	@Override
	public final void saveDefaults() {
		super.saveDefaults();
		AppPreferences.INSTANCE.putInt("shape.rectangle.round.corner", getInt("shape.rectangle.round.corner"));
	}
	
	@Override
	public final void addTools(Context context, PopupPanel panel, AdjustmentPanel slider, SelectionView view) {
		// The corner-radius button is added ahead of the tools the base class adds, and only while
		// rounding is enabled.
		if (getBoolean("shape.rectangle.round")) {
			panel.addButton(R.string.tool_corner_radius, new RoundCornerClickListener(this, panel, slider, view));
		}
		
		super.addTools(context, panel, slider, view);
	}
	
	@Override
	public final void draw(Canvas canvas, boolean preview) {
		// Nothing is drawn without a paint or canvas, or while the layer's state is NONE.
		if (paint != null && canvas != null && state != LayerAction.NONE) {
			// Normalises the bounds so that left <= right and top <= bottom, since a drag can
			// leave them inverted.
			bounds.sort();
			
			if (getBoolean("shape.fill.on")) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getInt("shape.fill.color"));
				// Scales opacity to the 0-255 alpha range: 0.5 gives (int) 127.5 = 127.
				paint.setAlpha((int) (0xFF * getFloat("opacity")));
				
				if (getBoolean("shape.rectangle.round")) {
					// The radius is twice the stored corner value and is used for both axes, so
					// corner 2 draws 4-pixel round corners.
					int radius = getInt("shape.rectangle.round.corner") * 2;
					canvas.drawRoundRect(bounds, radius, radius, paint);
				} else {
					canvas.drawRect(bounds, paint);
				}
			}
			
			// The border is drawn after the fill, so it sits on top of it.
			if (getBoolean("shape.border.on")) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(getInt("shape.border.color"));
				paint.setStrokeWidth(getInt("shape.border.width"));
				paint.setAlpha((int) (0xFF * getFloat("opacity")));
				
				if (getBoolean("shape.rectangle.round")) {
					int radius = getInt("shape.rectangle.round.corner") * 2;
					canvas.drawRoundRect(bounds, radius, radius, paint);
				} else {
					canvas.drawRect(bounds, paint);
				}
			}
			
			// The dashed selection outline is drawn only outside preview and only for a selected
			// or active layer.
			if (!preview && (state == LayerAction.SELECTED || state == LayerAction.ACTIVE)) {
				canvas.drawRect(bounds, SelectionView.paint);
			}
		}
	}
	
	/**
	 * Private copy constructor, reached only through duplicate, so copy and copyShape both yield a
	 * RectangleLayer.
	 */
	private RectangleLayer(RectangleLayer layer) {
		super(layer);
	}
	
	@Override
	public final ShapeLayer copyShape() {
		return duplicate();
	}
	
	@Override
	public final Layer copy() {
		return duplicate();
	}
	
	private RectangleLayer duplicate() {
		return new RectangleLayer(this);
	}
}
