package net.zensalia.photoquote.util;

/**
 * Provides the ability to update floats to create a custom animation.
 */
public interface FloatUpdater {
    /**
     * Called once per frame with the animation's interpolated progress, 0 at the start and 1 at
     * the end.
     */
    void onUpdate(float input);
}
