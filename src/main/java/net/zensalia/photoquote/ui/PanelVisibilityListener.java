/*
 * Confirm callback for the signature drawer that hides the adjustment panel and brings back the
 * tool panel hidden by the color control.
 */
package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.adjust.ConfirmCallback;

final class PanelVisibilityListener implements ConfirmCallback {
	final SignatureDrawerActivity activity;

	PanelVisibilityListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.adjustmentPanel.setVisible(false);
		activity.toolPanel.setVisible(true);
	}
}
