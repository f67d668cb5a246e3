package com.elvetor.boxunparking.view.custom;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

/**
 * Number pad for a pay password held in a row of one-digit cells: digits fill the next empty cell,
 * delete clears the last filled one, and the back key goes to the listener. The cells show dots.
 */
public class PasswordBoardView implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView keyboardView;
    private TextView[] inputs;
    private OnKeyBackListener listener;

    public interface OnKeyBackListener {
        void onPwdKeyBack();
    }

    public PasswordBoardView(Context context, KeyboardView keyboardView, TextView[] inputs) {
        this.keyboardView = keyboardView;
        this.inputs = inputs;
        for (TextView input : inputs) {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        keyboardView.setKeyboard(new Keyboard(context, R.xml.view_password_board_view));
        keyboardView.setOnKeyboardActionListener(this);
        showKeyboard();
    }

    public void setListener(OnKeyBackListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every cell and shows the pad again, for a new try.
     */
    public void reset() {
        for (TextView input : inputs) {
            input.setText("");
        }
        showKeyboard();
    }

    public void onDestroy() {
        keyboardView.setOnKeyboardActionListener(null);
        listener = null;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onPwdKeyBack();
            }
        } else if (primaryCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            for (int i = inputs.length - 1; i >= 0; i--) {
                if (inputs[i].length() > 0) {
                    inputs[i].setText("");
                    break;
                }
            }
        } else if (primaryCode >= KeyEvent.KEYCODE_0 && primaryCode <= KeyEvent.KEYCODE_9) {
            for (int i = 0; i < inputs.length; i++) {
                if (inputs[i].length() == 0) {
                    // The pad hides once the last cell is filled: the password is complete.
                    if (i == inputs.length - 1) {
                        keyboardView.setVisibility(View.GONE);
                    }
                    inputs[i].setText(String.valueOf(primaryCode - KeyEvent.KEYCODE_0));
                    break;
                }
            }
        }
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
