/*
 * Closes the explorer activity when the attached view is clicked, whichever view it was.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class ExplorerCloseListener implements View.OnClickListener {
    final ExplorerActivity activity;

    ExplorerCloseListener(ExplorerActivity explorerActivity) {
        activity = explorerActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
