package net.zensalia.photoquote.widget;

/**
 * The edit states of a {@link SelectionView}: what a touch on it does.
 */
public final class CanvasMode {

    /**
     * Holds only int constants; SelectionView.editState stores these as plain ints.
     */
    protected CanvasMode() {

    }

    /**
     * A drag draws the rectangle of a new layer.
     */
    public static final int DRAW_RECT = 1;

    /**
     * A drag moves the current layer.
     */
    public static final int MOVE = 2;

    /**
     * A drag draws a line from the touch down point to the finger.
     */
    public static final int DRAW_LINE = 3;

    /**
     * Each touch places the next point.
     */
    public static final int DRAW_POINTS = 4;

}
