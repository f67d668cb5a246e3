package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical panel over the lower part of a map. Dragged down it slides away until only its first
 * child (the header) shows, so the map can be seen; dragged up or expand() brings it back.
 * Drags that its list can scroll itself stay with the list.
 */
public class MapPanelView extends LinearLayout {
    private final int touchSlop;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public MapPanelView(Context context) {
        this(context, null);
    }

    public MapPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True when no more than the header shows above the given bottom line (parent coordinates).
     */
    public boolean isHide(int bottom) {
        return getY() + peekHeight() >= bottom;
    }

    public void expand() {
        animate().translationY(0).setDuration(200).start();
    }

    private void collapse() {
        animate().translationY(maxTranslation()).setDuration(200).start();
    }

    private int peekHeight() {
        // A panel with a single child keeps a 48dp strip of it to grab.
        return getChildCount() > 1 ? getChildAt(0).getHeight()
                : (int) (48 * getResources().getDisplayMetrics().density);
    }

    private float maxTranslation() {
        return Math.max(0, getHeight() - peekHeight());
    }

    private boolean childrenCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTranslation = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Down drags take the panel once the list is at its top; up drags while it is
                // lowered.
                if (Math.abs(dy) > touchSlop && ((dy > 0 && !childrenCanScrollUp())
                        || (dy < 0 && getTranslationY() > 0))) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTranslation = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = downTranslation + ev.getRawY() - downY;
                setTranslationY(Math.max(0, Math.min(y, maxTranslation())));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles on the nearer end.
                if (getTranslationY() > maxTranslation() / 2) {
                    collapse();
                } else {
                    expand();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
