/*
 * Lets a user who forgot their password prove ownership of a phone number by SMS code before
 * moving to the reset screen. onCreate prefills the number saved in shared preferences and focuses
 * the code field with the keyboard shown. A tap on the get-code button validates the number
 * locally, then checkPhone asks the server whether it is registered and only then requests the SMS
 * and starts the button countdown. A tap on the submit button sends number and code to goNext,
 * which opens ResetPasswordActivity with the number on a success state. Both requests show the
 * progress dialog and dismiss it in every callback.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.CheckPhoneModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.NetUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.TimeButton;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity {
    @Bind(R.id.change_back)
    ImageView changeBack;
    @Bind(R.id.change_phone_tv)
    EditText changePhoneTv;
    /**
     * Countdown button; its labels and length are set on each get-code tap depending on the
     * outcome.
     */
    @Bind(R.id.change_getcode_bt)
    TimeButton GetsmsBtn;
    @Bind(R.id.change_code_edt)
    EditText changeCodeEdt;
    /**
     * Bound for the click handler only; no other code here touches this reference.
     */
    @Bind(R.id.change_comment_btn)
    Button changeCommentBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // The default "" leaves the field blank when no number was saved, which the get-code
        // branch then rejects as empty.
        String phone = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.PHONE_TEXT, "");
        changePhoneTv.setText(phone);
        changeCodeEdt.setFocusable(true);
        changeCodeEdt.requestFocus();
        // Asks for the soft keyboard to stay visible so the user can type the code at once into
        // the field focused above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnClick({R.id.change_back, R.id.change_getcode_bt, R.id.change_comment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_back:
                finish();
                break;
            case R.id.change_getcode_bt:
                String phone = changePhoneTv.getText().toString().trim();
                // matches() below requires the whole trimmed text to fit, so it must be exactly
                // eleven characters starting with "1", e.g. "13812345678" passes and "1381234567"
                // (ten) fails.
                Pattern pattern = Pattern.compile("1[3-9][0-9]{9}");
                Matcher m = pattern.matcher(phone);
                // Emptiness is checked first so a blank field gets its own message rather than the
                // format one.
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToastSafe("手机号不能为空");
                    // On a rejected number the button gets the send label for both states and a
                    // length of 0, unlike the 60 * 1000 used after a request is sent.
                    GetsmsBtn.setTextAfter("发送验证码")
                            .setTextBefore("发送验证码").setLenght(
                            0);
                } else {
                    if (!m.matches()) {
                        UIUtils.showToastSafe("手机号不正确");
                        GetsmsBtn.setTextAfter("发送验证码")
                                .setTextBefore("发送验证码").setLenght(
                                0);
                    } else {
                        checkPhone(phone);
                    }
                }
                break;

            case R.id.change_comment_btn:
                String Nphone = changePhoneTv.getText().toString().trim();
                String code = changeCodeEdt.getText().toString().trim();
                // Only checks that both fields are non-empty; the code itself is judged by the
                // server in goNext.
                if (TextUtils.isEmpty(Nphone)) {
                    UIUtils.showToastSafe("手机号码不能为空，请输入...");
                } else if (TextUtils.isEmpty(code)) {
                    UIUtils.showToastSafe("验证码不能为空，请输入...");
                } else {
                    goNext(Nphone, code);
                }
                break;
        }
    }

    /**
     * Does nothing but toast when hasNetWork() is false, so no dialog is left open in that case.
     */
    private void checkPhone(String phone) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.CHECK_PHONE_IS_EXISTED_URL;
            OkHttpUtils.get()
                    .url(url)
                    .addParams("phone", phone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            CheckPhoneModel model = GsonUtils.jsonToBean(response, CheckPhoneModel.class);
                            // A "success" state from the existence check ends here with the
                            // "number does not exist" toast and no SMS; any other state, including
                            // a missing one, falls through to sending the code.
                            if (model.getState() != null && model.getState().equals("success")) {
                                UIUtils.showToastSafe("手机号不存在,请检查后再获取...");
                            } else {
                                // Requests the SMS for this number with type "2", then gives the
                                // button a 60 * 1000 length with the "seconds until retry" label.
                                NetUtils.getCheckCode(phone, "2");
                                GetsmsBtn.setTextAfter("秒后重新获取").setTextBefore(
                                        "发送验证码").setLenght(60 * 1000);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    //验证码比较跳转到下一个页面---忘记密码
    private void goNext(String nphone, String code) {
        // Sends phone and code as query parameters; the server reply alone decides whether to
        // continue.
        if (hasNetWork()) {
            String url = ConstantUtil.FORGETPWD_CHECK_CODE_URL;
            showProgressDialog();
            OkHttpUtils.get()
                    .url(url)
                    .addParams("phone", nphone)
                    .addParams("code", code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A failed request closes the dialog and shows a message; the user
                            // can tap submit again.
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                            if (model.getState() != null && model.getState().equals("success")) {
                                // The verified number travels as the "phone" extra, so
                                // ResetPasswordActivity does not need to read it from preferences.
                                Intent intent = new Intent(ChangePasswordActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("phone", nphone);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so going back
                                // from the reset screen does not return to code entry.
                                finish();
                            } else {
                                // Any non-success state shows the server's own message text.
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
