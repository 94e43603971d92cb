// Stand-in for the maker's shared library (not served by any registry): view helpers for the
// status bar height and for releasing a view's images once it is removed.
package net.zensalia.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class ViewRecycler {
    private ViewRecycler() {
    }

    /** The platform's status bar height in px, 0 when the platform does not define one. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId != 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Detaches the view's drawables, so they no longer hold the view and can be freed. */
    public static void recycle(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            ((ImageView) view).setImageDrawable(null);
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        view.setBackgroundDrawable(null);
    }
}
