package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elvetor.boxunparking.callback.WindowLayoutListener;

/**
 * Root layout that shows every touch it sees to one listener (so a screen can close its keyboards)
 * without consuming it.
 */
public class WindowLayout extends LinearLayout {
    private WindowLayoutListener listener;

    public WindowLayout(Context context) {
        super(context);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onInterceptTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    public void addWindowLayoutListener(WindowLayoutListener listener) {
        this.listener = listener;
    }
}
