/*
 * Handles the thickness tool button. A click hides the tool menu and opens a slider seeded with
 * the shape's current border width and the constant 32. Slider moves come back through a
 * BorderWidthCallback, which reads the shape and the canvas view from this listener's fields.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

final class BorderWidthListener implements View.OnClickListener {
    final ShapeLayer owner;
    final PopupPanel toolMenu;
    final AdjustmentPanel valuePicker;
    final SelectionView canvasView;

    BorderWidthListener(final ShapeLayer owner, final PopupPanel toolMenu, final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        this.owner = owner;
        this.toolMenu = toolMenu;
        this.valuePicker = valuePicker;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        toolMenu.setVisible(false);
        valuePicker.showSlider(owner.getInt("shape.border.width"), 32, new BorderWidthCallback(this));
    }
}
