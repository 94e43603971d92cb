/*
 * Flips the shape's border flag on each click of its tool button, then invalidates the canvas view
 * so the shape redraws with or without its outline.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.widget.SelectionView;

final class BorderToggleListener implements View.OnClickListener {
    final ShapeLayer owner;
    final SelectionView canvasView;

    BorderToggleListener(final ShapeLayer owner, final SelectionView canvasView) {
        this.owner = owner;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        owner.setBoolean("shape.border.on", !owner.getBoolean("shape.border.on"));
        canvasView.invalidate();
    }
}
