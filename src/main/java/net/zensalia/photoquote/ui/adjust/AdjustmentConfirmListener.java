/*
 * Forwards a click on the panel's confirm button to the ConfirmCallback; with a null callback the
 * click does nothing.
 */
package net.zensalia.photoquote.ui.adjust;

import android.view.View;

final class AdjustmentConfirmListener implements View.OnClickListener {
    final AdjustmentPanel panel;
    final ConfirmCallback callback;

    AdjustmentConfirmListener(AdjustmentPanel panel, ConfirmCallback confirmCallback) {
        this.panel = panel;
        this.callback = confirmCallback;
    }

    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
