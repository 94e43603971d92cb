// Stand-in for the Google Mobile Ads SDK's banner size (not served by any registry): a width and
// height in dp; a width of -1 fills the container.
package com.google.android.gms.ads;

public final class d_2 {
    /** Full-width banner, 50 dp high. */
    public static final d_2 g = new d_2(-1, 50);

    final int width;
    final int height;

    d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
