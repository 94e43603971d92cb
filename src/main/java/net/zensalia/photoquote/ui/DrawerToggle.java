/*
 * Couples the editor's drawer layout to the action bar toggle, with the drawer_open and
 * drawer_close strings describing the two states.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import net.zensalia.photoquote.R;

final class DrawerToggle extends ActionBarDrawerToggle {
    final EditorActivity activity;

    DrawerToggle(EditorActivity activity, Activity hostActivity, DrawerLayout drawer) {
        super(hostActivity, drawer, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // layerAdapter may not exist yet; when it does, the list is refreshed on every opening so
        // it shows layer changes made while the drawer was closed.
        if (this.activity.layerAdapter != null) {
            this.activity.layerAdapter.notifyDataSetChanged();
        }
    }
}
