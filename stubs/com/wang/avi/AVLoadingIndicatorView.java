/*
 * Stand-in for the AVLoadingIndicatorView library's view: a small animated loading spinner. It draws
 * three beating balls, or a rotating arc around a pulsing ball for "BallClipRotatePulseIndicator",
 * in the indicator colour, and animates while it is shown.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AVLoadingIndicatorView extends View {
    private static final long PERIOD = 900;
    private static final int DEFAULT_SIZE_DP = 48;
    /** A redraw every 50 ms; timed ticks, not one per frame, so a frame alone never starts the next. */
    private static final long FRAME = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private String indicator = "BallBeatIndicator";
    private int color = 0xFFFFFFFF;
    private long startTime = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (startTime >= 0) {
                invalidate();
                postDelayed(this, FRAME);
            }
        }
    };

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // The indicatorName and indicatorColor XML attributes are ignored here, unlike the
        // library, which reads them from attrs; only setIndicator and setIndicatorColor change
        // them.
        super(context, attrs);
    }

    /** The simple class name of the indicator to draw. */
    public void setIndicator(String indicatorName) {
        indicator = indicatorName;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.color = color;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Fades in, then runs like show(). */
    public void smoothToShow() {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        startAnimation(fade);
        show();
    }

    private void start() {
        if (startTime < 0) {
            startTime = System.currentTimeMillis();
            postDelayed(tick, FRAME);
        }
    }

    private void stop() {
        startTime = -1;
        removeCallbacks(tick);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown()) start();
        else stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown()) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        long elapsed = startTime < 0 ? 0 : System.currentTimeMillis() - startTime;
        float phase = (elapsed % PERIOD) / (float) PERIOD;
        paint.setColor(color);
        // Only this name gets its own drawing; any other name, known or not, falls through to the
        // three balls, whereas the library draws each of its many indicator classes differently.
        if ("BallClipRotatePulseIndicator".equals(indicator)) {
            float r = Math.min(w, h) / 2;
            float stroke = r / 8;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            arc.set(cx - r + stroke, cy - r + stroke, cx + r - stroke, cy + r - stroke);
            float angle = 360 * phase;
            canvas.drawArc(arc, angle, 90, false, paint);
            canvas.drawArc(arc, angle + 180, 90, false, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r / 3 * (0.6f + 0.4f * pulse(phase)), paint);
        } else {
            // three balls, the middle one beating against the outer two
            float space = w / 12;
            float radius = (w - 2 * space) / 6;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 3; i++) {
                float p = i == 1 ? pulse(phase) : pulse((phase + 0.5f) % 1f);
                float x = cx + (i - 1) * (2 * radius + space);
                paint.setAlpha(Color.alpha(color) * (i == 1 ? 255 : 128 + (int) (127 * p)) / 255);
                canvas.drawCircle(x, cy, radius * (0.75f + 0.25f * p), paint);
            }
        }
    }

    /** 0..1..0 over one period. */
    private static float pulse(float phase) {
        return 1f - Math.abs(2f * phase - 1f);
    }
}
