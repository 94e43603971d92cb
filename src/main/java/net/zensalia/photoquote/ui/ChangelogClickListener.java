/*
 * Preference click handler that shows the dialog from ReviewPrompt.buildDialog(true) on the
 * settings screen's activity. It returns true to mark the click as handled.
 */
package net.zensalia.photoquote.ui;

import android.preference.Preference;

final class ChangelogClickListener implements Preference.OnPreferenceClickListener {
	final SettingFragment settingsFragment;

	ChangelogClickListener(SettingFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	public final boolean onPreferenceClick(Preference preference) {
		new net.zensalia.common.util.ReviewPrompt(settingsFragment.getActivity()).buildDialog(true).show();
		return true;
	}
}
