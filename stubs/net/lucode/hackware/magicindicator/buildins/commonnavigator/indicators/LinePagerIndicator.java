/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected tab that slides to
 * the next tab as the pager scrolls. By default it is as wide as the tab; MODE_WRAP_CONTENT makes
 * it as wide as the tab's text.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int mode;
    private List<Rect> tabs = new ArrayList<>();
    private List<Rect> contents = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * One colour only; the library's setColors takes several and blends them while scrolling.
     */
    public void setColors(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> tabs, List<Rect> contents) {
        this.tabs = tabs;
        this.contents = contents;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Modes other than MODE_WRAP_CONTENT span the whole tab; the library also has
        // MODE_EXACTLY, a fixed-width line centred under the tab.
        List<Rect> rects = mode == MODE_WRAP_CONTENT ? contents : tabs;
        if (rects.isEmpty()) return;
        Rect current = rects.get(Math.max(0, Math.min(position, rects.size() - 1)));
        Rect next = rects.get(Math.max(0, Math.min(position + 1, rects.size() - 1)));
        float left = current.left + (next.left - current.left) * offset;
        float right = current.right + (next.right - current.right) * offset;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
