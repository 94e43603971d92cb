package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.panel.PanelCloseListener;

final class PanelVisibilityListener implements PanelCloseListener {
	final SignatureDrawerActivity activity;

	PanelVisibilityListener(SignatureDrawerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closing the adjustment panel brings back the tool panel it replaced.
	 */
	@Override
	public final void onClose() {
		activity.adjustmentPanel.setVisible(false);
		activity.toolPanel.setVisible(true);
	}
}
