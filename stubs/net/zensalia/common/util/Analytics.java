// Stand-in for the maker's shared library's analytics service (not served by any registry): a
// plain stand-in that records nothing, so the calls stay valid.
package net.zensalia.common.util;

import android.app.Activity;
import android.content.Context;

public final class Analytics {
    private Analytics() {
    }

    public static void init(Context context) {
    }

    public static void start(Activity activity) {
    }
}
