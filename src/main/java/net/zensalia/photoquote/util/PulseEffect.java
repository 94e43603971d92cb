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
    public int baseSize;

    public boolean animateRadius = false;
    public float centerX;
    public float centerY;

    /**
     * Length of one pulse in milliseconds.
     */
    public int duration = 200;

    public int fadeAlpha = 255;
    public int maxAlpha = 255;
    public int alpha = 0;

    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    
    public Path fillPath = new Path();
    public Path strokePath = new Path();

    public RectF bounds = new RectF();

    public boolean visible = false;
    public boolean animating = false;
    public boolean restartPending = false;

    /**
     * This listener starts a new pulse on every animation end, so an animation it is attached to
     * keeps repeating.
     */
    public Animation.AnimationListener animationListener = new PulseListener(this);

    public PulseEffect(View view) {
        this.view = view;
    }

    /**
     * starts the pulse effect
     */
    public void startPulse() {
        // Each pulse gets a fresh fade-out from maxAlpha to 0; restartPending stays true until the
        // listener's onAnimationStart clears it.
        InterpolatedAnimation pulseAnim = new InterpolatedAnimation(this, new FadeOutUpdater(this));
        pulseAnim.setDuration(duration);
        view.startAnimation(pulseAnim);
        restartPending = true;
    }
}
