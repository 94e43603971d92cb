package net.zensalia.photoquote.view;

/**
 * Used to abstract the modes of the drag handles.
 *
 */
public final class HandleMode {

    /**
     * Holds only int constants; mode fields store these as plain ints.
     */
    protected HandleMode() {

    }

    /**
     * Single handle mode.
     */
    public static final int SINGLE = 1;

    /**
     * Four handle mode.
     */
    public static final int QUAD = 2;

    private static final int[] VALUES =  new int[] { SINGLE, QUAD };

}
