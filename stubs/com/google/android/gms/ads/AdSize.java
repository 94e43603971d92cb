// Stand-in for the Google Mobile Ads SDK's banner size (not served by any registry): a width and
// height in dp; a width of -1 fills the container.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full-width banner, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
