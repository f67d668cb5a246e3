/*
 * Signs the user in either with a phone number and SMS code or through WeChat authorization. Input
 * checks happen here, while MsgLoginPresenter sends the code and performs the login and reports
 * back through the MsgLoginView callbacks. Requesting a code starts a 60-second countdown: a
 * daemon Timer sends a CHECK_SEND message every second, and handleMsg redraws the code link until
 * the count runs out. The screen finishes itself after a login success, a WeChat login event or a
 * main-screen-created broadcast. onDestroy drops the receiver, the timer and the EventBus
 * registration.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.event.OnUserStateChange;
import com.elvetor.boxunparking.model.entity.event.OnWXLoginSuccessEvent;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.MsgLoginPresenter;
import com.elvetor.boxunparking.presenter.view.MsgLoginView;
import com.elvetor.boxunparking.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wang.avi.AVLoadingIndicatorView;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Msg Code Login
 *
 */
public class UIMsgLogin extends BaseActivity implements View.OnClickListener, MsgLoginView {

    protected MsgLoginPresenter presenter;
    private TimerTask task;
    private Timer timer;
    /**
     * Seconds left on the code countdown; it is reset to 60 whenever a countdown starts or ends.
     */
    private int count = 60;
    private UIFinishBroadcastReceiver finishReceiver;
    /**
     * Message code that carries each countdown tick from the timer thread to handleMsg.
     */
    private static final int CHECK_SEND = 0x101;
    /**
     * True from a code request until the presenter answers, so repeated taps on the link are
     * ignored in between.
     */
    private boolean isCodeRequesting = false;
    /**
     * enableTitle is the idle link text; disableTitle is a format string filled with the seconds
     * left.
     */
    private String enableTitle,disableTitle;
    private TextView codeLinkView;
    /**
     * An intent with this action makes the screen sign the current user out as it opens.
     */
    public static final String LOGOUT_ACTION = "logout_action";
    private EditText phoneInput,msgInput;
    protected AVLoadingIndicatorView loading;
    protected Button loginBtn;
    protected IWXAPI api;
    protected View wxLink;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the screen slides in from the right and slides out to the left
        // when it returns, each over 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            this.getWindow().setEnterTransition(slide);
            Slide slide1 = new Slide();
            slide1.setMode(Slide.MODE_OUT);
            slide1.setSlideEdge(Gravity.LEFT);
            slide1.setDuration(200);
            this.getWindow().setReturnTransition(slide1);
        }
        setContentView(R.layout.ui_msg_login);
        // Listens for the main screen's creation broadcast so this login screen does not stay
        // behind it.
        finishReceiver = new UIFinishBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_ui_main_created");
        registerReceiver(finishReceiver, filter);
        api = WXAPIFactory.createWXAPI(UIMsgLogin.this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        // initUI must run before the WeChat check below, because wxLink is assigned there.
        initUI();
        if(!api.isWXAppInstalled())
            wxLink.setVisibility(View.INVISIBLE);
        EventBus.getDefault().register(this);
    }

    private final void initUI() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.login_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_user_pro).setOnClickListener(this);
        findViewById(R.id.tv_secrets).setOnClickListener(this);

        enableTitle = "点击获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        findViewById(R.id.root_view).setOnClickListener(this);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.hide();
        phoneInput = findViewById(R.id.phone_input);
        phoneInput.requestFocus();
        codeLinkView = findViewById(R.id.msg_code_link);
        codeLinkView.setOnClickListener(this);

        msgInput = findViewById(R.id.code_input);
        loginBtn = findViewById(R.id.login_button);
        loginBtn.setOnClickListener(this);
        wxLink = findViewById(R.id.wechat_link);
        wxLink.setOnClickListener(this);

        presenter = new MsgLoginPresenter(this,this);
        if (TextUtils.equals(UIMsgLogin.LOGOUT_ACTION, getIntent().getAction())) {
            logout();
        }
    }

    private void loginByPhone() {
        // The raw field texts are passed on; onClick has already checked the phone format and that
        // a code was typed.
        presenter.login(phoneInput.getText().toString(), msgInput.getText().toString());
    }

    protected void loginByWechat() {
        // Three checks, each ending in a silent return or a message: no API object, WeChat not
        // installed, or a WeChat version below the SDK minimum.
        if (api == null) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            alert("没有安装微信",null);
            return;
        }
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            alert("当前API不支持",null);
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.transaction = "YOUR_WX_APP_ID";
        req.scope = "snsapi_userinfo";
        req.state = genNonceStr();
        api.sendReq(req);
        LogUtils.d("启动微信");
        //启动，应用界面会在后台，这个界面我们finish掉
        finish();
    }

    @Subscribe
    public void OnWXEvent(OnWXLoginSuccessEvent event) {
        // EventBus's default mode delivers on the posting thread, so finish is posted through
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private final void logout(){
        // The local sign-out happens at once, and the broadcast announcing it follows 600 ms later
        // through handler.
        Me.info().logout();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("log_out_bx");
                sendBroadcast(intent);
            }
        }, 600);
    }

    @Override
    public void onClick(View view) {
        // Failed input checks return early and skip hideSoft; every other branch, including the
        // return button, ends by hiding the keyboard.
        if(view.getId() == R.id.iv_app_return){
            finish();
        }else if(view.getId() == R.id.tv_user_pro){
            gotoUserPro();
        }else if(view.getId() == R.id.tv_secrets){
            gotoSecrets();
        }else if(view.getId() == R.id.msg_code_link){
            requestCode();
        }else if(view.getId() == R.id.login_button){
            if(TextUtils.isEmpty(phoneInput.getText()) || !Util.isMobileNo(phoneInput.getText().toString())){
                onDisableSubmit("请输入正确的手机号");
                return;
            }

            if(TextUtils.isEmpty(msgInput.getText())){
                onDisableSubmit("请填写手机收到的验证码");
                return;
            }

            loginByPhone();
        }else if(view.getId() == R.id.wechat_link){
            // 微信登录
            loginByWechat();
        }

        hideSoft();
    }


    private void gotoUserPro(){

        Intent intent = new Intent(this, UIWeb.class);
        intent.putExtra("web_title", "用户协议");
        // Both legal pages open in UIWeb with a title extra and a page under Http.ROOT.
        intent.putExtra("web_url", Http.ROOT + "zhucexieyi.html");
        super.openActivity(intent);

    }

    private void gotoSecrets(){

        Intent intent = new Intent(this, UIWeb.class);
        intent.putExtra("web_title", "隐私政策");
        intent.putExtra("web_url", Http.ROOT + "yinsizhengce.html");
        super.openActivity(intent);

    }


    private final void requestCode(){
        // Checks run in order: a request already pending, an empty phone, then a phone failing
        // Util.isMobileNo. Only after all pass is a code requested, and the link is disabled and
        // the countdown started without waiting for the answer.
        if (isCodeRequesting) {
            return;
        }
        if(TextUtils.isEmpty(phoneInput.getText())){
            alert("请填写手机号",null);
            return;
        }

        String phone = phoneInput.getText().toString();
        if (!Util.isMobileNo(phone)) {
            alert("请填写正确的手机号",null);
            return;
        }

        presenter.checkPhone(phone);
        codeLinkView.setEnabled(false);
        codeLinkView.setClickable(false);
        isCodeRequesting = true;
        startCheckSend();
    }

    @Override
    public void onRequestMsgCodeSuccess() {
        // Success only lifts the request guard, and the running countdown keeps the link disabled
        // until it ends.
        isCodeRequesting = false;
    }

    @Override
    public void onRequestMsgCodeFailed(String title, String msg) {
        // Failure stops the countdown and restores the link at once so the user can try again.
        isCodeRequesting = false;
        cancelCheckSend();
        codeLinkView.setEnabled(true);
        codeLinkView.setText(enableTitle);
        codeLinkView.setClickable(true);
        alert(msg,null);
    }

    private void startCheckSend() {
        count = 60;
        // An existing timer or task is reused; cancelCheckSend sets both to null, so the next
        // start creates new ones.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }
        // Ticks start at once and repeat every 1000 ms on the timer's own thread, so the task only
        // sends a message.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if(msg.what == CHECK_SEND){
            // Example: count starts at 60. The tick at 0 s shows 60 and leaves 59, and the tick at
            // 59 s shows 1 and leaves 0. The tick at 60 s takes the else branch, which restores
            // the link and stops the timer.
            if (count > 0) {
                codeLinkView.setText(String.format(disableTitle,count));
                count--;
            }else{
                codeLinkView.setText(enableTitle);
                if(!codeLinkView.isEnabled()){
                    codeLinkView.setEnabled(true);
                }
                codeLinkView.setClickable(true);
                count = 60;
                cancelCheckSend();
            }
        }
    }

    private void cancelCheckSend() {
        // Each part is null-checked, so this can run with no countdown active, as onDestroy does;
        // removeMessages also drops ticks already queued.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (handler != null)
            handler.removeMessages(CHECK_SEND);
    }

    @Override
    public void onBackPressed() {
        loginBtn.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    @Override
    public void onDisableSubmit(String msg) {
        alert(msg,null);
    }

    @Override
    public void onLogOut() {}

    @Override
    public void onLoginStart() {
            // The button is disabled and its label cleared while the presenter works; onLoginFail
            // restores both.
            loginBtn.setEnabled(false);
            loginBtn.setText("");
        if (loading != null)
            loading.show();
    }

    @Override
    public void onLoginSuccess() {
        if (loading != null)
            loading.hide();
        // OnUserStateChange tells subscribers the user changed, and RESULT_OK lets an opener such
        // as UIMeActivity, which used its login request code, redraw its header.
        EventBus.getDefault().post(new OnUserStateChange());
        setResult(Activity.RESULT_OK);
        // Opened from the splash, nothing lies below the login, so home is opened as the WeChat
        // login does.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The screen leaves through onBackPressed, which hides the login button and then finishes
        // with the return transition.
        onBackPressed();
    }

    @Override
    public void onLoginFail(String msg) {
        hideProgress();
        loginBtn.setEnabled(true);
        loginBtn.setText("登录");
        alert(msg,null);
    }

    private void hideSoft(){
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideProgress() {
        if (loading != null)
            loading.hide();
    }

    @Override
    protected void onDestroy() {
        // The receiver, the countdown and the EventBus registration made earlier are all released
        // before super.onDestroy.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        cancelCheckSend();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //微信相关
    private String genNonceStr() {
        // A SecureRandom long hashed by Util.Str2MD5 gives a new state value for each WeChat auth
        // request.
        Random random = new SecureRandom();
        return Util.Str2MD5(String.valueOf(random.nextLong()));
    }

    /**
     * Registered in onCreate for this one action, and receiving it finishes the login screen.
     */
    class UIFinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_ui_main_created")) {
                LogUtils.d("Index show finish in login!");
                finish();
            }
        }
    }
}
