/*
 * Holds the changing drawing state of a pulse on one view. The updaters write its radius and alpha
 * fields and invalidate the view, whose drawing reads them. startPulse runs a fade-out animation,
 * and PulseListener sets the animating and restartPending flags around it.
 */
package net.zensalia.photoquote.util;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;

/**
 * Holds the state of the pulse effect.
 */
public final class PulseEffect {

    public View view;

    public float radius;
    public int targetSize;
    public int backgroundRadius;

    public boolean animateRadius = false;
    public float touchX;
    public float touchY;

    /**
     * Animation length in milliseconds, read each time startPulse runs.
     */
    public int duration = 200;

    public int backgroundAlpha = 255;
    public int maxAlpha = 255;
    public int circleAlpha = 0;

    public Paint circlePaint = new Paint();
    public Paint backgroundPaint = new Paint();
    
    public Path clipPath = new Path();
    public Path backgroundPath = new Path();

    public RectF bounds = new RectF();

    public boolean released = false;
    public boolean animating = false;
    public boolean restartPending = false;

    public Animation.AnimationListener animationListener = new PulseListener(this);

    public PulseEffect(View view) {
        this.view = view;
    }

    /**
     * starts the pulse effect
     */
    public void startPulse() {
        InterpolatedAnimation pulseAnim = new InterpolatedAnimation(this, new FadeOutUpdater(this));
        pulseAnim.setDuration(duration);
        view.startAnimation(pulseAnim);
        // Set after scheduling; PulseListener.onAnimationStart clears it once the animation
        // actually begins.
        restartPending = true;
    }
}
