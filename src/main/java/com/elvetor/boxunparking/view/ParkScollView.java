package com.elvetor.boxunparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.elvetor.boxunparking.connector.ScrollViewListener;

/**
 * The scrolling card of a lot at the bottom of the older lot maps; it tells a listener where it
 * has scrolled to.
 */
public class ParkScollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public ParkScollView(Context context) {
        super(context);
    }

    public ParkScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
