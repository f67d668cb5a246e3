/*
 * Single-method callback handed a MotionEvent during touch interception.
 */
package com.elvetor.boxunparking.callback;

import android.view.MotionEvent;

public interface WindowLayoutListener {
    void onInterceptTouch(MotionEvent ev);
}
