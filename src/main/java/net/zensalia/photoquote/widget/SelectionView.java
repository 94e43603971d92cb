/*
 * Draws an editing overlay on top of the image and turns touches into edits according to
 * editState. onDraw paints the pending selection rectangle in view coordinates. It then draws
 * every visible layer under a transform that maps image coordinates to the view, and positions the
 * shared HandleManager handles for selected or active layers. onTouchEvent first offers each event
 * to a gesture detector for taps. It then builds a rectangle, sends drag deltas, sends a line, or
 * places polygon points, reporting each result to the SelectionListener. Nothing is drawn or
 * reported until a listener is set.
 */
package net.zensalia.photoquote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.Layer;
import net.zensalia.photoquote.drawing.LayerAction;
import net.zensalia.photoquote.drawing.PolygonLayer;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

public final class SelectionView extends View {
	public SelectionView(Context context, boolean interactive) {
		super(context);
		
		selectionRect = new RectF();
		editState = CanvasMode.DRAW_RECT;
		gestureDetector = new GestureDetector(context, new SelectionGestureListener(this));
		
		// Sets the colour of the static paint that all SelectionView instances and RectangleLayer
		// outlines share.
		SelectionView.paint.setColor(getResources().getColor(R.color.app_green));
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		this.interactive = interactive;
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (listener == null) {
			return;
		}
		
		RectF bounds = listener.getBounds();
		
		if (bounds == null) {
			return;
		}
		
		// The rectangle being dragged is drawn in view coordinates, before the image transform is
		// applied.
		if (interactive && editState == CanvasMode.DRAW_RECT) {
			canvas.drawRect(selectionRect, SelectionView.paint);
		}
		
		float scale = listener.getScale();
		
		List<Layer> layers = listener.getLayers(this);
		
		if (layers != null && !layers.isEmpty()) {
			// After this transform, an image point p lands at p * scale + bounds origin, matching
			// the handle positions computed below.
			canvas.save();
			canvas.translate(bounds.left, bounds.top);
			canvas.scale(scale, scale);
			// Records whether any layer in this pass has shown the handles, so a later layer in
			// state NONE does not hide them again.
			boolean handlesShown = false;
			
			for (Layer layer : layers) {
				if (layer == null || !layer.isVisible()) {
					continue;
				}
				
				layer.draw(canvas, false);
				
				// Only selected or editing layers get handles; a layer in state NONE hides the
				// shared handles, unless an earlier layer of this pass showed them.
				if (layer.getState() != LayerAction.SELECTED && layer.getState() != LayerAction.ACTIVE) {
					if (layer.getState() == LayerAction.NONE && !handlesShown) {
						HandleManager.INSTANCE.hideHandles();
					}
					
					continue;
				}
				
				if (layer instanceof PolygonLayer) {
					PolygonLayer poly = (PolygonLayer) layer;
					int pointCount = poly.getPoints().size();
					
					for (int i = 0; i < pointCount; ++i) {
						PointF point = poly.getPoints().get(i);
						// Handles live in view coordinates: x 10 with scale 2 and bounds.left 50
						// is placed at 70.
						float x = point.x * scale + bounds.left;
						float y = point.y * scale + bounds.top;
						
						HandleManager manager = HandleManager.INSTANCE;
						
						// Point handles are placed only while the manager is in SINGLE mode.
						if (manager.handles != null && manager.mode == HandleMode.SINGLE) {
							manager.trimHandles();
							
							// one handle per polygon point
							for (int count = manager.handles.size(); count <= i; count++) {
								manager.addHandle();
							}
							
							manager.handles.get(i).setPosition(x, y);
						}
					}
				} else {
					RectF layerBounds = layer.getBounds();
					
					float x1 = layerBounds.left * scale + bounds.left;
					float y1 = layerBounds.top * scale + bounds.top;
					float x2 = layerBounds.right * scale + bounds.left;
					float y2 = layerBounds.bottom * scale + bounds.top;
					
					HandleManager manager = HandleManager.INSTANCE;
					
					// handles at the middle of the left, top, right and bottom edges
					if (manager.handles != null && manager.mode == HandleMode.QUAD) {
						manager.trimHandles();
						// Handle order is left-edge middle, top middle, right-edge middle, bottom
						// middle.
						manager.handles.get(0).setPosition(x1, (y2 + y1) / 2.0F);
						manager.handles.get(1).setPosition((x1 + x2) / 2.0F, y1);
						manager.handles.get(2).setPosition(x2, (y1 + y2) / 2.0F);
						manager.handles.get(3).setPosition((x1 + x2) / 2.0F, y2);
					}
				}
				
				// Reached only for selected or active layers, after their handles are placed.
				HandleManager.INSTANCE.showHandles();
				handlesShown = true;
			}
			
			// Undoes the image transform so later drawing on this canvas uses view coordinates.
			canvas.restore();
		}
	}
	
	public final void setEditorActionListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	public final void setEditState(int editState) {
		this.editState = editState;
	}
	
	public final void setSquareDraw(boolean squareDraw) {
		this.squareDraw = squareDraw;
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!interactive) {
			return false;
		}
		
		// Taps are resolved first. A consumed tap is not also handled by the mode code below.
		if (gestureDetector.onTouchEvent(event)) {
			performClick();
			
			return true;
		}
		
		// Without a listener, rectangle touches are swallowed with no effect.
		if (editState == CanvasMode.DRAW_RECT) {
			if (listener == null) {
				return true;
			}
			
			float x = event.getX();
			float y = event.getY();
			
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startX = x;
					startY = y;
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					if (squareDraw) {
						// Square mode uses the larger drag distance as the side and grows away
						// from the start point. From (100,100) to (130,80), the side is 30, left
						// is 100, top is 70, giving (100,70)-(130,100).
						float offset = Math.max(Math.abs(x - startX), Math.abs(y - startY));
						float left = x > startX ? startX : startX - offset;
						float right = left + offset;
						float top = y > startY ? startY : startY - offset;
						float bottom = top + offset;
						
						selectionRect.set(left, top, right, bottom);
					} else {
						// Min and max keep the rectangle ordered in whichever direction the drag
						// goes.
						float left = Math.min(startX, x);
						float top = Math.min(startY, y);
						float right = Math.max(startX, x);
						float bottom = Math.max(startY, y);
						
						selectionRect.set(left, top, right, bottom);
					}
					
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					if (squareDraw) {
						float offset = Math.max(Math.abs(x - startX), Math.abs(y - startY));
						float left = x > startX ? startX : startX - offset;
						float right = left + offset;
						float top = y > startY ? startY : startY - offset;
						float bottom = top + offset;
						
						selectionRect.set(left, top, right, bottom);
					} else {
						float left = Math.min(startX, x);
						float top = Math.min(startY, y);
						float right = Math.max(startX, x);
						float bottom = Math.max(startY, y);
						
						selectionRect.set(left, top, right, bottom);
					}
					
					invalidate();
					
					// Only the lift reports the rectangle; moves only redraw it.
					RectF bounds = listener.getBounds();
					float scale = listener.getScale();
					
					// Without bounds, as in onDraw, there is nothing to convert to.
					if (bounds == null) {
						break;
					}
					
					// convert from view coordinates to image coordinates
					RectF rect = new RectF(selectionRect);
					// Example: a selection left of 70, with bounds.left 50 and scale 2, becomes
					// image x (70 - 50) / 2 = 10.
					rect.offset(-bounds.left, -bounds.top);
					rect.left /= scale;
					rect.top /= scale;
					rect.right /= scale;
					rect.bottom /= scale;
					
					listener.onRectChanged(rect);
					break;
			}
		} else if (editState == CanvasMode.MOVE) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The delta is taken from the previous event, and start is reset below, so
					// each move reports only its own step.
					selectionRect.offset(event.getX() - startX, event.getY() - startY);
					
					if (listener != null) {
						listener.onDrag(this, event.getX() - startX, event.getY() - startY);
					}
					
					startX = event.getX();
					startY = event.getY();
					break;
			}
		} else if (editState == CanvasMode.DRAW_LINE) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					// A tap without movement sends no line.
					moved = false;
					break;
				// Falls through to the ACTION_UP case, so each move, and the lift after a move,
				// sends the start and the current point.
				case MotionEvent.ACTION_MOVE:
					moved = true;
				case MotionEvent.ACTION_UP:
					if (moved && listener != null) {
						listener.setPoint(-1, startX, startY, event.getX(), event.getY());
					}
					
					break;
			}
		} else if (editState == CanvasMode.DRAW_POINTS) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (listener != null) {
						// Pre-increment gives each new touch the next point index; starting from
						// 0, the first touch sends index 1.
						listener.setPoint(++pointIndex, event.getX(), event.getY());
					}
					
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					if (listener != null) {
						// Moving or lifting updates the point that the latest touch created.
						listener.setPoint(pointIndex, event.getX(), event.getY());
					}
					
					break;
			}
		}
		
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	@Override
	public final boolean performClick() {
		return super.performClick();
	}
	
	/**
	 * The selection rectangle is kept in view coordinates.
	 */
	public RectF selectionRect;
	public int editState;
	public boolean squareDraw;
	public float startX, startY;
	public int pointIndex;
	
	private final boolean interactive;
	public boolean moved;
	SelectionListener listener;
	private GestureDetector gestureDetector;
	
	/**
	 * The static paint is shared across instances and also used for layer outlines; its colour is
	 * set in each constructor.
	 */
	public static final Paint paint = new Paint();
	
	static {
		// Dashes are 4 pixels on and 6 pixels off, stroked 2 pixels wide.
		float[] dashIntervals = { 4, 6 };
		
		SelectionView.paint.setStrokeWidth(2);
		SelectionView.paint.setStyle(Paint.Style.STROKE);
		SelectionView.paint.setPathEffect(new DashPathEffect(dashIntervals, 0));
	}
}
