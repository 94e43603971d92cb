/*
 * Callback set through which SelectionView gets its drawing context and reports drags, rectangles,
 * points and taps.
 */
package net.zensalia.photoquote.widget;

import android.graphics.RectF;

import java.util.List;

import net.zensalia.photoquote.drawing.Layer;

public interface SelectionListener {
	void onDrag(SelectionView view, float dx, float dy);
	
	void onRectChanged(RectF rect);
	
	List<Layer> getLayers(SelectionView view);
	
	void onTap(SelectionView view);
	
	float getScale();
	
	RectF getBounds();
	
	/**
	 * An index of -1 carries a two-point line; other indices address single polygon points.
	 */
	void setPoint(int index, float... points);
}
