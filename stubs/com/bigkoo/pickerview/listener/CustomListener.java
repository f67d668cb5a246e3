/*
 * Stand-in for Android-PickerView's CustomListener: gets the view inflated from a picker's custom
 * layout, to set up its own controls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
