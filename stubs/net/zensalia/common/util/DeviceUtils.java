// Stand-in for the maker's shared library (not served by any registry): platform version checks.
package net.zensalia.common.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** API 16 (Jelly Bean) or later. */
    public static boolean isJellyBeanOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Same check as isJellyBeanOrHigher, under the name other callers use. */
    public static boolean isJellyBeanOrLater() {
        return isJellyBeanOrHigher();
    }

    /** Immersive full screen (API 19, KitKat) is available. */
    public static boolean supportsImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
