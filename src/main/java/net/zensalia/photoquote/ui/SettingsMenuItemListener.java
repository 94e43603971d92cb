/*
 * When a toolbar menu item is clicked, opens the settings activity with a scene transition from
 * the main activity. It does not check which item was clicked, and returning true marks the click
 * as handled.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;

final class SettingsMenuItemListener implements android.support.v7.widget.Toolbar.OnMenuItemClickListener {
    final MainActivity activity;

    SettingsMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intent i = new Intent(activity, SettingActivity.class);
        Bundle extra = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
        ActivityCompat.startActivity(activity, i, extra);
        return true;
    }
}
