package net.zensalia.photoquote.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ao;
import android.view.MenuItem;

import net.zensalia.photoquote.R;

final class DrawerMenuListener implements ao {
    final EditorActivity activity;

    DrawerMenuListener(EditorActivity activity) {
        this.activity = activity;
    }

    public final boolean a(MenuItem item) {
        // Returning false leaves other items unhandled here; both branches below consume
        // editor_list.
        if (item.getItemId() != R.id.editor_list) {
            return false;
        }
        if (DrawerLayout.f(this.activity.layerListView)) {
            this.activity.drawerLayout.a(false);
            return true;
        }
        this.activity.drawerLayout.b(8388613);
        return true;
    }
}
