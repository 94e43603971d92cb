/*
 * Closes the settings activity by calling finish() on it when the listened view is clicked.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class CloseSettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CloseSettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
