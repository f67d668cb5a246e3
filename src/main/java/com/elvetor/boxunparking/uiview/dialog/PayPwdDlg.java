/*
 * Shows six text cells at the bottom of the screen and hands them to PasswordBoardView over the
 * layout's KeyboardView. Each cell reports its changes here; once the joined text is six long it
 * is kept as the password and the listener hears inputFinish. Closing by button or board back key
 * dismisses first and then calls outfo.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.custom.PasswordBoardView;

/**
 * Bottom dialog that takes the 6-digit pay password on a number pad. A full password goes to
 * inputFinish, the close and back keys to outfo, the link to forgetPwd.
 */
public class PayPwdDlg extends Dialog implements TextWatcher, View.OnClickListener,
        PasswordBoardView.OnKeyBackListener {
    /**
     * The password is read in this order, first cell first.
     */
    private TextView[] inputs;
    private PasswordBoardView passwordBoard;
    private OnPasswordInputFinish listener;
    private String strPassword;

    public PayPwdDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.view_pay_pwd_dlg);
        getWindow().setGravity(Gravity.BOTTOM);
        inputs = new TextView[]{(TextView) findViewById(R.id.first_pwd),
                (TextView) findViewById(R.id.second_pwd), (TextView) findViewById(R.id.third_pwd),
                (TextView) findViewById(R.id.fourth_pwd), (TextView) findViewById(R.id.fifth_pwd),
                (TextView) findViewById(R.id.sixth_pwd)};
        for (TextView input : inputs) {
            // Any single cell change re-checks all six, so the order in which cells fill does not
            // matter.
            input.addTextChangedListener(this);
        }
        passwordBoard = new PasswordBoardView(context, (KeyboardView) findViewById(R.id.keyboard_view), inputs);
        passwordBoard.setListener(this);
        findViewById(R.id.close_view).setOnClickListener(this);
        findViewById(R.id.forget_pwd_link).setOnClickListener(this);
    }

    /**
     * May stay null; every listener call is guarded.
     */
    public void setListener(OnPasswordInputFinish listener) {
        this.listener = listener;
    }

    /**
     * The password of the last full input, in plain digits.
     */
    public String getStrPassword() {
        return strPassword;
    }

    /**
     * Every opening starts with empty cells.
     */
    @Override
    public void show() {
        passwordBoard.reset();
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_view) {
            onPwdKeyBack();
        } else if (v.getId() == R.id.forget_pwd_link && listener != null) {
            listener.forgetPwd();
        }
    }

    @Override
    public void onPwdKeyBack() {
        // Dismisses before notifying, so the listener already sees the dialog closed.
        dismiss();
        if (listener != null) {
            listener.outfo();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder buffer = new StringBuilder();
        for (TextView input : inputs) {
            buffer.append(input.getText());
        }
        // E.g. with one digit in each of five cells the length is 5 and nothing fires; the sixth
        // makes it 6, stores the digits and calls inputFinish. strPassword keeps the last full
        // value even after show clears the cells.
        if (buffer.length() == inputs.length) {
            strPassword = buffer.toString();
            if (listener != null) {
                listener.inputFinish();
            }
        }
    }
}
