package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.q;
import android.view.View;

final class DrawerToggle extends q {
    final EditorActivity activity;

    DrawerToggle(EditorActivity activity, Activity x, DrawerLayout drawer) {
        super(x, drawer);
        this.activity = activity;
    }

    public final void a(View drawerView) {
        // Refreshes the layer list after the base call; skipped while layerAdapter is still null.
        super.a(drawerView);
        if (this.activity.layerAdapter != null) {
            this.activity.layerAdapter.notifyDataSetChanged();
        }
    }
}
