/*
 * Keeps the viewer's status bar helper and toolbar in step with system UI visibility changes. The
 * fullscreen flag decides whether the status bar is visible, and a value of exactly VISIBLE,
 * meaning no flags are set, animates the toolbar back in. Each change is logged as a binary
 * string.
 */
package net.zensalia.photoquote.ui;

import android.view.View;

import net.zensalia.common.Logger;

final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PhotoViewerActivity activity;

    UiVisibilityListener(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if (activity.statusBarHelper != null) {
            // The status bar is shown while the fullscreen flag is cleared
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                activity.statusBarHelper.setStatusBarVisible(true);
            } else {
                activity.statusBarHelper.setStatusBarVisible(false);
            }
        }
        Logger.log(UiVisibilityListener.this, Integer.toBinaryString(visibility));
        if (visibility == View.VISIBLE) {
            activity.animateToolbarVisibility(activity.toolbar, true, true);
        }
    }
}
