/*
 * Builds the settings screen from the setting XML and connects the Facebook, Twitter, signature,
 * changelog and credit preferences to their listeners. The Facebook checkbox follows the active
 * session through UiLifecycleHelper, and this fragment forwards its lifecycle and activity-result
 * calls to that helper. The Twitter checkbox is checked when stored credentials exist, and its
 * name comes from a background thread or from the login result. The version preference shows the
 * package's version name and code.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.TwitterManager;

public class SettingFragment extends PreferenceFragment {

    /**
     * UiLifecycleHelper ties the Facebook session tracking to the fragment lifecycle
     */
    private UiLifecycleHelper uiHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Facebook helper finish login or permission requests it
        // started.
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code TwitterPreferenceListener starts the login with; data carries the
        // username shown as the checked summary.
        if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            // Connected to Twitter!
            CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(R.string.p_k_social_twitter));
            pref.setChecked(true);
            pref.setSummaryOn(data.getStringExtra("username"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        if (listView != null) {
            // Only the top padding grows by the grid padding, and with clipping off the list
            // scrolls under that padding instead of being cut at it.
            listView.setPadding(listView.getPaddingLeft(),
                    listView.getPaddingTop() + getResources()
                            .getDimensionPixelSize(R.dimen.ui_grid_padding),
                    listView.getPaddingRight(),
                    listView.getPaddingBottom());
            listView.setClipToPadding(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before the other lifecycle and result methods run, because they
        // all call it; it is given no status callback.
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        uiHelper.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);

        // Initialize Facebook preference
        CheckBoxPreference fb = (CheckBoxPreference) findPreference(getString(R.string.p_k_social_facebook));
        fb.setOnPreferenceChangeListener(new FacebookPreferenceListener(this, fb));
        // A session that is already open is shown as connected without a new login.
        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
            // Still connected
            connectFacebook(fb);
        }

        // Initialize Twitter preference
        CheckBoxPreference tw = (CheckBoxPreference) findPreference(getString(R.string.p_k_social_twitter));
        tw.setOnPreferenceChangeListener(new TwitterPreferenceListener(this, tw));
        // Stored credentials check the box at once; the display name needs a network call, so
        // TwitterUserThread fetches it.
        if (TwitterManager.hasStoredCredentials()) {
            tw.setChecked(true);
            new TwitterUserThread(this, tw).start();
        }

        // Initialize signature preference
        Preference prefSignature = findPreference(getString(R.string.p_k_quoting_mysign));
        prefSignature.setOnPreferenceClickListener(new SignatureClickListener(this));

        // Changelog
        findPreference(getString(R.string.p_k_about_changelog)).setOnPreferenceClickListener
                (new ChangelogClickListener(this));

        // App's version
        PackageInfo pInfo = null;
        // If the package isn't found, pInfo stays null and the summary falls back to N/A.
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pInfo != null) {
            // For example, version name 1.2 and code 5 show as 1.2 (5).
            findPreference(getString(R.string.p_k_about_version)).setSummary(pInfo.versionName + " (" + pInfo
                    .versionCode + ")");
        } else {
            findPreference(getString(R.string.p_k_about_version)).setSummary("N/A");
        }

        findPreference(getString(R.string.p_k_about_credit)).setOnPreferenceClickListener
                (new CreditClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Connect to FB and update preference for given checkbox
     */
    final void connectFacebook(final CheckBoxPreference preference) {
        // Checks the box at once; the asynchronous me request then reports to
        // FacebookNameCallback, which is given this preference.
        preference.setChecked(true);
        Request.newMeRequest(Session.getActiveSession(), new FacebookNameCallback(this, preference))
                .executeAsync();
    }
}
