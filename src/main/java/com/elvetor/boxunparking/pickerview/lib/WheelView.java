/*
 * Wraps the library wheel with a numeric adapter and keeps the chosen number itself: the list
 * index plus min, set on each selection and by setValue.
 */
package com.elvetor.boxunparking.pickerview.lib;

import android.content.Context;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * One wheel of numbers from min to max, on the picker library's wheel.
 */
public class WheelView extends com.contrarywind.view.WheelView {
    private int min;
    private int value;

    public WheelView(Context context, int min, int max, int current, int screenheight) {
        super(context);
        this.min = min;
        setAdapter(new NumericWheelAdapter(min, max));
        setCyclic(false);
        // Integer division comes first: a height of 1920 gives 19 * 3 = 57, and any height under
        // 100 gives 0.
        setTextSize(screenheight / 100 * 3);
        setValue(current);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                value = WheelView.this.min + index;
            }
        });
    }

    public void setValue(int value) {
        this.value = value;
        setCurrentItem(value - min);
    }

    public int getValue() {
        return value;
    }
}
