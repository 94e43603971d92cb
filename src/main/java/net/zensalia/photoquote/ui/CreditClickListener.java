/*
 * Shows the credits in an alert dialog on the settings screen's activity. The message string is
 * parsed as HTML so its markup renders, and OK only dismisses. Returning true consumes the click.
 */
package net.zensalia.photoquote.ui;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.Html;

import net.zensalia.photoquote.R;

final class CreditClickListener implements Preference.OnPreferenceClickListener {
	final SettingFragment settingsFragment;

	CreditClickListener(SettingFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	public final boolean onPreferenceClick(Preference preference) {
		new AlertDialog.Builder(settingsFragment.getActivity())
				.setTitle(R.string.p_t_about_credit)
				.setMessage(Html.fromHtml(settingsFragment.getString(R.string.p_t_about_credit_content)))
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
		return true;
	}
}
