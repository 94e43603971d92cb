/*
 * Callback invoked when the adjustment panel's confirm button is clicked.
 */
package net.zensalia.photoquote.ui.adjust;

public interface ConfirmCallback {
    void onConfirm();
}
