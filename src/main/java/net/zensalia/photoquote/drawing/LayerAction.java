package net.zensalia.photoquote.drawing;

/**
 * The editing states of a layer, and the editor's actions that put a layer in them. Layers store
 * these as plain ints.
 */
public final class LayerAction {

    /**
     * Holds only int constants; state fields store these as plain ints.
     */
    protected LayerAction() {

    }

    /**
     * No content yet: the layer draws nothing.
     */
    public static final int NONE = 1;

    /**
     * Being changed: drawn with its selection outline and handles.
     */
    public static final int ACTIVE = 2;

    /**
     * Opened for editing: drawn with its selection outline and handles.
     */
    public static final int SELECTED = 3;

    /**
     * Committed: drawn plain, without outline or handles.
     */
    public static final int COMMITTED = 4;

    /** A new layer has no content. */
    public static final int CREATE = NONE;

    /** A changed layer is active. */
    public static final int UPDATE = ACTIVE;

    /** A layer opened for editing is selected. */
    public static final int EDIT = SELECTED;

    /** A committed layer is drawn plain. */
    public static final int COMMIT = COMMITTED;

    private static final int[] VALUES = new int[] { NONE, ACTIVE, SELECTED, COMMITTED };

    /**
     * Returns the states in order; the state numbered n is at index n - 1.
     */
    public static int[] values() {
        return VALUES.clone();
    }

}
