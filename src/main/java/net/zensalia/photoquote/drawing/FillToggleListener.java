/*
 * Flips the shape's fill flag on each click of its tool button, then invalidates the canvas view
 * so the shape redraws filled or hollow.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;

final class FillToggleListener implements View.OnClickListener {
    final ShapeLayer owner;
    final SelectionView canvasView;

    FillToggleListener(final ShapeLayer owner, final SelectionView canvasView) {
        this.owner = owner;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        owner.setBoolean("shape.fill.on", !owner.getBoolean("shape.fill.on"));
        canvasView.invalidate();
    }
}
