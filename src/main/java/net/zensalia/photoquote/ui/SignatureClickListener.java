/*
 * Opens the signature drawing activity from the fragment's host activity with a scene transition,
 * and returns true so the preference click counts as handled. getActivity() is called three times,
 * so the fragment must be attached when the click happens.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.ActivityCompat;

final class SignatureClickListener implements Preference.OnPreferenceClickListener {
    final SettingFragment fragment;

    SignatureClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(fragment.getActivity(), SignatureDrawerActivity.class);
        Bundle extra = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity()).toBundle();
        ActivityCompat.startActivity(fragment.getActivity(), i, extra);
        return true;
    }
}
