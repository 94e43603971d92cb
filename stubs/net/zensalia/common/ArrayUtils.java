// Stand-in for the maker's shared library (not served by any registry): array helpers.
package net.zensalia.common;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A new array of the given length holding the first values of the source (zeros past its end). */
    public static float[] copyOf(float[] source, int length) {
        float[] copy = new float[length];
        System.arraycopy(source, 0, copy, 0, Math.min(source.length, length));
        return copy;
    }
}
