/*
 * Canvas where the user draws a signature above a dashed baseline. Finished strokes are kept in
 * the activity's signature and rendered into an offscreen bitmap sized to the view. The stroke in
 * progress is a Path plus its point lists, drawn on top each frame. Every stroke drawing is
 * wrapped between enlargeStrokeWidth and restoreStrokeWidth. redrawStrokes rebuilds the bitmap
 * after a color or width change.
 */
package net.zensalia.photoquote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zensalia.photoquote.drawing.ShapePath;

final class SignatureCanvasView extends View {
	final SignatureDrawerActivity activity;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint guidePaint;
	private Path guidePath;
	private Path path = new Path();
	/**
	 * Points of the stroke in progress, filled from DOWN and MOVE events; they become a ShapePath
	 * on ACTION_UP.
	 */
	private List<Float> xPoints;
	private List<Float> yPoints;

	public SignatureCanvasView(SignatureDrawerActivity activity, Context context) {
		super(context);
		this.activity = activity;
		xPoints = new ArrayList<>();
		yPoints = new ArrayList<>();

		guidePaint = new Paint();
		guidePaint.setStyle(Paint.Style.STROKE);
		guidePaint.setStrokeWidth(3f);
		guidePaint.setColor(Color.GRAY);
		guidePaint.setAlpha(180);
		guidePaint.setPathEffect(new DashPathEffect(new float[]{20, 6}, 0));
		guidePath = new Path();
	}

	/**
	 * Clears the bitmap to transparent and draws every saved stroke again. Before the first size
	 * change there is no bitmap, so only invalidate runs, and onSizeChanged draws the strokes
	 * later.
	 */
	public final void redrawStrokes() {
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (activity.strokePaint != null) {
				SignatureDrawerActivity.enlargeStrokeWidth(activity);
				for (ShapePath stroke : activity.signature.strokes)
					stroke.draw(canvas, activity.strokePaint);
				SignatureDrawerActivity.restoreStrokeWidth(activity);
			}
		}
		invalidate();
	}

	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				SignatureDrawerActivity.markModified(activity);
				path.moveTo(x, y);
				xPoints.add(x);
				yPoints.add(y);
				break;
			case MotionEvent.ACTION_UP:
				int count = xPoints.size();
				float[] xs = new float[count], ys = new float[count];
				for (int i = 0; i < count; i++) {
					xs[i] = xPoints.get(i);
					ys[i] = yPoints.get(i);
				}

				// The width is read before enlargeStrokeWidth, so the stored stroke keeps the
				// paint's normal width.
				ShapePath shapePath = new ShapePath(xs, ys, (int) activity.strokePaint.getStrokeWidth());
				activity.signature.addStroke(shapePath);
				SignatureDrawerActivity.enlargeStrokeWidth(activity);
				// Only the new stroke is drawn into the bitmap; the earlier strokes are already
				// there.
				shapePath.draw(canvas, activity.strokePaint);
				SignatureDrawerActivity.restoreStrokeWidth(activity);

				// Reset after committing, so the live path that onDraw strokes is empty again.
				xPoints.clear();
				yPoints.clear();
				path.reset();
				break;
			// A cancelled stroke is dropped, so the next DOWN starts a fresh one.
			case MotionEvent.ACTION_CANCEL:
				xPoints.clear();
				yPoints.clear();
				path.reset();
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves under 4 px on both axes from the last kept point are dropped. From
				// (10,10), a move to (12,13) is ignored, while a move to (15,11) is kept because
				// dx is 5.
				float dx = Math.abs(x - xPoints.get(xPoints.size() - 1));
				float dy = Math.abs(y - yPoints.get(yPoints.size() - 1));
				if (dx >= 4f || dy >= 4f) {
					// Curves through the last kept point toward the midpoint between it and the
					// new point, which smooths the live line.
					path.quadTo(
							xPoints.get(xPoints.size() - 1), yPoints.get(yPoints.size() - 1),
							(xPoints.get(xPoints.size() - 1) + x) / 2,
							(yPoints.get(yPoints.size() - 1) + y) / 2);
					xPoints.add(x);
					yPoints.add(y);
				}
				break;
		}

		invalidate();
		// performClick runs on every touch event handled here, not only on a tap.
		performClick();

		return true;
	}

	public final boolean performClick() {
		return super.performClick();
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Each size change creates a new bitmap, so the saved strokes are drawn into it again
		// below.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		// redraw
		if (activity.signature != null && activity.strokePaint != null) {
			SignatureDrawerActivity.enlargeStrokeWidth(activity);
			for (ShapePath stroke : activity.signature.strokes)
				stroke.draw(canvas, activity.strokePaint);
			SignatureDrawerActivity.restoreStrokeWidth(activity);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// guide
		canvas.drawColor(Color.WHITE);
		guidePath.reset();
		// The baseline spans 8% to 92% of the width at 68% of the height; on a 1000x500 view it
		// runs from (80,340) to (920,340).
		guidePath.moveTo(0.08f * getWidth(), 0.68f * getHeight());
		guidePath.lineTo(0.92f * getWidth(), 0.68f * getHeight());
		canvas.drawPath(guidePath, guidePaint);

		if (activity.strokePaint != null) {
			// Saved strokes come from the bitmap; only the live path is stroked on every frame.
			canvas.drawBitmap(bitmap, 0, 0, activity.strokePaint);

			// The style is forced to STROKE so the open path is not filled.
			activity.strokePaint.setStyle(Paint.Style.STROKE);
			SignatureDrawerActivity.enlargeStrokeWidth(activity);
			canvas.drawPath(path, activity.strokePaint);
			SignatureDrawerActivity.restoreStrokeWidth(activity);
		}
	}
}
