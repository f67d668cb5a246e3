/*
 * Stand-in for the contrarywind WheelView's OnItemSelectedListener: told the index of the item a
 * wheel settles on after the user scrolls or taps it.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
