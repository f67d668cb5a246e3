/*
 * Stand-in for the contrarywind WheelView: a vertical wheel of the adapter's items. Dragging or
 * flinging scrolls it, a tap brings the tapped item to the middle, and once it settles the middle
 * item is selected and reported to the OnItemSelectedListener. setCurrentItem selects without
 * reporting. The middle item sits between two divider lines.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** FILL: dividers across the whole wheel; WRAP: only as wide as the middle item's text. */
    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private String label;
    private boolean centerLabel = true;
    private boolean cyclic;
    private int gravity = Gravity.CENTER;
    private int textXOffset;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;

    /** Index of the middle item while the wheel rests. */
    private int selected;
    /** Scroll away from the selected item in px; positive shows later items in the middle. */
    private float offset;
    private boolean flinging;
    private boolean dragging;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else if (flinging) {
                flinging = false;
                snapTo(Math.round(offset / itemHeight()));
            } else {
                settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        paintOuter.setColor(0xFFA8A8A8);
        paintCenter.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        selected = normalize(selected);
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        stopScrolling();
        offset = 0;
        selected = normalize(index);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The label drawn after the items, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** true: the label goes after the middle item only; false: after every item. */
    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Horizontal placement of the text: Gravity.LEFT, RIGHT or CENTER. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Shifts the text right by this many px. */
    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            // The size is scaled as sp here, so it follows the user's font scale; the library's
            // WheelView multiplies it by the screen density only.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics());
            paintOuter.setTextSize(px);
            paintCenter.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    /** Row height as a multiple of the text height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // The multiplier is taken as given here; the library's WheelView keeps it between 1 and 4.
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, paintCenter.getTextSize()) * lineSpacingMultiplier;
    }

    /** Wraps (cyclic) or clamps an index into the adapter's range. */
    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) return 0;
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(index, count - 1));
    }

    private String textOf(int index, boolean middle) {
        String text = String.valueOf(adapter.getItem(index));
        if (label != null && (middle || !centerLabel)) text += label;
        return text;
    }

    private float textX(float textWidth) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return getPaddingLeft() + textXOffset;
            case Gravity.RIGHT:
                return getWidth() - getPaddingRight() - textWidth + textXOffset;
            default:
                return (getWidth() - textWidth) / 2 + textXOffset;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, paintCenter.measureText(textOf(i, true)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) return;
        float ih = itemHeight();
        float cy = getHeight() / 2f;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;

        int first = Math.round(offset / ih);
        for (int k = first - VISIBLE_ITEMS / 2 - 1; k <= first + VISIBLE_ITEMS / 2 + 1; k++) {
            int index = selected + k;
            if (cyclic) index = normalize(index);
            else if (index < 0 || index >= count) continue;
            // Rows are drawn flat at even spacing, whereas the library's WheelView bends them onto
            // a cylinder, shrinking and squeezing the rows away from the middle.
            float y = cy + k * ih - offset;
            boolean middle = Math.abs(y - cy) < ih / 2;
            Paint paint = middle ? paintCenter : paintOuter;
            String text = textOf(index, middle);
            canvas.drawText(text, textX(paint.measureText(text)), y + baseline, paint);
        }

        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP) {
            float w = paintCenter.measureText(textOf(normalize(selected + first), true));
            float pad = ih / 4;
            left = textX(w) - pad;
            right = textX(w) + w + pad;
        }
        canvas.drawLine(left, cy - ih / 2, right, cy - ih / 2, paintDivider);
        canvas.drawLine(left, cy + ih / 2, right, cy + ih / 2, paintDivider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    offset = clampOffset(offset + lastY - event.getY());
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // a tap brings the tapped row to the middle
                    snapTo(Math.round(offset / ih) + Math.round((event.getY() - getHeight() / 2f) / ih));
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) fling(-velocity);
                    else snapTo(Math.round(offset / ih));
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapTo(Math.round(offset / ih));
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private float clampOffset(float value) {
        if (cyclic) return value;
        float ih = itemHeight();
        return Math.max(-selected * ih, Math.min(value, (getItemsCount() - 1 - selected) * ih));
    }

    private void fling(float velocity) {
        int min = cyclic ? Integer.MIN_VALUE / 2 : (int) clampOffset(Integer.MIN_VALUE / 2);
        int max = cyclic ? Integer.MAX_VALUE / 2 : (int) clampOffset(Integer.MAX_VALUE / 2);
        flinging = true;
        scroller.fling(0, (int) offset, 0, (int) velocity, 0, 0, min, max);
        postOnAnimation(scrollStep);
    }

    /** Scrolls until the item k rows away from the selected one is in the middle. */
    private void snapTo(int k) {
        int from = (int) offset;
        int to = (int) clampOffset(k * itemHeight());
        if (from == to) {
            settle();
            return;
        }
        scroller.startScroll(0, from, 0, to - from, 200);
        postOnAnimation(scrollStep);
    }

    private void settle() {
        selected = normalize(selected + Math.round(offset / itemHeight()));
        offset = 0;
        invalidate();
        // The listener runs at once here; the library's WheelView posts the call to run after a
        // short delay.
        if (listener != null) listener.onItemSelected(selected);
    }

    private void stopScrolling() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        flinging = false;
    }
}
