/*
 * Animates a Rect by interpolating each edge on its own and truncating the result to int.
 */
package net.zensalia.photoquote.view;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        return new Rect(
                lerp(start.left, end.left, fraction),
                lerp(start.top, end.top, fraction),
                lerp(start.right, end.right, fraction),
                lerp(start.bottom, end.bottom, fraction)
        );
    }

    private static int lerp(int a, int b, float fraction) {
        // The cast truncates toward zero, so going from 10 to 15 at fraction 0.5 gives 12.5,
        // stored as 12.
        return (int) (a + fraction * (b - a));
    }
}
