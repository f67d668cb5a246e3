/*
 * Login entry screen that reads a phone number and password and posts them to the login endpoint.
 * On success it stores the returned user details and token in shared preferences, opens
 * MainActivity and closes itself. The register and forgot-password taps just open those screens.
 * onCreate must bind the views through ButterKnife before onClick can read the text fields. The
 * localTime check gates every tap, so a tap within 1.5 seconds of the previous handled one is
 * dropped whichever view it hits.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.LoginModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class NavigateActivity extends BaseActivity{
    @Bind(R.id.phone_edt)
    EditText phoneEdt;
    @Bind(R.id.pwd_edt)
    EditText pwdEdt;
    @Bind(R.id.register_btn)
    Button registerBtn;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.forget_pwd_tv)
    TextView forgetPwdTv;
    /**
     * Wall-clock time in milliseconds of the last handled tap. It starts at 0, so the first tap
     * passes the check.
     */
    private long localTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_navigate);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.register_btn, R.id.login_btn, R.id.forget_pwd_tv})
    public void onClick(View view) {
        // Ignore clicks that come within 1.5 seconds of the previous one
        if (System.currentTimeMillis() - localTime < 1500) return;
        // Stays null on the login branch, so login never starts an activity here; only register
        // and forgot-password do.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.register_btn:
                intent = new Intent(NavigateActivity.this, RegisterActivity.class);
                break;
            case R.id.login_btn:
                //跳转至登录主界面
                String phone = phoneEdt.getText().toString().trim();
                // The password is hashed with MD5Util before validation, while the emptiness check
                // below tests the raw field text rather than this hashed value.
                String password = MD5Util.getMD5(pwdEdt.getText().toString().trim());
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToastSafe("手机号不能为空");
                    // break leaves the switch with intent still null, so nothing starts. localTime
                    // is still updated below, so a retry within 1.5 seconds is ignored.
                    break;
                }
                if (TextUtils.isEmpty(pwdEdt.getText().toString().trim())) {
                    UIUtils.showToastSafe("密码不能为空");
                    break;
                }
                Login(phone,password);
                break;
            case R.id.forget_pwd_tv:
                intent = new Intent(NavigateActivity.this, ForgetPassWordActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        // Recorded after every tap that passes the time check, including taps that failed
        // validation. For example, a tap at 10000 ms blocks further taps until 11500 ms.
        localTime = System.currentTimeMillis();
    }

    /**
     * Shows the progress dialog, then posts the phone and the hashed password as form parameters;
     * both callbacks dismiss the dialog first. phone is final so the success path can store the
     * same value the user typed.
     */
    private void Login( final String phone,  final String password) {
        showProgressDialog();
        String url= ConstantUtil.LoginURL;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("phone",phone)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        dismissProgressDialog();
                        Log.e("cs","login_eeror==="+e.getMessage());
                        UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        LoginModel model = GsonUtils.jsonToBean(response,LoginModel.class);
                        // Only the exact states "error" and "success" are handled. Any other state
                        // leaves the user on this screen with no message.
                        if ("error".equals(model.getState())) {
                            String msg = model.getMessage();
                            UIUtils.showToastSafe(msg);
                        } else if("success".equals(model.getState())){
                            UIUtils.showToastSafe(model.getMessage());
                            //将登录信息保存到本地
                            SharedpreferenceUtils.setString(NavigateActivity.this, ConstantUtil.PHONE_TEXT, phone);
                            SharedpreferenceUtils.setString(NavigateActivity.this, ConstantUtil.USER_ID, model.getUserinfo().getUserid());
                            SharedpreferenceUtils.setString(NavigateActivity.this, ConstantUtil.USER_NAME, model.getUserinfo().getUsername());
                            //保存token
                            SharedpreferenceUtils.setString(NavigateActivity.this, ConstantUtil.Token, model.getToken());
                            //跳转主界面
                            startActivity(new Intent(NavigateActivity.this, MainActivity.class));
                            // finish takes the login screen off the back stack, so pressing back
                            // in MainActivity does not return here.
                            finish();
                        }
                    }
                });
    }
}
