package com.elvetor.boxunparking.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.elvetor.boxunparking.R;

/**
 * The plate keyboard of the older plate screens: one box a character, the first taking a province
 * short name and the others a letter or digit. A key fills the current box and moves to the next,
 * delete empties the current box and moves back, done hides the keyboard. The screen's layout holds
 * the KeyboardView (keyboard_view).
 */
public class LicenseKeyboardUtil {
    private static final int DELETE = 112;
    private static final int DONE = 66;
    private static final String[] PROVINCES = {"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑", "沪", "苏",
            "浙", "皖", "闽", "赣", "豫", "鄂", "湘", "粤", "桂", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "琼",
            "新", "港", "澳", "台", "宁"};
    private static final String[] LETTERS_AND_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
            "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "港", "澳", "学", "警"};

    private final KeyboardView keyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;
    private final EditText[] boxes;
    private int position;

    public LicenseKeyboardUtil(Activity activity, EditText[] boxes) {
        this.boxes = boxes;
        provinceKeyboard = new Keyboard(activity, R.xml.province_short_keyboard);
        letterKeyboard = new Keyboard(activity, R.xml.lettersanddigit_keyboard);
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                press(primaryCode);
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
        });
        setPosition(0);
    }

    private void press(int code) {
        if (code == DONE) {
            hideKeyboard();
        } else if (code == DELETE) {
            if (boxes[position].length() == 0 && position > 0) {
                setPosition(position - 1);
            }
            boxes[position].setText("");
        } else {
            String[] keys = position == 0 ? PROVINCES : LETTERS_AND_DIGITS;
            if (code >= 0 && code < keys.length) {
                boxes[position].setText(keys[code]);
                if (position < boxes.length - 1) {
                    setPosition(position + 1);
                }
            }
        }
    }

    /**
     * Makes the box at this index the one the keys fill.
     */
    public void setPosition(int position) {
        this.position = position;
        keyboardView.setKeyboard(position == 0 ? provinceKeyboard : letterKeyboard);
        boxes[position].requestFocus();
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }
}
