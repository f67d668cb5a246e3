/*
 * RelativeLayout that passes the touch events reaching its intercept step to a weakly held
 * listener, leaving their dispatch unchanged.
 */
package com.elvetor.boxunparking.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public class WindowRelativeLayout extends RelativeLayout {
    private WeakReference<WindowLayoutListener> weakRefListener;

    public WindowRelativeLayout(Context context) {
        super(context);
    }

    public WindowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is notified only. Interception is still decided by RelativeLayout, so
        // children get events exactly as they would without a listener.
        if(weakRefListener != null && weakRefListener.get() != null){
            weakRefListener.get().onInterceptTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Null clears the current listener, and any other value replaces it. Only a weak reference is
     * kept, so the owner must hold the listener strongly or it may be collected and the callbacks
     * end without notice.
     */
    public void addWindowLayoutListener(WindowLayoutListener listener){
        if(listener == null){
            if(weakRefListener != null){
                weakRefListener.clear();
                weakRefListener = null;
            }
        }else{
            if(weakRefListener != null){
                weakRefListener.clear();
            }
            weakRefListener = new WeakReference<WindowLayoutListener>(listener);
        }
    }

    public static interface WindowLayoutListener{
        public void onInterceptTouch(MotionEvent event);
    }
}
