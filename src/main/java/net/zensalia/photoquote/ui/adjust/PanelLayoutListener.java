/*
 * Defers a SlidingPanel's show or hide animation until the view has been laid out, then runs it
 * once.
 */
package net.zensalia.photoquote.ui.adjust;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import net.zensalia.common.util.DeviceUtils;

final class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SlidingPanel panel;
    final boolean show;

    PanelLayoutListener(SlidingPanel slidingPanel, boolean show) {
        this.panel = slidingPanel;
        this.show = show;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onGlobalLayout() {
        if (DeviceUtils.isJellyBeanOrLater()) {
            // Removing itself first makes it fire only once; the removeOnGlobalLayoutListener name
            // exists from Jelly Bean on, and older versions use removeGlobalOnLayoutListener.
            this.panel.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.panel.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // At this point the view has a measured height, which animateTo uses for the slide
        // distance.
        this.panel.animateTo(this.show);
    }
}
