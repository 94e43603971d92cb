/*
 * Turns a confirmed single tap on the selection view into a SelectionListener.onTap call.
 */
package net.zensalia.photoquote.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {
	SelectionGestureListener(SelectionView view) {
		this.view = view;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		if (view.listener != null) {
			// A tap is passed on unless the view is drawing a rectangle and the selection is
			// empty, or is placing points. Returning true makes SelectionView call performClick
			// and skip its own mode handling for that event.
			if (view.editState != CanvasMode.DRAW_RECT || !view.selectionRect.isEmpty()) {
				if (view.editState != CanvasMode.DRAW_POINTS) {
					view.listener.onTap(view);
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	final SelectionView view;
}
