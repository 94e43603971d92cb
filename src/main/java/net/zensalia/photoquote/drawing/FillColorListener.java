/*
 * Handles the fill-color tool button. A click hides the tool menu and opens the color picker
 * seeded with the shape's current fill color. Picker changes come back through a new
 * FillColorCallback, which reaches the shape and the canvas view through this listener's fields.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

final class FillColorListener implements View.OnClickListener {
    final ShapeLayer owner;
    final PopupPanel toolMenu;
    final AdjustmentPanel valuePicker;
    final SelectionView canvasView;

    FillColorListener(final ShapeLayer owner, final PopupPanel toolMenu, final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        this.owner = owner;
        this.toolMenu = toolMenu;
        this.valuePicker = valuePicker;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        toolMenu.setVisible(false);
        valuePicker.showColorPicker(owner.getInt("shape.fill.color"), new FillColorCallback(this));
    }
}
