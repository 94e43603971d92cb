/*
 * Reloads the explorer's photo sources through ExplorerActivity.loadSources each time the attached
 * view is clicked.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class ExplorerRefreshListener implements View.OnClickListener {
    final ExplorerActivity activity;

    ExplorerRefreshListener(ExplorerActivity explorerActivity) {
        activity = explorerActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadSources();
    }
}
