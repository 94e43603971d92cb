/*
 * Confirm callback for the editor that closes the adjustment panel and shows the property panel
 * again.
 */
package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.adjust.ConfirmCallback;

final class ToolbarVisibilityListener implements ConfirmCallback {
	final EditorActivity activity;

	ToolbarVisibilityListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.adjustmentPanel.setVisible(false);
		activity.propertyPanel.setVisible(true);
	}
}
