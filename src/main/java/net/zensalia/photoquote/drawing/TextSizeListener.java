/*
 * Handles the text-size tool button. A click hides the tool menu and opens a slider seeded with
 * the layer's current text size and the constant 64. Slider moves come back through a
 * TextSizeCallback, which reads the layer and the canvas view from this listener's fields.
 */
package net.zensalia.photoquote.drawing;

import android.view.View;

import net.zensalia.photoquote.ui.adjust.AdjustmentPanel;
import net.zensalia.photoquote.ui.adjust.PopupPanel;
import net.zensalia.photoquote.widget.SelectionView;

final class TextSizeListener implements View.OnClickListener {
    final TextLayer owner;
    final PopupPanel toolMenu;
    final AdjustmentPanel valuePicker;
    final SelectionView canvasView;

    TextSizeListener(final TextLayer owner, final PopupPanel toolMenu, final AdjustmentPanel valuePicker, final SelectionView canvasView) {
        this.owner = owner;
        this.toolMenu = toolMenu;
        this.valuePicker = valuePicker;
        this.canvasView = canvasView;
    }

    @Override
    public final void onClick(final View v) {
        toolMenu.setVisible(false);
        valuePicker.showSlider(owner.getInt("text.size"), 64, new TextSizeCallback(this));
    }
}
