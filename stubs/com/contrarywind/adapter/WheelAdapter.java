/*
 * Stand-in for the contrarywind WheelView's WheelAdapter: the items a WheelView shows, each drawn
 * as its toString().
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
