/*
 * Runs the login screen, with phone-and-password login against the app's server, QQ login through
 * the Tencent SDK, and a WeChat authorization request. Each bound button goes through onClick,
 * which accepts at most one click per 1.5 seconds. Password login posts the phone and an MD5 of
 * the password, then saves the returned user fields to shared preferences. It then registers the
 * user id as a JPush alias through mHandler and mAliasCallback, retrying 60 seconds later on a
 * timeout. QQ login chains loginListener, qqLoginServer and userInfoListener, and may detour
 * through a profile-completion screen whose result returns in onActivityResult.
 */
package com.elvetor.boxunparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.LoginModel;
import com.elvetor.boxunparking.model.QQUserInfoModel;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.MD5;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_back)
    ImageView login_back;
    @Bind(R.id.et_username)
    EditText et_username;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.btn_login)
    TextView btn_login;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_forget_password)
    TextView tv_forget_password;
    @Bind(R.id.ll_qq_login)
    LinearLayout ll_qq_login;
    @Bind(R.id.ll_wechat_login)
    LinearLayout ll_wechat_login;
    @Bind(R.id.iv_password_invisable)
    ImageView iv_password_invisable;
    @Bind(R.id.iv_password_visable)
    ImageView iv_password_visable;
    @Bind(R.id.ll_line)
    LinearLayout ll_line;
    /**
     * Created in initQQData during onCreate. qqLogin, qqLoginServer and onActivityResult
     * dereference it without a null check.
     */
    private Tencent mTencent;
    /**
     * Permission scope handed to mTencent.login. initQQData sets it to "all".
     */
    private String scope;
    /**
     * Rebuilt from mTencent's current token each time QQ user info is requested.
     */
    private UserInfo qqUserInfo;

    /**
     * WeChat API handle created in onCreate. The WeChat click branch still checks it for null.
     */
    private IWXAPI api;
    /**
     * Time in milliseconds of the last click that onClick accepted. It starts at 0, so the first
     * click always passes the 1.5-second check.
     */
    private long localTime;
    //QQ的登录接口
    private IUiListener loginListener;
    //QQ的用户数据接口
    private IUiListener userInfoListener;


    /**
     * Returns the QQ SDK instance, which stays null until onCreate has run initQQData.
     */
    public Tencent getmTencent() {
        return mTencent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        //初始化QQ登录
        initQQData();

        // Created before the install check below uses it.
        api = WXAPIFactory.createWXAPI(this, ConstantUtil.WEIXIN_APP_ID, false);

        //判断是否安装微信
        if (!api.isWXAppInstalled()) {
            // The WeChat entry and ll_line are hidden together, so neither shows when WeChat is
            // absent.
            ll_wechat_login.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        }

        //判断是否为第一次登录
        String phone = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.PHONE_TEXT, "");
        // A phone saved by an earlier successful login pre-fills the field. The cursor moves to
        // the end of the text so typing continues after it.
        if (!TextUtils.isEmpty(phone)) {
            et_username.setText(phone);
            et_username.setSelection(et_username.getText().length());
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the QQ session held by mTencent before the activity goes away.
        if (mTencent != null){
            mTencent.logout(this);
        }
        super.onDestroy();
    }

    @OnClick({R.id.login_back, R.id.tv_register, R.id.btn_login, R.id.tv_forget_password, R.id.ll_qq_login, R.id.ll_wechat_login, R.id.iv_password_invisable, R.id.iv_password_visable})
    public void onClick(View v) {
        // Clicks within 1500 ms of the last accepted one are dropped, and they do not move
        // localTime. For example, with localTime at 10000 a click at 11200 is ignored and one at
        // 11600 is handled.
        if ((System.currentTimeMillis() - localTime) < 1500) {
            return;
        }
        // Only the register and forget-password branches set intent. The activity is started once
        // after the switch.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.login_back:
                //返回
                finish();
                break;
            case R.id.iv_password_invisable:
                // Shows the open-eye icon and makes the password text readable. The branch below
                // reverses both changes.
                iv_password_invisable.setVisibility(View.GONE);
                iv_password_visable.setVisibility(View.VISIBLE);
                et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.iv_password_visable:
                iv_password_invisable.setVisibility(View.VISIBLE);
                iv_password_visable.setVisibility(View.GONE);
                // Restores the hidden-state icon and switches the field back to the fixed input
                // type 129.
                et_password.setInputType(129);
                break;
            case R.id.btn_login:
                //登录
                String phone = et_username.getText().toString().trim();
                // The hash is taken before validation, but only the hash is sent to the server.
                String password = MD5Util.getMD5(et_password.getText().toString().trim());
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToastSafe("手机号不能为空");
                    break;
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    UIUtils.showToastSafe("密码不能为空");
                    break;
                }
                Login(phone, password);
                break;
            case R.id.tv_register:
                //注册
                intent = new Intent(this, RegisterActivity.class);
                break;
            case R.id.tv_forget_password:
                //忘记密码
                intent = new Intent(this, ForgetPassWordActivity.class);
                break;
            case R.id.ll_qq_login:
                //QQ登录
                qqLogin();
                break;
            case R.id.ll_wechat_login:
                //微信登录
                if (api != null) {
                    if (!api.isWXAppInstalled()) {
                        UIUtils.showToastSafe("没有安装微信");
                        break;
                    } else if (api.getWXAppSupportAPI() < Build.SDK_INT) {
                        UIUtils.showToastSafe("当前API不支持");
                        break;
                    }
                    //发送授权请求
                    SendAuth.Req req = new SendAuth.Req();
                    req.transaction = "YOUR_WEIXIN_APP_ID";
                    req.scope = "snsapi_userinfo";
                    // A fresh random state from genNonceStr is sent with each request.
                    req.state = genNonceStr();
                    api.sendReq(req);
                    // The activity finishes right after sending, so it does not wait for WeChat's
                    // reply.
                    finish();
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        // Reached for every accepted click, including ones that stopped at a validation toast, so
        // each of them starts a new 1.5-second window.
        localTime = System.currentTimeMillis();
    }

    //登录方法
    private void Login(String phone, String password) {
        // The request is made only when hasNetWork() returns true; otherwise the network-failure
        // string is shown. The progress dialog opened here is dismissed in both callbacks.
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.LoginURL;
            Map<String, String> params = new HashMap<>();
            params = JsonObjectUtils.addParams(params, "phone", phone);
            params = JsonObjectUtils.addParams(params, "password", password);
            // The phone and hashed password are built into a JSON object and sent as a string body
            // with the application/json media type.
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            // Only the states "error" and "success" are handled. Any other state
                            // closes the dialog and does nothing else.
                            LoginModel loginModel = (LoginModel) GsonUtils.jsonToBean(response, LoginModel.class);
                            if ("error".equals(loginModel.getState())) {
                                Log.e("cs", "-----error--msg--" + loginModel.getMessage());
                                String msg = loginModel.getMessage();
                                UIUtils.showToastSafe(msg);
                            } else if ("success".equals(loginModel.getState())) {
                                UIUtils.showToastSafe(loginModel.getMessage());
                                SharedPreferences.Editor edit = SharedpreferenceUtils.getEditor(LoginActivity.this);
                                // The user fields, token, admin and payment details, and car
                                // number are saved together. commit writes them synchronously
                                // before the screen closes.
                                edit.putString(ConstantUtil.PHONE_TEXT, loginModel.getUserinfo().getPhone());
                                edit.putString(ConstantUtil.USER_ID, loginModel.getUserinfo().getUserid());
                                edit.putString(ConstantUtil.USER_NAME, loginModel.getUserinfo().getUsername());
                                edit.putString(ConstantUtil.Token, loginModel.getToken());
                                edit.putString(ConstantUtil.IS_ADMIN, loginModel.getUserinfo().getIsAdmin());
                                edit.putString(ConstantUtil.ADMIN_ZHIFUBAO_ACCOUNT, loginModel.getUserinfo().getAlipay());
                                edit.putString(ConstantUtil.ADMIN_ZHIFUBAO_NAME, loginModel.getUserinfo().getRealname());
                                edit.putString(ConstantUtil.LICENCE_BIND_INFO, loginModel.getCarNumber());
                                edit.commit();

                                //后台推送代码  登录成功后，极光推送设置别名，用于区分别的设备和推送
                                alias = loginModel.getUserinfo().getUserid();
                                setAlias();
                                // Leaves the screen and also removes this activity through
                                // CacheActivityUtil.
                                onBackPressed();
                                CacheActivityUtil.finishSingleActivity(LoginActivity.this);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Set only by a successful password login. It is read by setAlias and by mAliasCallback.
     */
    private String alias = null;

    /**
     * Receives JPush's result for each alias attempt. Code 0 saves the alias, 6002 schedules a
     * retry, and any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(getPackageName(), logs);
                    SharedPreferences.Editor edit = SharedpreferenceUtils.getEditor(LoginActivity.this);
                    // Saves the activity's alias field, not the alias parameter passed to
                    // gotResult.
                    edit.putString(ConstantUtil.JIGUANG_PUSH_INFO, LoginActivity.this.alias).commit();
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(getPackageName(), logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, LoginActivity.this.alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(getPackageName(), logs);
            }
        }
    };

    /**
     * Message code that mHandler recognizes as a request to set the alias.
     */
    private final int MSG_SET_ALIAS = 1001;

    /**
     * The no-argument constructor binds the handler to the looper of the thread building the
     * activity. Both the first attempt and the delayed retries reach JPush through it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(getPackageName(), "Set alias in handler.");
                    // msg.obj carries the alias string. The tags argument is null, and the result
                    // comes back to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(getPackageName(), "Unhandled msg - " + msg.what);
            }
        }
    };


    /**
     * Fills 32 bytes from SecureRandom and returns MD5.getMessageDigest of them. This is used as
     * the WeChat request state.
     */
    private String genNonceStr() {
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[32];
        random.nextBytes(seed);
        return MD5.getMessageDigest(seed);
    }

    /**
     * With a non-empty alias, posts MSG_SET_ALIAS so the JPush call runs inside mHandler rather
     * than in the network callback.
     */
    private void setAlias() {
        if (TextUtils.isEmpty(alias)) {
            UIUtils.showToastSafe("alias is empty");
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * While the QQ session is still valid, nothing is started and the tap has no visible effect.
     */
    private void qqLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, scope, loginListener);
        }
    }


    /**
     * Creates the QQ SDK instance and both listeners. loginListener feeds qqLoginServer, and
     * userInfoListener finishes the QQ flow.
     */
    private void initQQData() {
        // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
        mTencent = Tencent.createInstance(ConstantUtil.QQAPPID, this);
        scope = "all";
        loginListener = new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                Log.d(getPackageName(), "登陆UiError=" + arg0.toString());
            }

            @Override
            public void onComplete(Object arg0) {
                Log.d(getPackageName(), "有登陆数据返回..");
                if (arg0 != null) {
                    try {
                        JSONObject jo = ((JSONObject) arg0);
                        // Only ret == 0 goes on to the server. Missing keys or a failed cast
                        // throw, and the error is logged in the catch.
                        int ret = jo.getInt("ret");
                        Log.d(getPackageName(), "ret=" + ret);
                        if (ret == 0) {
                            String openID = jo.getString("openid");
                            String accessToken = jo.getString("access_token");
                            String expires = jo.getString("expires_in");
                            // The token is stored on mTencent before the server call, because the
                            // later UserInfo requests read it through getQQToken.
                            mTencent.setOpenId(openID);
                            mTencent.setAccessToken(accessToken, expires);
                            qqLoginServer(openID);
                        }
                    } catch (Exception e) {
                        Log.d(getPackageName(), "e=" + e);
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.d(getPackageName(), "取消登陆授权操作");
            }
        };
        userInfoListener = new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                Log.d(getPackageName(), "UiError=" + arg0.toString());
            }

            @Override
            public void onComplete(Object arg0) {
                Log.d(getPackageName(), "有用户数据返回..");
                if (arg0 != null) {

                    try {
                        JSONObject jo = ((JSONObject) arg0);
                        // The value is unused, but getInt throws when "ret" is absent, which skips
                        // straight to the catch without saving anything.
                        jo.getInt("ret");
                        System.out.println("json=" + jo);
                        //昵称
                        String nickName = jo.getString("nickname");
                        // Reads the "figureurl_qq_2" image and stores it with the nickname under
                        // the WEIXIN_USER_IMG and WEIXIN_USER_NICKNAME keys.
                        String figureurl_qq_1 = jo.getString("figureurl_qq_2");

                        SharedPreferences.Editor edit = SharedpreferenceUtils.getEditor(LoginActivity.this);
                        edit.putString(ConstantUtil.WEIXIN_USER_IMG, figureurl_qq_1);
                        edit.putString(ConstantUtil.WEIXIN_USER_NICKNAME, nickName);
                        edit.commit();

                        // Closes this screen and also calls CacheActivityUtil.finishActivity
                        // before removing this activity.
                        onBackPressed();
                        UIUtils.showToastSafe("登录成功");
                        CacheActivityUtil.finishActivity();
                        CacheActivityUtil.finishSingleActivity(LoginActivity.this);

                    } catch (Exception e) {
                        Log.d(getPackageName(), "e=" + e);
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.d(getPackageName(), "取消获取用户信息操作");
            }
        };
    }

    /**
     * Sends the QQ openid as a form parameter. Unlike Login, no progress dialog is shown.
     */
    private void qqLoginServer(final String qqOpenId) {
        if (hasNetWork()) {
            String url = ConstantUtil.QQ_LOGIN_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("qqOpenId", qqOpenId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            QQUserInfoModel userInfoModel = (QQUserInfoModel) GsonUtils.jsonToBean(response, QQUserInfoModel.class);
                            // The null check comes first, so a response without a state falls
                            // through to the error comparison and then the toast.
                            if (userInfoModel.getState() != null &&
                                    userInfoModel.getState().equals("success")) {
                                // The user-info request starts before the server's user fields are
                                // saved. userInfoListener closes the screen later, when QQ
                                // answers.
                                qqUserInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                                qqUserInfo.getUserInfo(userInfoListener);

                                QQUserInfoModel.UserInfo user = userInfoModel.getUser();

                                SharedPreferences.Editor edit = SharedpreferenceUtils.getEditor(LoginActivity.this);
                                edit.putString(ConstantUtil.PHONE_TEXT, user.getPhone());
                                edit.putString(ConstantUtil.USER_ID, user.getId());
                                edit.putString(ConstantUtil.USER_NAME, user.getUsername());
                                edit.putString(ConstantUtil.Token, user.getToken());
                                edit.commit();
                            } else if ("error".equals(userInfoModel.getState())) {
                                //跳转到完善资料页面
                                Intent intent = new Intent(LoginActivity.this, QQThirdComplementedInfoActivity.class);
                                intent.putExtra("code", qqOpenId);
                                LoginActivity.this.startActivityForResult(intent, 100);
                            } else {
                                UIUtils.showToastSafe(userInfoModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the QQ SDK with loginListener first, whatever its request
        // code.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        if (requestCode == 10100) {
            if (requestCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, loginListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Matches the request code used in qqLoginServer. When the profile screen returns
            // result code 100, the QQ user info is fetched, which finishes the login.
            if (resultCode == 100 && requestCode == 100) {
                //返回成功
                qqUserInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                qqUserInfo.getUserInfo(userInfoListener);
            }
        }
    }
}
