/*
 * Stand-in for gigamole's ShadowLayout, which no registry here serves: a frame that draws a
 * blurred shadow of its bounds behind its children, cast at an angle and a distance.
 */
package com.gigamole.library;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shadowed = true;
    private float angle = 45;
    private float radius = 5;
    private float distance = 5;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    /**
     * XML shadow attributes such as sl_shadow_radius are not read in this stub, so only the
     * setters change the shadow; the library reads them from the layout.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.argb(51, 0, 0, 0));
    }

    public void setIsShadowed(boolean shadowed) {
        this.shadowed = shadowed;
        invalidate();
    }

    public void setShadowAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public void setShadowRadius(float radius) {
        this.radius = Math.max(0.1f, radius);
        invalidate();
    }

    public void setShadowDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    public void setShadowColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowed) {
            float dx = (float) (distance * Math.cos(Math.toRadians(angle)));
            float dy = (float) (distance * Math.sin(Math.toRadians(angle)));
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            // The shadow is a blurred rectangle of the view's bounds, while the library blurs the
            // shape of the children's drawn content.
            canvas.drawRect(radius + dx, radius + dy, getWidth() - radius + dx, getHeight() - radius + dy, paint);
        }
        super.onDraw(canvas);
    }
}
