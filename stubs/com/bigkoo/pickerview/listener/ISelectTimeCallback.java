/*
 * Stand-in for Android-PickerView's ISelectTimeCallback: called when one of the time wheels
 * changes.
 */
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {

    void onTimeSelectChanged();
}
