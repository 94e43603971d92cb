// Stand-in for the maker's shared library (not served by any registry): debug logging tagged with
// the caller's class name.
package net.zensalia.common;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(Object source, String message) {
        Log.d(source.getClass().getSimpleName(), message);
    }
}
