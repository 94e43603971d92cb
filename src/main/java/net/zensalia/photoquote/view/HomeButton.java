/*
 * Gives a button ripple touch feedback, keeping all drawing state in a PulseEffect that each
 * constructor creates through initRipple. A down touch records the touch point, sizes the target
 * to 1.2 times the larger side, and starts an InterpolatedAnimation driven by GrowUpdater on the
 * view. An up or cancel touch marks the effect as released and starts the pulse only when no
 * animation is running or pending. onDraw paints the circle and a rounded background tint from the
 * effect's alpha fields, and then lets the button draw its own content on top.
 */
package net.zensalia.photoquote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import net.zensalia.photoquote.util.GrowUpdater;
import net.zensalia.photoquote.util.InterpolatedAnimation;
import net.zensalia.photoquote.util.PulseEffect;

/**
 * {@link Button} with a ripple-like touch feedback: a circle growing from the
 * touch point drawn over a rounded background highlight.
 * <p>
 * Implementation doesn't use drawable states. It reacts on touch events
 * and handles colors itself.
 */
public class HomeButton extends Button {

    /**
     * The effect is null only until initRipple runs, and both handlers skip the effect while it is
     * null.
     */
    private PulseEffect ripple;

    public HomeButton(Context context) {
        super(context);
        initRipple();
    }

    public HomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple();
    }

    public HomeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple();
    }

    // Touch events start and end the ripple effect.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ripple != null) {
            PulseEffect effect = ripple;
            // Cancel and up share the same release handling. While the effect is animating or a
            // restart is pending, only the released flag is set and startPulse is left alone.
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                effect.released = true;
                if (!effect.animating && !effect.restartPending) {
                    effect.startPulse();
                }
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                effect.released = true;
                if (!effect.animating && !effect.restartPending) {
                    effect.startPulse();
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Example: a 300 by 120 button gives a larger side of 300, which becomes a
                // targetSize of 360 after the 1.2 factor.
                effect.targetSize = effect.view.getWidth() > effect.view.getHeight()
                        ? effect.view.getWidth() : effect.view.getHeight();
                effect.targetSize = (int) (effect.targetSize * 1.2);
                effect.released = false;
                effect.touchX = event.getX();
                effect.touchY = event.getY();
                // The circle starts at full maxAlpha with no background tint; onDraw then derives
                // the background from the circle's alpha as it changes.
                effect.circleAlpha = effect.maxAlpha;
                effect.backgroundAlpha = 0;
                InterpolatedAnimation animation = new InterpolatedAnimation(effect,
                        new GrowUpdater(effect));
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(effect.duration);
                animation.setAnimationListener(effect.animationListener);
                effect.view.startAnimation(animation);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ripple != null) {
            PulseEffect effect = ripple;
            if (effect.animateRadius) {
                effect.clipPath.reset();
                effect.circlePaint.setAlpha(effect.circleAlpha);
                effect.bounds.set(0.0F, 0.0F, effect.view.getWidth(), effect.view.getHeight());
                effect.clipPath.addRoundRect(effect.bounds, effect.backgroundRadius,
                        effect.backgroundRadius, Path.Direction.CW);
                // Clipping to the rounded bounds only happens on a software canvas, and the
                // software layer set in initRipple makes this the path normally taken.
                if (!canvas.isHardwareAccelerated()) {
                    canvas.clipPath(effect.clipPath);
                }
                canvas.drawCircle(effect.touchX, effect.touchY, effect.radius, effect.circlePaint);
            }
            effect.backgroundPath.reset();
            // While the circle is below full opacity, the background takes half its alpha. With
            // maxAlpha at 34, a circleAlpha of 34 gives a backgroundAlpha of 17.
            if (effect.animateRadius && effect.circleAlpha != 255) {
                effect.backgroundAlpha = effect.circleAlpha / 2;
            }
            effect.backgroundPaint.setAlpha(effect.backgroundAlpha);
            effect.bounds.set(0.0F, 0.0F, effect.view.getWidth(), effect.view.getHeight());
            canvas.drawRoundRect(effect.bounds, effect.backgroundRadius,
                    effect.backgroundRadius, effect.backgroundPaint);
        }
        // The tint and circle are painted before super.onDraw, so the button's text is drawn over
        // them.
        super.onDraw(canvas);
    }

    private void initRipple() {
        ripple = new PulseEffect(this);
        ripple.animateRadius = true;
        // The duration is in milliseconds and is applied to each grow animation started on a down
        // touch.
        ripple.duration = 720;
        // Translucent white for both the circle and the background
        ripple.maxAlpha = Color.alpha(0x22FFFFFF);
        ripple.circleAlpha = 0;
        ripple.circlePaint.setColor(0x22FFFFFF);
        ripple.circlePaint.setAlpha(ripple.circleAlpha);
        ripple.backgroundPaint.setColor(0x22FFFFFF);
        ripple.backgroundPaint.setAlpha(ripple.backgroundAlpha);
        // A radius of 0 makes both the clip path and the background plain rectangles.
        ripple.backgroundRadius = 0;
        // A software layer makes onDraw take the branch that clips to the path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
