/*
 * Wraps one content view in a pull-to-refresh and pull-to-load container. Touch events pass
 * through onInterceptTouchEvent and onTouchEvent, which call startDrag to decide whether a
 * vertical move becomes a pull. The pull sets offset, and moveTo scrolls the whole layout by it so
 * the header or footer, laid out just outside the bounds, comes into view. On release, the state
 * moves to REFRESHING or LOADING and the listener is called, or the layout springs back.
 * finishRefresh and finishLoadmore return the state to IDLE and animate the offset back to 0.
 */
package com.elvetor.boxunparking.view.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one scrolling content view. Pulled down at the content's top it shows a header and, let go
 * far enough, calls onRefresh; pulled up at its end it shows a footer and calls onLoadmore. The
 * header or footer stays open until finishRefresh or finishLoadmore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * A state other than IDLE holds the bar open and blocks new drags until the matching finish
     * call.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    /**
     * Minimum finger travel from downY before a move counts as a pull.
     */
    private final int touchSlop;
    private OnRefreshLoadmoreListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private int state = IDLE;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    /** Positive while the header shows, negative while the footer shows. */
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56dp in pixels, used both as the bars' height and as the pull distance that triggers an
        // action; for example 168 px at density 3.
        barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createBar(context);
        footer = createBar(context);
        // Header and footer are added first, so content() finds the layout's own child after them.
        addView(header);
        addView(footer);
    }

    private TextView createBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF666666);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        return bar;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        // The combined listener serves both directions; setOnLoadmoreListener alone leaves
        // pull-down off, since startDrag needs refreshListener.
        loadmoreListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * True when there is nothing more to load: pulling up then only shows that.
     */
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    @Override
    public void finishRefresh() {
        // Only a running refresh is ended, so extra or stray calls do nothing.
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public void finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    private View content() {
        // Only the first child that is not a bar counts as content; any further children are
        // measured but not laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View content = content();
        int width = content == null ? 0 : content.getMeasuredWidth();
        int height = content == null ? 0 : content.getMeasuredHeight();
        // The layout sizes itself to the content within the parent's spec; with no content it asks
        // for 0 by 0.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The bars sit just above the top and just below the bottom, outside the visible area
        // until scrollTo shifts it.
        header.layout(0, -barHeight, width, 0);
        footer.layout(0, height, width, height + barHeight);
        View content = content();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /**
     * Starts a drag when the content cannot scroll further the way the finger moves.
     */
    private boolean startDrag(float y) {
        View content = content();
        float dy = y - downY;
        // No pull starts while refreshing or loading, with no content, or within the slop.
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        // canScrollVertically(-1) being false means the content is at its top;
        // canScrollVertically(1) being false means it is at its end.
        if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < 0 && loadmoreListener != null && enableLoadmore && !content.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return false;
        }
        // A drag that takes over an offset still being animated stops that animation, so the two
        // do not both set offset.
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        // lastY starts here rather than at downY, so the slop distance does not add to the offset.
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                }
                break;
        }
        // Once a pull starts, returning true takes the gesture from the content, which receives
        // ACTION_CANCEL, and later events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Taking the down keeps later moves coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev.getY())) {
                    // Half of the finger's way, kept on the side the drag started on.
                    offset += (ev.getY() - lastY) / 2;
                    // Example: moving the finger 100 px down from lastY adds 50; moving back up
                    // cannot push offset below 0, so the footer never shows during a down pull.
                    offset = pullingDown ? Math.max(0, offset) : Math.min(0, offset);
                    lastY = ev.getY();
                    moveTo(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        // refreshListener is non-null here because startDrag only sets pullingDown when it is
        // present. With barHeight 168, an offset of 170 refreshes and holds at 168, while 160
        // springs back.
        if (pullingDown && offset >= barHeight) {
            state = REFRESHING;
            animateTo(barHeight);
            refreshListener.onRefresh(this);
        } else if (!pullingDown && -offset >= barHeight && !loadmoreFinished) {
            state = LOADING;
            animateTo(-barHeight);
            loadmoreListener.onLoadmore(this);
        } else {
            animateTo(0);
        }
    }

    private void moveTo(float value) {
        offset = value;
        // A positive offset gives a negative scroll, which moves the content down and the header
        // into view; a negative offset scrolls up to the footer.
        scrollTo(0, -Math.round(value));
        // Header and footer texts are rebuilt on every step, from the state and from whether the
        // pull has passed barHeight.
        if (state == REFRESHING) {
            header.setText("正在刷新...");
        } else {
            header.setText(value >= barHeight ? "释放立即刷新" : "下拉刷新");
        }
        if (state == LOADING) {
            footer.setText("正在加载...");
        } else if (loadmoreFinished) {
            footer.setText("没有更多数据了");
        } else {
            footer.setText(-value >= barHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void animateTo(float target) {
        // Cancelling first keeps a single animator driving offset; the new one starts from
        // wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
