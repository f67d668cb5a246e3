package com.elvetor.boxunparking.pickerview.lib;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling is started.
     * 
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling is elapsed.
     * 
     * @param wheel
     * 		  the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
