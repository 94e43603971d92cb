/*
 * Handles the text-color tool button. A click hides the tool menu and opens the color picker
 * seeded with the layer's current text color. Picker changes come back through a new
 * TextColorCallback, which reads the layer and the canvas view from this listener's fields.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

final class TextColorListener implements View.OnClickListener {
    final TextLayer owner;
    final PopupPanel toolMenu;
    final AdjustmentPanel valuePicker;
    final SelectionView canvasView;

    TextColorListener(final TextLayer owner, final PopupPanel toolMenu, final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        this.owner = owner;
        this.toolMenu = toolMenu;
        this.valuePicker = valuePicker;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        toolMenu.setVisible(false);
        valuePicker.showColorPicker(owner.getInt("text.color"), new TextColorCallback(this));
    }
}
