/*
 * Handles the signature tool in the editor. After setting QUAD handles, it opens
 * SignatureDrawerActivity for a result with request code 227 when no signature is saved (null or
 * empty). Otherwise it pastes the saved one straight away. The editor's result handling must use
 * the same code.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.view.HandleManager;
import net.zensalia.photoquote.view.HandleMode;

final class SignatureToolClickListener implements View.OnClickListener {
	final EditorActivity activity;

	SignatureToolClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		HandleManager.INSTANCE.setMode(HandleMode.QUAD);
		if (TextUtils.isEmpty(AppPreferences.INSTANCE.getSavedSign()))
			activity.startActivityForResult(
					new Intent(activity, SignatureDrawerActivity.class),
					227);
		else
			activity.pasteHandwriting();
	}
}
