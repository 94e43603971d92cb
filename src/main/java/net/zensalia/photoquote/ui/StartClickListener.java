/*
 * Forwards clicks on its view to the main activity's handleStartClick, whichever view was clicked.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleStartClick();
    }
}
