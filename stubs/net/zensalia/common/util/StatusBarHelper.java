// Stand-in for the maker's shared library (not served by any registry): switches the activity's
// window between a translucent and an opaque status bar, and shows or hides the status bar.
package net.zensalia.common.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarHelper {
    private final Window window;

    public StatusBarHelper(Activity activity) {
        this.window = activity.getWindow();
    }

    public void setTranslucent(boolean translucent) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
