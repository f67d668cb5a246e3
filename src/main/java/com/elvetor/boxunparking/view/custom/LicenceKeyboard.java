package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

/**
 * In-app plate keyboard over a row of one-character cells. Cell 0 takes a province from the
 * province board, the other cells take letters and digits; each key fills the current cell and
 * moves on to the next one, up to the last index.
 */
public class LicenceKeyboard implements KeyboardView.OnKeyboardActionListener {
    private final KeyboardView keyboardView;
    private final TextView[] inputs;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;
    private int index;
    private int maxIndex;

    public LicenceKeyboard(Context context, KeyboardView keyboardView, TextView[] inputs) {
        this.keyboardView = keyboardView;
        this.inputs = inputs;
        this.maxIndex = inputs.length - 1;
        provinceKeyboard = new Keyboard(context, R.xml.province_short_keyboard);
        letterKeyboard = new Keyboard(context, R.xml.lettersanddigit_keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyboard(provinceKeyboard);
        // Shown by toggleIndex, when a cell is picked.
        hideKeyboard();
    }

    /**
     * Index of the last cell the keyboard moves on to.
     */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    /**
     * Makes the given cell the current one (marked selected) and shows the board it needs.
     */
    public void toggleIndex(int index) {
        this.index = index;
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setSelected(i == index);
        }
        keyboardView.setKeyboard(index == 0 ? provinceKeyboard : letterKeyboard);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
        } else if (primaryCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            // Clears the current cell, or steps back and clears the one before when it is empty.
            if (inputs[index].length() == 0 && index > 0) {
                toggleIndex(index - 1);
            }
            inputs[index].setText("");
        } else {
            String value = label(primaryCode);
            // The second character of a plate is always a letter.
            if (value == null || (index == 1 && !value.matches("[A-Z]"))) {
                return;
            }
            inputs[index].setText(value);
            if (index < maxIndex) {
                toggleIndex(index + 1);
            }
        }
    }

    private String label(int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code && key.label != null) {
                return key.label.toString();
            }
        }
        return null;
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
