/*
 * ViewPager that installs its own page listener in the constructor and keeps the latest scroll
 * state for getPageScrollState. It forwards every page event to a single listener set from
 * outside. The overridden setter only stores that outside listener, so the internal tracking
 * listener is never replaced.
 */
package com.elvetor.boxunparking.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewParent;

public class MyViewPager extends ViewPager {

	/**
	 * Returns the last state passed to onPageScrollStateChanged, or SCROLL_STATE_IDLE before any
	 * scroll event.
	 */
	public int getPageScrollState() {
		return pageScrollState;
	}

	private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;

	public MyViewPager(Context context, AttributeSet attr) {
		super(context, attr);

		// 设置ViewPager的滑动监听，转发给外部设置的监听器
		super.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageSelected(position);
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrolled(position,
							positionOffset, positionOffsetPixels);
			}

			public void onPageScrollStateChanged(int stated) {
				// The state is stored before forwarding, so the outside listener can already read
				// the new value through getPageScrollState.
				pageScrollState = stated;
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrollStateChanged(stated);
				ViewParent viewparent = getParent();
				switch (stated) {
				case ViewPager.SCROLL_STATE_DRAGGING: {
					if (viewparent != null)
						viewparent.requestDisallowInterceptTouchEvent(true);
					break;
				}
				default: {
					if (viewparent != null)
						viewparent.requestDisallowInterceptTouchEvent(true);
					break;
				}
				}
			}
		});
	}

	public MyViewPager(Context context) {
		this(context, null);
	}

	private OnPageChangeListener onPageChangeListener;

	/**
	 * Replaces only the forwarded-to listener. Passing null stops forwarding, while scroll state
	 * tracking continues.
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener l) {
		this.onPageChangeListener = l;
	}

}
