/*
 * Collects a six-digit payment password through a custom keypad and checks it with a presenter,
 * returning a token to the caller on success. PasswordBoardView types into six single-character
 * TextViews, and each change calls afterTextChanged. That joins their texts and, once six
 * characters are present, hashes them with Util.Str2MD5 and passes the hash with the user id to
 * PasswordCheckPresenter. The outcome arrives through the PasswordCheckView callbacks: success
 * returns TOKEN_CODE with RESULT_OK, failure resets the board and shows the message, and a missing
 * password opens UISetPayPassword. A loading cover stays visible while a check is pending.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.PasswordCheckPresenter;
import com.elvetor.boxunparking.presenter.view.PasswordCheckView;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.PasswordBoardView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 输入并检查支付密码
 */
public final class UIPasswordCheck extends BaseActivity implements TextWatcher,
        View.OnClickListener, PasswordBoardView.OnKeyBackListener, PasswordCheckView {

    private TextView firstInput;
    private TextView thirdInput;
    private TextView fourthInput;
    private TextView fifthInput;
    private TextView sixthInput;
    private TextView secondInput;
    private KeyboardView keyboardView;
    /**
     * Order matters: the boxes are joined first to sixth, so the digits form the password in
     * typing order.
     */
    private TextView[] inputs;
    private PasswordBoardView passwordBoard;
    private AVLoadingIndicatorView loading;
    private View loadingCover;
    private PasswordCheckPresenter presenter;
    /**
     * Result extra key holding the string returned by a successful check.
     */
    public static final String TOKEN_CODE = "token_code";
    private TextView debugView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_password_check);
        findViewById(R.id.pwd_setting_link).setOnClickListener(this);
        loadingCover = findViewById(R.id.loading_box_view);
        findViewById(R.id.input_box).setOnClickListener(this);
        firstInput = (TextView) findViewById(R.id.first_pwd);
        firstInput.addTextChangedListener(this);
        secondInput = (TextView) findViewById(R.id.second_pwd);
        secondInput.addTextChangedListener(this);
        thirdInput =
                (TextView) findViewById(R.id.third_pwd);
        thirdInput.addTextChangedListener(this);
        fourthInput =
                (TextView) findViewById(R.id.fourth_pwd);
        fourthInput.addTextChangedListener(this);
        fifthInput =
                (TextView) findViewById(R.id.fifth_pwd);
        fifthInput.addTextChangedListener(this);
        sixthInput =
                (TextView) findViewById(R.id.sixth_pwd);
        sixthInput.addTextChangedListener(this);
        inputs = new TextView[]{firstInput, secondInput, thirdInput, fourthInput, fifthInput,
                sixthInput};
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        // Key previews are turned off for the on-screen keypad.
        keyboardView.setPreviewEnabled(false);
        passwordBoard = new PasswordBoardView(this, keyboardView, inputs);
        passwordBoard.setListener(this);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.white));
        // The indicator stays hidden until a check is in flight.
        loading.hide();
        presenter = new PasswordCheckPresenter(this, this);
        debugView = (TextView) findViewById(R.id.input_label);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.input_box) {
            if (passwordBoard != null) {
                passwordBoard.showKeyboard();
            }
        } else if (view.getId() == R.id.pwd_setting_link) {
            // Opens the payment password setup screen while this one stays open underneath.
            startActivity(new Intent(this, UISetPayPassword.class));
        }
    }

    @Override
    public void onPwdKeyBack() {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        onCheckInput();
    }

    /**
     * 检查输入密码是否合法
     */
    private final void onCheckInput() {
        StringBuffer buffer = new StringBuffer();
        // Empty boxes are skipped; for example, four filled boxes give a four-character string and
        // nothing is sent.
        for (TextView tv : inputs) {
            if (tv != null && !TextUtils.isEmpty(tv.getText())) {
                buffer.append(tv.getText());
            }
        }
        // The check starts only at exactly six characters, not counting leading or trailing
        // whitespace.
        if (TextUtils.getTrimmedLength(buffer.toString()) == 6) {
            // Only the hash goes to the presenter, never the typed digits.
            checkPwd(Util.Str2MD5(buffer.toString()));
        }
    }

    private final void checkPwd(String pwd) {
        showLoading();
        // Me.info().id is passed along with the hash.
        presenter.checkPwd(Me.info().id,pwd);
    }


    @Override
    public void onNoSetPwd() {
        // With no password set, the setup screen opens and this screen closes.
        startActivity(new Intent(this, UISetPayPassword.class));
        hideLoading();
        onBackPressed();
    }

    @Override
    public void onCheckPasswordSuccess(String data) {
        // A reply that arrives after the activity has started finishing is ignored.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(TOKEN_CODE,data);
        setResult(RESULT_OK,intent);
        onBackPressed();
        hideLoading();
    }

    @Override
    public void onCheckPasswordFailed(String code, String msg) {
        if (isFinishing()) {
            return;
        }
        if (passwordBoard != null) {
            // Resetting the board clears the entered digits for another attempt.
            passwordBoard.reset();
        }
        if (!TextUtils.isEmpty(msg)) {
            // An empty message shows no alert, but the board is still reset and loading hidden.
            alert(msg, null);
        }
        hideLoading();
    }


    private void showLoading() {
        if (loadingCover != null) {
            loadingCover.setVisibility(View.VISIBLE);
        }
        if (loading != null) {
            loading.show();
        }
    }

    private void hideLoading() {
        if (loadingCover != null) {
            // INVISIBLE hides the cover but keeps its layout space.
            loadingCover.setVisibility(View.INVISIBLE);
        }
        if (loading != null) {
            loading.hide();
        }
    }

    @Override
    protected void onDestroy() {
        if(passwordBoard!= null){
            passwordBoard.onDestroy();
        }
        if(inputs!=null){
            // Drops the array's references to the six views before the activity is destroyed.
            for(int i =0; i<inputs.length;i++){
               inputs[i]=null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
