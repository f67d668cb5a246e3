package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose pages are steps: swiping does nothing, only setCurrentItem moves to another step.
 */
public class StepsViewPager extends ViewPager {

    public StepsViewPager(Context context) {
        super(context);
    }

    public StepsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
