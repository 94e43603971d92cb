package net.zensalia.photoquote.view;

import net.zensalia.photoquote.drawing.ShapePath;

/**
 * Listens for completed strokes.
 *
 */
public interface OnStrokeCreatedListener {

    /**
     * fires when stroke is complete.
     * @param path the completed stroke
     */
    void onStrokeCreated(ShapePath path);

}
