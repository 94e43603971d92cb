/*
 * Draws an endless loading animation: the logo inside a circular clip, with a translucent gradient
 * fill beneath it. The fill first grows from the top edge down to the full height over 1500 ms and
 * then fades over 800 ms. It then grows from the bottom edge up over 1500 ms and fades again,
 * after which the cycle repeats. Phase timing comes from the wall clock, measured from
 * phaseStartTime. Each onDraw call invalidates the view, so frames keep coming for as long as the
 * view is drawn.
 */
package net.zensalia.photoquote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import net.zensalia.photoquote.R;

public class LogoLoadingView extends View {
    private Path path;
    private Bitmap logo;
    private Paint logoPaint, shaderPaint;
    private RectF clipRect;
    private int logoWidth, logoHeight;
    private long phaseStartTime;
    private int phase;

    public LogoLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LogoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LogoLoadingView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (logo != null) {
            setMeasuredDimension(logo.getWidth() | MeasureSpec.EXACTLY,
                    logo.getHeight() | MeasureSpec.EXACTLY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (logo != null) {
            // This is the number of milliseconds since the current phase began, and it is reset at
            // each phase switch.
            long timeThisPhase = System.currentTimeMillis() - phaseStartTime;
            path.reset();
            // The clip circle is centred on the logo with a radius of half its width; for a 101 px
            // wide logo, integer division gives a centre x of 50 and a radius of 50.
            path.addCircle(logoWidth / 2, logoHeight / 2, logoWidth / 2, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(path);

            if (phase == LoadingPhase.RISING) {
                // On the frame where the phase switches, the growing fill is skipped. The 1500 ms
                // are subtracted so the fade block below, reached in the same frame, starts from
                // the overshoot; for example, 1516 ms elapsed leaves 16 ms of fade.
                if (timeThisPhase > 1500) {
                    timeThisPhase -= 1500;
                    phaseStartTime = System.currentTimeMillis();
                    phase = LoadingPhase.FADE_AFTER_RISE;
                } else {
                    // Example: for a 200 px logo, 750 ms into the phase the fill covers y from 0
                    // to 100.
                    float top = (float) logoHeight * timeThisPhase / 1500;
                    clipRect.set(0, 0, logoWidth, top);
                    shaderPaint.setAlpha(42);
                    shaderPaint.setShader(createShader(top));
                    canvas.drawRect(clipRect, shaderPaint);
                }
            }

            if (phase == LoadingPhase.FALLING) {
                if (timeThisPhase > 1500) {
                    timeThisPhase -= 1500;
                    phaseStartTime = System.currentTimeMillis();
                    phase = LoadingPhase.FADE_AFTER_FALL;
                } else {
                    // Example: for a 200 px logo, 375 ms into the phase the edge is at 150,
                    // filling the bottom quarter.
                    float top = logoHeight * (1.f - timeThisPhase * 1.f / 1500);
                    clipRect.set(0, top, logoWidth, logoHeight);
                    shaderPaint.setAlpha(42);
                    shaderPaint.setShader(createShader(top));
                    canvas.drawRect(clipRect, shaderPaint);
                }
            }

            if (phase == LoadingPhase.FADE_AFTER_FALL
                    || phase == LoadingPhase.FADE_AFTER_RISE) {
                // After 800 ms the fade switches to the opposite growing phase; it never returns
                // to the phase it followed.
                if (timeThisPhase > 800) {
                    phaseStartTime = System.currentTimeMillis();
                    phase = phase == LoadingPhase.FADE_AFTER_FALL ? LoadingPhase.RISING
                            : LoadingPhase.FALLING;
                } else {
                    // The fade redraws the last fill rectangle with its alpha falling linearly
                    // from 42 to 0; at 400 ms the alpha is 21.
                    shaderPaint.setAlpha((int) ((1 - timeThisPhase * 1.f / 800) * 42));
                    canvas.drawRect(clipRect, shaderPaint);
                }
            }

            // Draw the logo over the fill
            canvas.drawBitmap(logo, 0, 0, logoPaint);
            // Invalidating from onDraw requests the next frame, which drives the animation.
            // restore then removes the circular clip.
            invalidate();
            canvas.restore();
        }
    }

    private void init() {
        path = new Path();

        // The logo is decoded once, and its size sets every piece of geometry used in onDraw.
        logo = BitmapFactory.decodeResource(getResources(),
                R.drawable.loading_logo);
        logoPaint = new Paint();
        logoPaint.setAntiAlias(true);
        logoPaint.setStyle(Paint.Style.FILL);
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setAlpha(100);
        clipRect = new RectF();

        logoWidth = logo.getWidth();
        logoHeight = logo.getHeight();

        phase = LoadingPhase.RISING;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer is used so the circular clipPath is applied by software rendering.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The gradient is rebuilt on each growing frame because its end follows the moving edge. CLAMP
     * holds the end colours beyond the two points, so the region past the edge stays solid.
     */
    private LinearGradient createShader(float shaderTop) {
        // The gradient runs from transparent to opaque white. It starts at the top while
        // rising and at the bottom otherwise, and ends at the fill edge.
        return new LinearGradient(0, phase == LoadingPhase.RISING ? 0 : logoHeight, 0,
                shaderTop, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
    }

}
