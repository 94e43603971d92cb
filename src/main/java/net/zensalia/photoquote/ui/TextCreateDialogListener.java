/*
 * Creates a date text layer from the option chosen in a dialog, puts the editor into ADD mode,
 * shows the editing toolbar and a short help toast.
 */
package net.zensalia.photoquote.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.drawing.DateTextSource;
import net.zensalia.photoquote.drawing.SuppliedTextLayer;

final class TextCreateDialogListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;
    final String[] choices;

    TextCreateDialogListener(EditorActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The new layer is only held in currentLayer here.
        EditorActivity.changeEditMode(this.activity, EditMode.ADD);
        // which indexes choices, so the dialog items must match this array in order; the chosen
        // string is passed to DateTextSource.
        this.activity.currentLayer = new SuppliedTextLayer(new DateTextSource(this.choices[which]));
        this.activity.showEditingToolbar();
        // The toast uses the activity as its context.
        Toast.makeText(this.activity, R.string.help_create_text, Toast.LENGTH_SHORT).show();
    }
}
