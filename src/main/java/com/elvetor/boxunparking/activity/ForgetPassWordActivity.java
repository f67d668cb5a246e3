/*
 * Drives the first step of password recovery. The user enters a phone number and asks for an SMS
 * code, then submits the number and code, and ResetPasswordActivity opens once the server accepts
 * them. The SMS button first checks the number locally, then calls checkPhone, which asks the
 * server about the number; only a state of "error" leads to a code request through NetUtils and
 * the 60-second TimeButton setup. The submit button calls goNext, which forwards the phone as the
 * "phone" extra when the server answers "success". Both requests show the progress dialog and
 * dismiss it in every callback, and all clicks share the localTime debounce.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.TimeButton;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassWordActivity extends BaseActivity {


    @Bind(R.id.license_back)
    ImageView licenseBack;
    @Bind(R.id.forget_phone_tv)
    EditText forgetPhoneTv;
    @Bind(R.id.sms_forget_getcode_bt)
    TimeButton GetsmsBtn;
    @Bind(R.id.forget_ensurecode_edt)
    EditText forgetEnsurecodeEdt;
    @Bind(R.id.forget_comment_btn)
    Button forgetCommentBtn;
    /**
     * Time of the last click that got past the debounce; it starts at 0, so the first click always
     * passes.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        //触发TimeButton中的onCreate方法
        GetsmsBtn.onCreate(savedInstanceState);
        //设置TimeButton中的textAfter(String textAfter)方法
        GetsmsBtn.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000);
    }


    @OnClick({R.id.license_back, R.id.sms_forget_getcode_bt, R.id.forget_comment_btn})
    public void onClick(View view) {
        // Drops any click within 1500 ms of the last accepted one: with localTime at 10000, a
        // click at 11000 gives 1000 and is ignored, while one at 11500 passes.
        if (System.currentTimeMillis() - localTime >= 1500) {
            switch (view.getId()) {
                case R.id.license_back:
                    finish();
                    break;
                case R.id.sms_forget_getcode_bt:
                    String phone = forgetPhoneTv.getText().toString().trim();
                    // matches() needs the whole trimmed text to fit the pattern: a 1, one
                    // character from the bracket class, then nine digits, eleven characters in
                    // all.
                    Pattern p = Pattern.compile("1[3-9][0-9]{9}");
                    Matcher m = p.matcher(phone);
                    if (TextUtils.isEmpty(phone)) {
                        UIUtils.showToastSafe("手机号不能为空");
                        // Each rejection sets the TimeButton's texts to the send label with a
                        // length of 0 and returns. Returning also skips the localTime update at
                        // the end, so the user can retry at once.
                        GetsmsBtn.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0 * 1000);
                        return;
                    }
                    if (!m.matches()) {
                        UIUtils.showToastSafe("手机号不正确");
                        GetsmsBtn.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0 * 1000);
                        return;
                    }
                    checkPhone(phone);
                    break;
                case R.id.forget_comment_btn:
                    String Nphone = forgetPhoneTv.getText().toString().trim();
                    String code = forgetEnsurecodeEdt.getText().toString().trim();

                    // Empty fields here use break, not return, so unlike the SMS case the debounce
                    // time is still recorded.
                    if (TextUtils.isEmpty(Nphone)) {
                        UIUtils.showToastSafe("手机号码不能为空，请输入...");
                        break;
                    }
                    if (TextUtils.isEmpty(code)) {
                        UIUtils.showToastSafe("验证码不能为空，请输入...");
                        break;
                    }
                    goNext(Nphone, code);
                    break;
            }
            localTime = System.currentTimeMillis();
        }
    }


    /**
     * 校验手机号是否已经注册
     *
     * @param phone
     */
    private void checkPhone(final String phone) {
        // With no network only the failure toast is shown, and no dialog or request is started.
        if (hasNetWork()) {
            showProgressDialog();

            String url = ConstantUtil.CHECK_PHONE_IS_EXISTED_URL;
            OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("phone", phone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e) {
                            // A failure only logs and closes the dialog; the TimeButton keeps
                            // whatever settings it already had.
                            Log.e("cs", "register_error==" + e.getMessage());
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.e("cs", "register--response==" + response);
                            CheckPhoneModel phoneModel = GsonUtils.jsonToBean(response, CheckPhoneModel.class);
                            // Only a state of "error" triggers the code request; any other state
                            // shows the server's message and sets the button length to 0.
                            if (phoneModel.getState() != null && phoneModel.getState().equals("error")) {
                                NetUtils.getCheckCode(phone,"2");
                                // Sets the 60000 ms length again, replacing any 0 length left by
                                // an earlier rejection.
                                GetsmsBtn.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000);
                            } else {
                                UIUtils.showToastSafe(phoneModel.getMessage());
                                GetsmsBtn.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0 * 1000);

                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 校验修改密码的验证码
     */
    private void goNext(final String nphone, String code) {

        if (hasNetWork()) {
            String url = ConstantUtil.FORGETPWD_CHECK_CODE_URL;
            showProgressDialog();
            OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("phone", nphone)
                    .addParams("code", code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e) {
                            Log.e("cs", "forget_checkcode_error==" + e.getMessage());
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.e("cs", "forget_checkcode_response==" + response);
                            BaseModel baseModel = GsonUtils.jsonToBean(response, BaseModel.class);
                            // The null check sends a response without a state to the toast branch
                            // instead of opening the reset screen.
                            if (baseModel.getState() != null && baseModel.getState().equals("success")) {
                                Intent intent = new Intent(ForgetPassWordActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("phone",nphone);
                                startActivity(intent);
                                // finish() removes this screen from the back stack, so pressing
                                // back on the reset screen does not return to it.
                                finish();
                            } else {
                                UIUtils.showToastSafe(baseModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }


}
