package net.zensalia.photoquote.ui;

import android.preference.CheckBoxPreference;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class FacebookNameCallback implements Request.GraphUserCallback {
	final SettingFragment settingsFragment;
	final CheckBoxPreference preference;

	FacebookNameCallback(SettingFragment settingsFragment, CheckBoxPreference preference) {
		this.settingsFragment = settingsFragment;
		this.preference = preference;
	}

	/**
	 * The Graph request can complete after the user has left, so the summary is only updated while
	 * the fragment's activity is there and not finishing, and only with a user (null when the
	 * request failed).
	 */
	public final void onCompleted(GraphUser user, Response response) {
		if (user != null && settingsFragment.getActivity() != null && !settingsFragment.getActivity().isFinishing())
			preference.setSummaryOn(user.getName());
	}
}
