/*
 * Callback that receives a scroll view's new and previous x and y offsets.
 */
package com.elvetor.boxunparking.connector;

public interface ScrollViewListener {
    void onScrollChanged(int x, int y, int oldx, int oldy);
}
