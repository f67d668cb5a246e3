package com.elvetor.boxunparking.utils;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.custom.LicenceKeyboard;

/**
 * The older plate screens' plate keyboard: the app's LicenceKeyboard over the screen's
 * KeyboardView (keyboard_view), shown at the box that setPosition (or the constructor) names.
 */
public class LicenseKeyboardUtil extends LicenceKeyboard {
    private int position;

    public LicenseKeyboardUtil(Activity activity, EditText[] boxes, int position) {
        super(activity, (KeyboardView) activity.findViewById(R.id.keyboard_view), boxes);
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void showKeyboard() {
        toggleIndex(position);
    }
}
