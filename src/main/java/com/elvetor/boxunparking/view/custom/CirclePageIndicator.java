/*
 * Draws one translucent dot per adapter page, plus a white dot that the scroll offset places
 * between page position and position + 1. setViewPager detaches the listener and observer from any
 * previous pager and adapter. It then attaches a page-change listener, which stores position and
 * offset and redraws. It also attaches a DataSetObserver, which re-measures when the adapter
 * changes. count() is read afresh in both onMeasure and onDraw.
 */
package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a pager, one per page; the filled dot follows the pager while it scrolls.
 */
public class CirclePageIndicator extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels, e.g. 9px at density 3.
     */
    private final float radius;
    private ViewPager pager;
    private PagerAdapter registeredAdapter;
    private int position;
    /**
     * Fraction from 0 to 1 of the way from position to the next page, as reported by
     * onPageScrolled.
     */
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            CirclePageIndicator.this.position = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            CirclePageIndicator.this.position = position;
            // A zero offset snaps the filled dot onto the selected page.
            offset = 0;
            invalidate();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A changed page count changes the measured width, so layout is redone and not just
            // the drawing.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        normalPaint.setColor(0x80FFFFFF);
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * Follows the pager's pages; the pager must already hold its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (registeredAdapter != null) {
            registeredAdapter.unregisterDataSetObserver(dataObserver);
            // Cleared so that a pager without an adapter leaves no stale adapter to unregister
            // later.
            registeredAdapter = null;
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            registeredAdapter = adapter;
        }
        position = pager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    private int count() {
        // Zero with no pager or adapter; onDraw then draws nothing and the width is only padding.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot of 4 radii, its diameter plus a one-diameter gap. For example, 5
        // pages at radius 9px give 180px plus padding.
        int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float step = radius * 4;
        // Centres the row and puts the first dot in the middle of its slot. For example, width
        // 200, 5 dots and step 36 give (200 - 180) / 2 + 18 = 28.
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, normalPaint);
        }
        // Drawn last, over the row. At position 1 with offset 0.5, it sits halfway between dots 1
        // and 2.
        canvas.drawCircle(left + (position + offset) * step, cy, radius, selectedPaint);
    }
}
