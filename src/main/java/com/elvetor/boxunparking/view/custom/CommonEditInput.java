package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the app's forms (contact, phone, engine number, amounts); screens read and fill it
 * as a plain EditText.
 */
public class CommonEditInput extends EditText {

    public CommonEditInput(Context context) {
        super(context);
    }

    public CommonEditInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
