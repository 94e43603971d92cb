/*
 * Handles toolbar menu clicks for the editor and acts only on the editor_list item, which toggles
 * the end-side drawer: it closes all drawers when layerListView is open and otherwise opens the
 * END drawer.
 */
package net.zensalia.photoquote.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import net.zensalia.photoquote.R;

final class DrawerMenuListener implements Toolbar.OnMenuItemClickListener {
    final EditorActivity activity;

    DrawerMenuListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        // Returning false marks other items as not consumed here.
        if (item.getItemId() != R.id.editor_list) {
            return false;
        }
        if (this.activity.drawerLayout.isDrawerOpen(this.activity.layerListView)) {
            this.activity.drawerLayout.closeDrawers();
            return true;
        }
        this.activity.drawerLayout.openDrawer(Gravity.END);
        return true;
    }
}
