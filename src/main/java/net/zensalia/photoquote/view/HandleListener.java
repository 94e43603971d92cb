package net.zensalia.photoquote.view;

/**
 * Used to listen to the points being moved.
 *
 */
public interface HandleListener {

    /**
     * Called when a single point is moved.
     *
     * @param x      x coord
     * @param y      y coord
     * @param handle which handle was moved
     */
    void onPointMoved(float x, float y, int handle);

    /**
     * Called when multiple points are moved (eg drag 4 corners).
     *
     * @param x0 x0
     * @param y0 y0
     * @param x1 x1
     * @param y1 y1
     */
    void onQuadMoved(float x0, float y0, float x1, float y1);

}
