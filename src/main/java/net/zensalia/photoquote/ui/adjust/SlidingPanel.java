/*
 * Shows or hides a view by sliding it vertically while fading it, and records the requested state
 * in shown. setVisible makes the view visible, then animates at once or, before the first layout,
 * through PanelLayoutListener.
 */
package net.zensalia.photoquote.ui.adjust;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SlidingPanel {
    protected volatile boolean shown;
    protected View view;

    public SlidingPanel(View view) {
        this.view = view;
    }

    public final View getRoot() {
        return this.view;
    }

    public final synchronized boolean isShown() {
        return this.shown;
    }

    public final void setVisible(boolean show) {
        // The view is made visible even when hiding, so the fade-out can be seen.
        this.view.setVisibility(View.VISIBLE);
        if (this.view.getHeight() <= 0) {
            // wait for the first layout so the height is known
            this.view.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(this, show));
        } else {
            animateTo(show);
        }
    }

    final void animateTo(boolean show) {
        // shown changes when the animation starts, not when it ends.
        this.shown = show;
        // Showing starts one view height below and transparent, hiding starts in place and opaque;
        // e.g. with a height of 300 px, showing moves translationY from 300 to 0 over 240 ms.
        this.view.setTranslationY(show ? this.view.getHeight() : 0.0f);
        this.view.setAlpha(show ? 0.0f : 1.0f);
        // Only hiding gets PanelAnimatorListener, which sets the view to GONE at the end; showing
        // clears any earlier listener.
        this.view.animate().alpha(show ? 1.0f : 0.0f).translationY(show ? 0.0f : this.view.getHeight()).setDuration(240).setInterpolator(new AccelerateInterpolator()).setListener(show ? null : new PanelAnimatorListener(this)).start();
    }
}
