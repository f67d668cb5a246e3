/*
 * Completes a WeChat login by binding a phone number to it. The user enters a phone number and
 * requests an SMS code, then submits the phone, the code and an optional invitation code together
 * with the WeChat id from the launching intent's "code" extra. A successful bind reply is written
 * to shared preferences, the user id becomes the push alias, and MainActivity opens. A "false"
 * state reopens this screen with the same extra. Push registration runs through mHandler and
 * mAliasCallback, which share the alias field and retry after a timeout. The view binder routes
 * clicks into onClick, which ignores taps that come within 1.5 seconds of the last accepted one.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.elvetor.boxunparking.model.CheckPhoneModel;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.NetUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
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

/**
 * @describe: 微信第三方登录自动绑定手机号码和手机验证码
 */

public class ThirdComplementedInfoActivity extends BaseActivity {
    @Bind(R.id.register_back)
    ImageView register_back;
    @Bind(R.id.et_register_phone_num)
    EditText et_register_phone_num;
    @Bind(R.id.et_register_auth_code)
    EditText et_register_auth_code;
    @Bind(R.id.btn_sumbit)
    TextView btn_sumbit;
    @Bind(R.id.tv_auth_code)
    TimeButton tv_auth_code;
    @Bind(R.id.et_invite_code)
    EditText et_invite_code;
    /**
     * Time in ms of the last accepted click. It starts at 0, so the first tap always passes the
     * 1500 ms gate in onClick.
     */
    private long localTime;
    /**
     * WeChat id read from the "code" intent extra in onCreate and sent as wxOpenId. It is also put
     * back on the retry intent after a "false" reply.
     */
    private String thirdCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_third_complemented_info);
        ButterKnife.bind(this);
        // The TimeButton gets the saved state, then its before and after texts and a length of 60
        // * 1000 ms, that is 60 seconds.
        this.tv_auth_code.onCreate(savedInstanceState);
        this.tv_auth_code.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000);
        getSupportActionBar().hide();
        // The extra is not checked here. Whatever it holds, null included, is what submitInfo
        // later sends as wxOpenId.
        thirdCode = getIntent().getStringExtra("code");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.register_back, R.id.tv_auth_code, R.id.btn_sumbit})
    public void onClick(View view) {
        // Example: an accepted tap at t=10000 sets localTime. A tap at 11000 (gap 1000) is
        // ignored, while one at 11500 (gap 1500) runs.
        long localTimeNew = System.currentTimeMillis();
        if(localTimeNew - localTime >= 1500) {
            // The phone number is read once per tap. Both the code request and the submit use the
            // trimmed field value from that moment.
            String phone = et_register_phone_num.getText().toString().trim();
            switch (view.getId()) {
                case R.id.register_back:
                    finish();
                    break;
                case R.id.tv_auth_code:
                    //验证手机号码是否合格
                    Pattern compile = Pattern.compile("1[3-9][0-9]{9}");
                    // matches() tests the whole string, so 13812345678 fits while 1381234567 (10
                    // digits) or 138123456789 (12 digits) is rejected.
                    Matcher matcher = compile.matcher(phone);
                    if (TextUtils.isEmpty(phone)) {
                        //手机号为空
                        UIUtils.showToastSafe("手机号不能为空");
                        // On rejection both labels become the send text and the length becomes 0.
                        // The early return also skips the localTime update, so the user can tap
                        // again at once after correcting the number.
                        tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                        return;
                    } else if (!matcher.matches()) {
                        //手机号不可用
                        UIUtils.showToastSafe("手机号不正确");
                        tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0);
                        return;
                    }
                    // A valid number restores the 60-second length before the code request, which
                    // undoes the zero length left by an earlier rejected tap.
                    tv_auth_code.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000);
                    //根据url向接口请求验证码
                    NetUtils.getCheckCode(phone, "1");
                    break;
                case R.id.btn_sumbit:
                    // The keyboard is hidden before the code check, so it closes even when the
                    // code is missing.
                    closeInput();
                    String code = et_register_auth_code.getText().toString().trim();
                    String inviteCode = et_invite_code.getText().toString().trim();
                    // An empty code only shows a toast. The phone number is not validated on this
                    // path, so submitInfo receives whatever the phone field holds.
                    if (TextUtils.isEmpty(code)|| code==null) {
                        UIUtils.showToastSafe("请输入验证码");
                    }else {
                        submitInfo(phone,code,thirdCode,inviteCode);
                    }
                    break;
            }
            // This line is reached only when the switch completes. The two rejected code requests
            // return earlier and leave localTime unchanged.
            localTime = System.currentTimeMillis();
        }
    }
    /**
     * User id from the last successful bind. setAlias reads it, and mAliasCallback stores it on
     * success and reuses it for the timed retry.
     */
    private String alias =null;
    /**
     * Sends one JSON POST and branches on the state field of the reply. With no network it only
     * shows the failure tip.
     */
    private void submitInfo(String phone, String code, final String thirdCode, String inviteCode) {
        if (hasNetWork()) {
            String url = ConstantUtil.WECHAT_BIND_URL;
            // The nested addParams calls fill one map with code, phone, wxOpenId and
            // invitationCode. The map is turned into a JSON string that becomes the body, sent
            // with an application/json media type.
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(
                    JsonObjectUtils.addParams(JsonObjectUtils.addParams(JsonObjectUtils.addParams(JsonObjectUtils.addParams(
                            new HashMap<String, String>(), "code", code), "phone", phone), "wxOpenId", thirdCode),
                            "invitationCode", inviteCode))).toString();
            //添加json串
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            // A transport failure is logged and a toast is shown, and the
                            // screen stays as it is for another submit.
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络连接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            // the response carries the user token, so it is not logged
                            Log.d(getPackageName(), "wechat bind response received");
                            WechatUserInfoModel wechatUserInfoModel = (WechatUserInfoModel) GsonUtils.jsonToBean(response, WechatUserInfoModel.class);

                            // The reply is parsed into WechatUserInfoModel, and the state decides
                            // the path: "success", "false", or anything else.
                            if ("success".equals(wechatUserInfoModel.getState())) {//成功
                                WechatUserInfoModel.UserInfo userInfo = wechatUserInfoModel.getUser();
                                // The user fields come from the nested user object, while the
                                // avatar and nickname come from the top level. commit() writes
                                // them synchronously before MainActivity is started.
                                SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(ThirdComplementedInfoActivity.this);
                                editor.putString(ConstantUtil.PHONE_TEXT, userInfo.getPhone());//用户手机号
                                editor.putString(ConstantUtil.USER_ID, userInfo.getId());
                                editor.putString(ConstantUtil.USER_NAME, userInfo.getUsername());//用户名称
                                editor.putString(ConstantUtil.Token, userInfo.getToken());//用户token

                                editor.putString(ConstantUtil.WEIXIN_USER_IMG, wechatUserInfoModel.getHeadimgurl());//微信用户头像
                                editor.putString(ConstantUtil.WEIXIN_USER_NICKNAME, wechatUserInfoModel.getNickname());//微信用户昵称
                                editor.commit();
                                // alias must be set before setAlias runs, because setAlias reads
                                // the field and shows a toast instead when it is empty.
                                alias = userInfo.getId();
                                setAlias();
                                Intent intent = new Intent(ThirdComplementedInfoActivity.this, MainActivity.class);
                                startActivity(intent);
                                UIUtils.showToastSafe("登录成功");
                                CacheActivityUtil.finishActivity();
                                CacheActivityUtil.finishSingleActivity(ThirdComplementedInfoActivity.this);

                            } else if ("false".equals(wechatUserInfoModel.getState())){//失败
                                UIUtils.showToastSafe(wechatUserInfoModel.getMessage());
                                // Reopens this screen with the same WeChat id and finishes the
                                // current one, which gives a fresh form for another attempt.
                                Intent intent = new Intent(ThirdComplementedInfoActivity.this,ThirdComplementedInfoActivity.class);
                                intent.putExtra("code",thirdCode);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other state shows the server message and closes the screen
                                // without retrying.
                                UIUtils.showToastSafe(wechatUserInfoModel.getMessage());
                                ThirdComplementedInfoActivity.this.finish();
                            }
                        }
                    });


        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /**
     * Asks the server whether the phone number can be used, and requests an SMS code only when the
     * reply state is "success". Otherwise it shows the server message. The progress dialog is
     * dismissed on both the error path and the response path.
     */
    private void checkPhone(final String phone) {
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
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "register_error==" + e.getMessage());
                            UIUtils.showToastSafe("网络连接超时,请稍后再试...");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.e("cs", "register--response==" + response);
                            CheckPhoneModel mModel = (CheckPhoneModel) GsonUtils.jsonToBean(response, CheckPhoneModel.class);
                            // The null check comes first, so a reply without a state goes to the
                            // else branch.
                            if (mModel.getState() != null && mModel.getState().equals("success")) {
                                //根据url向接口请求验证码
                                NetUtils.getCheckCode(phone, "1");
                            } else {
                                UIUtils.showToastSafe(mModel.getMessage());
                            }
                        }
                    });


        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    /**
     * 关闭输入框
     */
    private void closeInput() {
        // The decor view's window token hides the keyboard whichever field has focus. Flag 0 asks
        // for no extra hide options.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    // TagAliasCallback 回调 得到返回值
    private TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(getPackageName(), logs);
                    // This stores the alias field, not the alias parameter, using commit() for a
                    // synchronous write.
                    SharedpreferenceUtils.getEditor(ThirdComplementedInfoActivity.this).putString(ConstantUtil.JIGUANG_PUSH_INFO, ThirdComplementedInfoActivity.this.alias).commit();
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(getPackageName(), logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, ThirdComplementedInfoActivity.this.alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(getPackageName(), logs);
                    break;
            }
        }

    };

    /**
     * The what value for alias messages. mHandler only logs any other value.
     */
    private final int MSG_SET_ALIAS = 1001;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * activity, the main thread. Alias requests and delayed retries therefore run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(getPackageName(), "Set alias in handler.");
                    // Passes the alias carried in msg.obj and null for tags. The outcome comes
                    // back through mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i(getPackageName(), "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Posts the alias as a MSG_SET_ALIAS message instead of calling JPush directly, so the first
     * attempt and the timed retries share one path.
     */
    private void setAlias() {
        if (TextUtils.isEmpty(ThirdComplementedInfoActivity.this.alias)) {
            UIUtils.showToastSafe("alias is empty");
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ThirdComplementedInfoActivity.this.alias));

    }
}
