/*
 * Screen that confirms the stored phone number with an SMS code and, once the server accepts the
 * code, opens SetPayPassWordActivity. onCreate copies the phone from shared preferences into a
 * text view, and both buttons read it back from there. The code button checks the number's format,
 * sets up the TimeButton countdown and calls checkPhone, which queries the server and then asks
 * NetUtils to send the code. The submit button requires a non-empty phone and code and calls
 * goNext, which sends both to the server. Each request opens the progress dialog, and both of its
 * callbacks dismiss it.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class PayPasswordActivity extends BaseActivity {

    @Bind(R.id.pay_pwd_back)
    ImageView paypwdBack;
    @Bind(R.id.pay_pwd_phone_tv)
    TextView payPwdPhoneTv;
    /**
     * The countdown length and texts are set again on every click of this button; a zero length is
     * passed whenever no code is requested.
     */
    @Bind(R.id.pay_pwd_getcode_bt)
    TimeButton GetsmsBtn;
    @Bind(R.id.pay_pwd_code_edt)
    EditText payPwdCodeEdt;
    @Bind(R.id.pay_pwd_comment_btn)
    Button payPwdCommentBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_paypassword);
        // Binding must come after setContentView, because the generated binder finds each view by
        // id in this layout and requires every one of them to exist.
        ButterKnife.bind(this);
       // A missing preference gives an empty string, which both buttons then reject with their
       // empty-number toasts.
       String phone= SharedpreferenceUtils.getSp(this).getString(ConstantUtil.PHONE_TEXT,"");
        payPwdPhoneTv.setText(phone);
        //获取焦点
        payPwdCodeEdt.setFocusable(true);
        // Focus goes to the code field so the soft keyboard, forced visible below, types into it.
        payPwdCodeEdt.requestFocus();
        //手动显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnClick({R.id.pay_pwd_back, R.id.pay_pwd_getcode_bt, R.id.pay_pwd_comment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_pwd_back://返回按钮
               finish();
                break;
            case R.id.pay_pwd_getcode_bt://获取短信按钮监听
                // The number is read back from the text view, so it is always the preference value
                // set in onCreate.
                String phone=payPwdPhoneTv.getText().toString().trim();
                // matches() needs the whole string to fit: a 1, one character from the class, then
                // nine digits, 11 characters in all. For example, 13812345678 matches, while
                // 12812345678 or a 10-digit number does not.
                Pattern p = Pattern.compile("1[3-9][0-9]{9}");
                Matcher m = p.matcher(phone);
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToastSafe("手机号不能为空");
                    // A zero length is passed here and on the invalid-number branch, so no
                    // countdown is configured when no code is requested.
                    GetsmsBtn.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                } else {
                    if(m.matches()) {//手机号是否合法
                        // The countdown is configured before checkPhone runs, whatever the request
                        // later returns, including the no-network case.
                        GetsmsBtn.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000);
                        checkPhone(phone);
                    } else {
                        UIUtils.showToastSafe("手机号不正确");
                        GetsmsBtn.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                    }
                }
                break;
            case R.id.pay_pwd_comment_btn:
                String Nphone=payPwdPhoneTv.getText().toString().trim();
                String code=payPwdCodeEdt.getText().toString().trim();
                // Only emptiness is checked here; whether the phone and code are accepted is
                // decided by the server in goNext.
                if (TextUtils.isEmpty(Nphone)){
                    UIUtils.showToastSafe("手机号码不能为空，请输入...");
                }else if (TextUtils.isEmpty(code)){
                    UIUtils.showToastSafe("验证码不能为空，请输入...");
                }else{
                    goNext(Nphone,code);
                }
                break;
        }
    }

    //检查电话是否存在
    private void checkPhone(String phone) {
        // Without network only a toast is shown; no dialog has been opened, so there is nothing to
        // dismiss.
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.CHECK_PHONE_IS_EXISTED_URL;
            OkHttpUtils.get().url(url).addParams("phone", phone).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "register_error==" + e.getMessage());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed in both callbacks, so the one opened before
                            // the request never stays up.
                            dismissProgressDialog();
                            Log.e("cs", "register--response==" + response);
                            CheckPhoneModel model = (CheckPhoneModel) GsonUtils.jsonToBean(response, CheckPhoneModel.class);
                            // A state of exactly "success" shows the number-does-not-exist toast
                            // and stops. Any other state, including null, goes on to request the
                            // SMS code through NetUtils with "2" as the second argument.
                            if (model.getState() != null && model.getState().equals("success")) {
                                UIUtils.showToastSafe("手机号不存在,请检查后再获取...");
                            } else {
                                NetUtils.getCheckCode(phone,"2");
                            }

                        }
                    });
            }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    //验证验证码
    private void goNext(String nphone,String code) {
        //提交
        if (hasNetWork()) {
            Log.e("cs", "phone==" + nphone);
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
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "forget_checkcode_error==" + e.getMessage());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.e("cs", "forget_checkcode_response==" + response);
                            BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            // Only a state of "success" moves on; any other state shows the
                            // server's message and leaves the user here to retry.
                            if (model.getState() != null && model.getState().equals("success")) {
                                Intent intent = new Intent(PayPasswordActivity.this, SetPayPassWordActivity.class);
                                startActivity(intent);
                                // finish() removes this screen, so going back from the next one
                                // does not return to code entry.
                                finish();
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
