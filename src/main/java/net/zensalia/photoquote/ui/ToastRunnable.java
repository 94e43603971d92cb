/*
 * Shows the explorer source's current error message as a short toast; run it on the UI thread,
 * since toasts need it.
 */
package net.zensalia.photoquote.ui;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final ExplorerActivity activity;

    ToastRunnable(ExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.source.getErrorMessage(activity), Toast.LENGTH_SHORT).show();
    }
}
