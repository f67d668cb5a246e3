/*
 * A registration screen in which the user enters a phone number, requests a verification code,
 * types a password twice, may add an invite code and must accept the user agreement before
 * submitting. Tapping the code button validates the phone number, then checkPhone asks the server
 * whether the number can register; on success it requests the code and starts a 60-second
 * countdown. Tapping register validates the inputs, then submitInfo posts them with MD5-hashed
 * passwords. On success it stores the user id, registers it as a JPush alias through mHandler and
 * mAliasCallback, and opens MainActivity. The localTime field throttles all clicks, and the alias
 * field carries the user id between the response handler, setAlias, the handler and the callback.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.CheckPhoneModel;
import com.elvetor.boxunparking.model.RegisterSusModel;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.NetUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.uiview.activity.UIWeb;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.TimeButton;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.register_back)
    ImageView register_back;
    @Bind(R.id.tv_register_title)
    TextView tv_register_title;
    @Bind(R.id.et_register_phone_num)
    EditText et_register_phone_num;
    @Bind(R.id.et_register_auth_code)
    EditText et_register_auth_code;
    @Bind(R.id.et_register_password)
    EditText et_register_password;
    @Bind(R.id.et_register_password_retry)
    EditText et_register_password_retry;
    @Bind(R.id.btn_register)
    TextView btn_register;
    @Bind(R.id.tv_auth_code)
    TimeButton tv_auth_code;
    @Bind(R.id.iv_password_invisable)
    ImageView iv_password_invisable;
    @Bind(R.id.iv_password_visable)
    ImageView iv_password_visable;
    @Bind(R.id.iv_password_retry_invisable)
    ImageView iv_password_retry_invisable;
    @Bind(R.id.iv_password_retry_visable)
    ImageView iv_password_retry_visable;
    @Bind(R.id.et_invite_code)
    EditText et_invite_code;
    @Bind(R.id.rb_protocol_check)
    CheckBox rb_protocol_check;
    @Bind(R.id.tv_protocol)
    TextView tv_protocol;

    /**
     * Time in milliseconds of the last click that reached the end of onClick. It starts at 0, so
     * the first click always passes the 1500 ms check.
     */
    private long localTime;
    /**
     * Set to the user id only after a successful registration. setAlias reads it, and so does the
     * callback on success or when it retries.
     */
    private String alias = null;

    private final int MSG_SET_ALIAS = 1001;

    /**
     * Receives JPush's result for the alias request. Code 0 saves the alias to shared preferences,
     * code 6002 schedules the same request again after a minute, and any other code is only
     * logged.
     */
    private TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(getPackageName(), logs);
                    // Uses the activity field RegisterActivity.this.alias, not the callback's
                    // alias parameter, which shadows it.
                    SharedpreferenceUtils.getEditor(RegisterActivity.this).putString(ConstantUtil
                            .JIGUANG_PUSH_INFO, RegisterActivity.this.alias).commit();
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(getPackageName(), logs);
                    // 1000 * 60 = 60000 ms. The alias travels as msg.obj, so the handler resends
                    // exactly the value that timed out.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, RegisterActivity.this.alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(getPackageName(), logs);
            }

        }
    };

    /**
     * Created with the default constructor while the activity is being built, so it runs messages
     * on the thread that created the activity.
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(getPackageName(), "Set alias in handler.");
                    // Only the alias is sent; tags are passed as null. The result arrives in
                    // mAliasCallback, which may post this same message again.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String)msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(getPackageName(), "Unhandled msg - " + msg.what);
            }
        }

    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register);
        // Must follow setContentView: the binder looks the views up in that layout and fails if
        // any of them is missing.
        ButterKnife.bind(this);


        tv_auth_code.onCreate(savedInstanceState);
        // The countdown length is 1000*60 = 60000. The same after-text, before-text and length are
        // set again after each successful phone check.
        tv_auth_code.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(1000*60);
        getSupportActionBar().hide();

        // Show the password in plain text only while the eye icon is held down
        iv_password_visable.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Plain text shows only from ACTION_DOWN until ACTION_UP. Returning false leaves
                // the event to the view's own handling, so the click bound in onClick still fires
                // for this icon.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    et_register_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType
                            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_register_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                }
                return false;
            }
        });


        rb_protocol_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb_protocol_check.setChecked(isChecked);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_password_invisable, R.id.iv_password_visable, R.id.tv_auth_code, R.id
            .register_back, R.id.btn_register, R.id.iv_password_retry_invisable, R.id
            .iv_password_retry_visable,R.id.tv_protocol})
    public void onClick(View view) {
        // Ignore clicks that follow the previous one too quickly
        if (System.currentTimeMillis()-localTime<1500L){
            return;
        }

        Pattern pattern;
        Matcher m;
        // Read for every click, but only the code button and register paths use it; trim removes
        // stray spaces before validation.
        String phone = et_register_phone_num.getText().toString().trim();
        String code;
        String password;
        String repassword;
        String inviteCode;

        switch (view.getId()) {
            // The two eye icons swap visibility, so only the one matching the current password
            // state is shown; the retry pair below works the same way for the second field.
            case R.id.iv_password_invisable:
                iv_password_invisable.setVisibility(View.GONE);
                iv_password_visable.setVisibility(View.VISIBLE);
                et_register_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType
                        .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.iv_password_visable:
                iv_password_invisable.setVisibility(View.VISIBLE);
                iv_password_visable.setVisibility(View.GONE);
                et_register_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType
                        .TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.iv_password_retry_invisable:
                iv_password_retry_invisable.setVisibility(View.GONE);
                iv_password_retry_visable.setVisibility(View.VISIBLE);
                et_register_password_retry.setInputType(InputType.TYPE_CLASS_TEXT|InputType
                        .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.iv_password_retry_visable:
                iv_password_retry_invisable.setVisibility(View.VISIBLE);
                iv_password_retry_visable.setVisibility(View.GONE);
                et_register_password_retry.setInputType(InputType.TYPE_CLASS_TEXT|InputType
                        .TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.register_back:
                finish();
                break;
            case R.id.tv_auth_code:
                // Requires the whole string to be exactly 11 digits: a 1, then a digit from 3 to
                // 9, then nine more. A number whose second digit is 2, or one that is 10 digits
                // long, is rejected.
                pattern = Pattern.compile("1[3-9][0-9]{9}");
                m = pattern.matcher(phone);
                // The empty check runs first so that an empty field gets its own message. Setting
                // the length to 0 with matching texts leaves the button idle. These early returns
                // skip the localTime update.
                if (TextUtils.isEmpty(phone)){
                    UIUtils.showToastSafe("手机号不能为空");
                    tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                    return;
                }

                if (!m.matches()){
                    UIUtils.showToastSafe("手机号不正确");
                    tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                    return;
                }

                // The countdown is restarted, or reset, only inside checkPhone's response, after
                // the server has answered.
                checkPhone(phone);
                break;
            case R.id.btn_register:
                // Hides the keyboard before validating, so it is gone even when a toast reports a
                // problem.
                closeInput();
                code = et_register_auth_code.getText().toString().trim();
                password = et_register_password.getText().toString().trim();
                repassword = et_register_password_retry.getText().toString().trim();
                inviteCode = et_invite_code.getText().toString().trim();

                // Checks run in this order: agreement, code, password, match. The first failure
                // shows a toast and breaks, which still updates localTime. The phone number is not
                // checked again on this path.
                if (!rb_protocol_check.isChecked()){
                    UIUtils.showToastSafe("用户协议没有同意，请勾选用户协议");
                    break;
                }

                if (TextUtils.isEmpty(code) || code == null){
                    UIUtils.showToastSafe("请输入验证码");
                    break;
                }
                if (TextUtils.isEmpty(password) || password == null){
                    UIUtils.showToastSafe("请输入密码");
                    break;
                }


                // Compares the trimmed plain texts before hashing. Because password is already
                // known to be non-empty, an empty retry field fails here.
                if (!password.equals(repassword)){
                    UIUtils.showToastSafe("两次输入密码不一致");
                    break;
                }
                // Both passwords are sent as MD5 hashes. The invite code goes through as typed,
                // even when it is empty.
                submitInfo(phone, code, MD5Util.getMD5(password), MD5Util.getMD5(repassword),
                        inviteCode);
                break;
            case R.id.tv_protocol:
                Intent intent=new Intent(this,UIWeb.class);
                intent.putExtra("web_title", "用户协议");
                intent.putExtra("web_url", Http.ROOT + "zhucexieyi.html");
                startActivity(intent);
                break;
        }
        // Reached by every break, but not by the early returns in the code button branch.
        localTime = System.currentTimeMillis();
    }

    /**
     * Does nothing but show the network-failure toast when hasNetWork is false. Otherwise it posts
     * a JSON body with the keys phone, password1, password2, code and invitationCode, built
     * through nested addParams calls, to REGISTER_URL.
     */
    private void submitInfo(String phone, String code, String pwd, String repwd, String
            invitationCode) {
        if (hasNetWork()) {
            final String url = ConstantUtil.REGISTER_URL;

            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(
                    JsonObjectUtils.addParams(JsonObjectUtils.addParams(JsonObjectUtils.addParams(
                            JsonObjectUtils.addParams(JsonObjectUtils.addParams(new HashMap<>(),
                                    "phone", phone), "password1", pwd), "password2", repwd),
                            "code", code), "invitationCode", invitationCode))).toString();

            // Each of the two callbacks below dismisses this dialog, so it closes whether the
            // request succeeds or fails.
            showProgressDialog();

            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                    Log.e("cs", "submit--indo--error" + e.getMessage());
                    UIUtils.showToastSafe("网络连接超时,请稍后再试...");
                    dismissProgressDialog();
                        }
                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                    // Registration counts as successful only when state is exactly "success"; any
                    // other state shows the server's message instead.
                    RegisterSusModel model = (RegisterSusModel) GsonUtils.jsonToBean(response, RegisterSusModel.class);
                    if (model.getState() != null && model.getState().equals("success")) {
                        SharedpreferenceUtils.getEditor(RegisterActivity.this).putString
                                (ConstantUtil.USER_ID, model.getUserid()).commit();

                        // The field must be set before setAlias, which reads it rather than taking
                        // a parameter.
                        RegisterActivity.this.alias = model.getUserid();
                        setAlias();

                        SharedpreferenceUtils.getEditor(RegisterActivity.this).putBoolean
                                ("REGISTER_FLAG", true).commit();

                        // MainActivity is started first, then the cached activities, LoginActivity
                        // and this screen are closed.
                        startActivity(new Intent(UIUtils.getContext(), MainActivity.class));
                        CacheActivityUtil.finishActivity();
                        CacheActivityUtil.finishSingleActivityByClass(LoginActivity.class);
                        finish();
                    } else {
                        UIUtils.showToastSafe(model.getMessage());
                    }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string
                    .network_connect_failure_tips));
        }

    }

    /**
     * Sends a GET request to CHECK_PHONE_IS_EXISTED_URL with the phone as a query parameter. On
     * state "success" it calls NetUtils.getCheckCode and restarts the 60000 countdown; otherwise
     * it shows the server message and resets the button with length 0.
     */
    private void checkPhone(final String phone) {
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
                    Log.e("cs", "register_error==" + e.getMessage());
                    UIUtils.showToastSafe("网络连接超时,请稍后再试...");
                    dismissProgressDialog();
                        }
                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                    Log.e("cs", "register--response==" + response);
                    CheckPhoneModel model = (CheckPhoneModel) GsonUtils.jsonToBean(response, CheckPhoneModel.class);
                    // The null check covers a response that cannot be parsed; in that case no
                    // message is shown, but the button is still reset.
                    if (model != null && "success".equals(model.getState())) {
                        NetUtils.getCheckCode(phone, "1");
                        tv_auth_code.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(1000 * 60);
                    } else {
                        if (model != null) {
                            UIUtils.showToastSafe(model.getMessage());
                        }
                        tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                    }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string
                    .network_connect_failure_tips));
        }

    }


    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
     */
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * An empty or null alias shows a toast and posts nothing. Otherwise the alias is carried as
     * msg.obj to mHandler, which makes the JPush call.
     */
    private void setAlias() {
        if( TextUtils.isEmpty(alias) ) {
            UIUtils.showToastSafe("alias is empty");
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

}
