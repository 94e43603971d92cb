/*
 * Adapts an Android Animation to a FloatUpdater. On each frame it passes the interpolated time,
 * usually from 0 to 1, straight to the updater, which changes the shared PulseEffect.
 */
package net.zensalia.photoquote.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class InterpolatedAnimation extends Animation {
    final PulseEffect owner;
    
    private FloatUpdater updater;

    public InterpolatedAnimation(PulseEffect owner, FloatUpdater updater) {
        super();
        this.owner = owner;
        this.updater = updater;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
            Transformation t) {
        updater.onUpdate(interpolatedTime);
    }
}
