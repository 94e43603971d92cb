package net.zensalia.photoquote.ui;

import android.view.View;

import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class HandwritingToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	HandwritingToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Resets handles to QUAD before calling startHandwriting, then shows the editing toolbar again.
		HandleManager.INSTANCE.setMode(HandleMode.QUAD);
		EditorActivity.startHandwriting(activity);
		activity.showEditingToolbar();
	}
}
