/*
 * Handles the border-color tool button. A click hides the tool menu and opens the color picker
 * seeded with the shape's current border color. Picker changes come back through a new
 * BorderColorCallback, which reaches the shape and the canvas view through this listener's fields.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

final class BorderColorListener implements View.OnClickListener {
    final ShapeLayer owner;
    final PopupPanel toolMenu;
    final AdjustmentPanel valuePicker;
    final SelectionView canvasView;

    BorderColorListener(final ShapeLayer owner, final PopupPanel toolMenu, final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        this.owner = owner;
        this.toolMenu = toolMenu;
        this.valuePicker = valuePicker;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        toolMenu.setVisible(false);
        valuePicker.showColorPicker(owner.getInt("shape.border.color"), new BorderColorCallback(this));
    }
}
