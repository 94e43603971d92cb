/*
 * Copies the contents of the editor's text box into the current layer after each edit, storing
 * them as the text.content property.
 */
package net.zensalia.photoquote.ui;

import android.text.Editable;
import android.text.TextWatcher;

import net.zensalia.photoquote.drawing.TextLayer;

final class EditorTextWatcher implements TextWatcher {
    final EditorActivity activity;

    EditorTextWatcher(EditorActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        // The write happens only for a TextLayer and outside IDLE mode, so edits to the box while
        // idle, or with a non-text layer, leave every layer unchanged.
        if (this.activity.currentLayer != null && (this.activity.currentLayer instanceof TextLayer) && this.activity.editMode != EditMode.IDLE) {
            this.activity.currentLayer.setString("text.content", this.activity.textEditor.getText().toString());
        }
    }
}
