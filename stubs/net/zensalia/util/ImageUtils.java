// Stand-in for the maker's shared library (not served by any registry): image decoding helpers.
package net.zensalia.util;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The decoder's sample size for a downscale ratio: the largest power of two not above it, at
     * least 1 (a ratio of 3.0 gives 2).
     */
    public static int sampleSize(double ratio) {
        int size = Integer.highestOneBit((int) Math.floor(ratio));
        return size == 0 ? 1 : size;
    }
}
