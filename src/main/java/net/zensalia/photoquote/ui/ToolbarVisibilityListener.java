package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.ui.panel.PanelCloseListener;

final class ToolbarVisibilityListener implements PanelCloseListener {
	final EditorActivity activity;

	ToolbarVisibilityListener(EditorActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closing the adjustment panel restores the property panel in its place.
	 */
	@Override
	public final void onClose() {
		activity.adjustmentPanel.setVisible(false);
		activity.propertyPanel.setVisible(true);
	}
}
