// Stand-in for the maker's shared library (not served by any registry): releases a view that was
// removed from its parent.
package net.zensalia.util;

import android.view.View;

import net.zensalia.common.ViewRecycler;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void release(View view) {
        ViewRecycler.recycle(view);
    }
}
