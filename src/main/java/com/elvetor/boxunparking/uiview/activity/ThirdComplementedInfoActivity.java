/*
 * Completes a third-party login by binding a phone number: the user requests an SMS code, types it
 * with an optional invite code, and submits it together with the code received in the launching
 * intent. A code request goes through MsgLoginPresenter and starts a one-second countdown, in
 * which a Timer posts CHECK_SEND to the base activity's handler and handleMsg updates the link
 * text. The presenter callbacks clear the in-flight flag, and a failed request also stops the
 * countdown. Submission goes through WXThirdBindPresenter; on a "success" state the returned user
 * is saved, a push alias is set, login events are posted and cached activities are finished. A
 * separate Handler and JPush TagAliasCallback set the alias and retry after a minute on timeout.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Visibility;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.model.entity.event.OnUserStateChange;
import com.elvetor.boxunparking.model.entity.event.OnWXLoginSuccessEvent;
import com.elvetor.boxunparking.model.entity.singleton.JPushManager;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.MsgLoginPresenter;
import com.elvetor.boxunparking.presenter.WXThirdBindPresenter;
import com.elvetor.boxunparking.presenter.view.MsgLoginView;
import com.elvetor.boxunparking.presenter.view.WXThirdBindView;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.Util;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：补全个人信息
 */
public class ThirdComplementedInfoActivity extends BaseActivity implements View.OnClickListener,
        MsgLoginView, WXThirdBindView {

    /**
     * Message id that each countdown tick posts and that handleMsg reacts to; removed from the
     * handler queue when the countdown is cancelled.
     */
    private static final int CHECK_SEND = 0x101;
    private TextView tv_title;

    //手机号
    private EditText et_register_phone_num;
    //验证码
    private EditText et_register_auth_code;
    //请求验证码
    private TextView msg_code_link;
    protected MsgLoginPresenter presenter;
    private WXThirdBindPresenter wxThirdBindPresenter;
    private TimerTask task;
    /**
     * Seconds left in the countdown; reset to 60 at every start and again when it runs out.
     */
    private int count = 60;
    private TextView btn_sumbit;
    private String enableTitle;
    private String disableTitle;
    /**
     * Rebuilt on each start because cancelCheckSend cancels and nulls it, and a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer;
    private String thirdCode;
    private EditText et_invite_code;
    //是否正在请求验证
    private boolean isCodeRequesting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide transitions exist only from API 21, so older devices open the screen with the
        // default animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);//进入模式，Gravity.LEFT 为从左方进入，Gravity.RIGHT为从右方进入。
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide slide_exit = new Slide();
            slide_exit.setMode(Visibility.MODE_OUT);
            slide_exit.setSlideEdge(Gravity.LEFT);//退出模式，Gravity.LEFT 为从左方退出，Gravity.RIGHT为从右方退出。
            slide_exit.setDuration(200);
            getWindow().setReturnTransition(slide_exit);
        }

        setContentView(R.layout.activity_third_complemented_info);
        // Binding code from the launching intent; it is forwarded unchanged as the third argument
        // of onWXBind.
        thirdCode = getIntent().getStringExtra("code");
        initUI();
    }

    private void initUI() {

        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("补全信息");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        et_register_phone_num = (EditText) findViewById(R.id.et_register_phone_num);
        et_register_auth_code = (EditText) findViewById(R.id.et_register_auth_code);
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        btn_sumbit = (TextView) findViewById(R.id.btn_sumbit);
        btn_sumbit.setOnClickListener(this);

        enableTitle = "点击获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        msg_code_link = (TextView) findViewById(R.id.msg_code_link);
        msg_code_link.setOnClickListener(this);
        // Both presenters get this activity as their view and report back through the MsgLoginView
        // and WXThirdBindView callbacks below.
        presenter = new MsgLoginPresenter(this, this);
        wxThirdBindPresenter = new WXThirdBindPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.msg_code_link) {
            requestCode();
        } else if (v.getId() == R.id.btn_sumbit) {
            onSubmit();
        }
    }

    //请求验证码
    private final void requestCode() {
        //先判断是否正在请求
        if (isCodeRequesting) {
            return;
        }

        // An empty field is checked first, so Util.isMobileNo only ever receives a non-empty
        // number.
        if (TextUtils.isEmpty(et_register_phone_num.getText())) {
            alert("请填写手机号", null);
            return;
        }
        String phone = et_register_phone_num.getText().toString();
        if (!Util.isMobileNo(phone)) {
            alert("请填写正确的手机号", null);
            return;
        }
        // The link is disabled right after the request is made, so further taps cannot start a
        // second request or a second countdown while this one runs.
        presenter.checkPhone(phone);
        msg_code_link.setEnabled(false);
        msg_code_link.setClickable(false);
        // Cleared again by onRequestMsgCodeSuccess or onRequestMsgCodeFailed; until then,
        // requestCode returns at once.
        isCodeRequesting = true;
        startCheckSend();
    }

    /**
     * Ticks start at once and repeat every 1000 ms; the TimerTask only posts a message, so the
     * views are updated on the handler's thread in handleMsg.
     */
    private void startCheckSend() {
        count = 60;
        // A daemon Timer, so its thread does not keep the process alive.
        if (timer == null) {
            timer = new Timer(true);
        }

        // A TimerTask can be scheduled only once, which is why cancelCheckSend nulls it and a new
        // one is built for each countdown.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }

        timer.schedule(task, 0, 1000);
    }

    /**
     * Stops the timer, the task and any tick already queued, so no stale CHECK_SEND reaches
     * handleMsg after a reset.
     */
    private void cancelCheckSend() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == CHECK_SEND) {
            // With count at 60, the first tick shows 60 and leaves 59. The tick about 59 s later
            // shows 1 and leaves 0, and the next one, about 60 s after the start, restores the
            // link and stops the timer.
            if (count > 0) {
                // disableTitle is a format string that takes the remaining seconds as its
                // argument.
                msg_code_link.setText(String.format(disableTitle, count));
                count--;
            } else {
                msg_code_link.setText(enableTitle);
                if (!msg_code_link.isEnabled()) {
                    msg_code_link.setEnabled(true);
                }
                msg_code_link.setClickable(true);
                count = 60;
                cancelCheckSend();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // As on the login screen, the countdown's Timer thread would keep posting ticks to a
        // closed screen unless it is cancelled here.
        cancelCheckSend();
        super.onDestroy();
    }

    /**
     * Only the SMS code is checked here; the phone and invite code are sent trimmed, even when
     * empty, and the keyboard is hidden before any check.
     */
    public void onSubmit() {
        String phone = et_register_phone_num.getText().toString().trim();
        closeInput();
        String code = et_register_auth_code.getText().toString().trim();
        String invite_code = et_invite_code.getText().toString().trim();
        if (TextUtils.isEmpty(code) || code == null) {
            Util.showToast(this, "请输入验证码");
            return;
        } else {
            submitInfo(phone, code, thirdCode, invite_code);
        }
    }

    private void submitInfo(String phone, String auth_code, String code, String inviteCode) {
        wxThirdBindPresenter.onWXBind(phone, auth_code, code, inviteCode);
    }

    private String alias;
    /**
     * 隐藏键盘
     */
    private void closeInput() {
        // Hides the keyboard using the decor view's window token, so it works whichever field has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }
    /**
     * The login callbacks of MsgLoginView are not acted on by this screen; only the code-request
     * callbacks below are.
     */
    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFail(String description) {
    }

    @Override
    public void onDisableSubmit(String btn2Title) {

    }

    /**
     * The countdown keeps running on success; only the in-flight flag is released.
     */
    @Override
    public void onRequestMsgCodeSuccess() {
        isCodeRequesting = false;
    }

    @Override
    public void onRequestMsgCodeFailed(String errorCode, String error) {
        isCodeRequesting = false;
        // On failure the countdown is stopped and the link is restored at once, so the user can
        // retry without waiting 60 seconds.
        cancelCheckSend();
        msg_code_link.setEnabled(true);
        msg_code_link.setText(enableTitle);
        msg_code_link.setClickable(true);

        alert(error, null);
    }

    /**
     * Acts on the state string in the response body: "success" logs the user in, and any other
     * state only shows the server message.
     */
    @Override
    public void onWXBindSuccess(WechatUserInfoModel data) {
        if (data != null) {
            if (data.getState().equals("success")) {//成功
                WechatUserInfoModel.UserInfo user = data.getUser();
                SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(this);
                Me.info().update("clb_auto_check_user_id", user.getId());
                Me.info().update("clb_auto_check_user_phone", user.getPhone());
                // The avatar and nickname fall back to the values at the top level of the response
                // when the user record leaves them empty.
                if (!TextUtils.isEmpty(user.getUserPic())) {
                    Me.info().update("clb_auto_check_user_avatar", user.getUserPic());
                } else {
                    Me.info().update("clb_auto_check_user_avatar", data.getHeadimgurl());
                }
                if (!TextUtils.isEmpty(user.getNickname())) {
                    Me.info().update("clb_auto_check_user_nick", user.getNickname());
                } else {
                    Me.info().update("clb_auto_check_user_nick", data.getNickname());
                }
                Me.info().update("clb_auto_check_user_intro", user.getSignature());
                Me.info().update("clb_auto_check_user_token", user.getToken());
                Me.info().update("clb_auto_check_user_bind_licence", data.getCarNumber());
                // Besides the Me.info() updates, the same data is written to shared preferences
                // and saved with a synchronous commit before the events are posted.
                editor.putString(Http.PHONE_TEXT, user.getPhone());
                editor.putString(Http.USER_ID, user.getId());
                editor.putString(Http.USER_NAME, user.getUsername());
                editor.putString(Http.Token, user.getToken());
                editor.putString(Http.LICENCE_BIND_INFO, data.getCarNumber());
                editor.putString(Http.WEIXIN_USER_IMG, data.getHeadimgurl());
                editor.putString(Http.WEIXIN_USER_NICKNAME, data.getNickname());
                editor.commit();
                // The user id becomes the push alias and is kept in the alias field for the alias
                // callback to reuse.
                alias = user.getId();
                JPushManager.getManager().setAlias(alias);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
                Util.showToast(getApplicationContext(), "登录成功");
                // Listeners learn of the new login state before the cached activities and this one
                // are finished.
                EventBus.getDefault().post(new OnUserStateChange());
                EventBus.getDefault().post(new OnWXLoginSuccessEvent());
                // Home is opened before the cached screens close, as the WeChat login does.
                startActivity(new Intent(this, MainActivity.class));
                CacheActivityUtil.finishActivity();
                CacheActivityUtil.finishSingleActivity(this);

            } else if (data.getState().equals("false")) {
                Util.showToast(getApplicationContext(), data.getMessage());
                Intent authCodeIntent = new Intent(this, ThirdComplementedInfoActivity.class);
                authCodeIntent.putExtra("code", thirdCode);
            } else {
                Util.showToast(getApplicationContext(), data.getMessage());

            }
        }
    }

    /**
     * A transport failure is logged and a short message is shown; the user can submit again.
     */
    @Override
    public void onWXBindFailure(String errorCode, String description) {
        LogUtils.e("weixin/wxBind--->微信绑定返回失败:" + errorCode + " " + description);
        Util.showToast(getApplicationContext(), "绑定失败，请稍后重试");
    }

    private final int MSG_SET_ALIAS = 1001;

    /**
     * The anonymous Handler holds a reference to this activity for as long as a message is queued,
     * including the 60-second retry.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj carries the alias string; tags are passed as null.
                case MSG_SET_ALIAS:
                    Log.d(getPackageName(), "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
                    Log.i(getPackageName(), "Unhandled msg - " + msg.what);
            }
        }
    };

    private TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Code 0 stores the alias under Http.JIGUANG_PUSH_INFO.
                case 0:
                    Log.i(getPackageName(), "Set tag and alias success");
                    // 建议这里往 SharePreference 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
                    SharedpreferenceUtils.getEditor(ThirdComplementedInfoActivity.this).putString(Http.JIGUANG_PUSH_INFO, ThirdComplementedInfoActivity.this.alias).commit();
                    break;
                case 6002:
                    // The retry sends the current alias field, not the alias given to the
                    // callback, and runs again through mHandler after 60,000 ms.
                    Log.i(getPackageName(), "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, ThirdComplementedInfoActivity.this.alias), 1000 * 60);
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.e(getPackageName(), logs);
            }
        }

    };

}
