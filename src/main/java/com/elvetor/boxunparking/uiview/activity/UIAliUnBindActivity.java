/*
 * Unlinks an Alipay account that is already bound. The screen shows the account passed in the
 * launching intent and asks for an SMS code sent to the user's phone. It then sends the account
 * id, the phone and the code to AliPayUnBindPresent. The code link runs a 60-second countdown: a
 * Timer thread posts CHECK_SEND messages, and the handler turns each one into label text. The
 * presenter's result callbacks open one reusable result dialog, and acknowledging it finishes with
 * RESULT_OK; unlike binding, there is no confirmation step and the code request needs no other
 * input.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.FinAcct;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.AliPayUnBindPresent;
import com.elvetor.boxunparking.presenter.MsgLoginPresenter;
import com.elvetor.boxunparking.presenter.view.AliPayUnBindView;
import com.elvetor.boxunparking.presenter.view.MsgLoginView;
import com.elvetor.boxunparking.uiview.dialog.AliPayBindResultDlg;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.WindowLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付宝解绑页面
 */

public class UIAliUnBindActivity extends BaseActivity implements View.OnClickListener, MsgLoginView,AliPayUnBindView, AliPayBindResultDlg.OnOperationListener {
    private TextView tv_title;
    private RelativeLayout back;
    private Button unbindBtn;
    private AliPayBindResultDlg dlg = null;
    private WindowLayout mainView;
    private TextView msg_code_link;/**获取验证码*/
    private FinAcct finAcct;/**传递过来的要解绑的财务账户对象*/
    private TextView ali_pay_account;/**绑定的支付宝账户*/
    private EditText codeInput;
    protected MsgLoginPresenter presenter;
    private TimerTask task;
    private Timer timer;
    private static final int CHECK_SEND = 0x101;
    private String enableTitle;//获取验证码按钮可以点击时的Title
    private String disableTitle;//获取验证码按钮不可点击时的Title
    private boolean isCodeRequesting = false;//判断验证码是否正在请求
    /**
     * Countdown seconds remaining; reset to 60 at each start and end, and lowered once per tick.
     */
    private int count = 60;
    private TextView tv_code_tip;
    private AliPayUnBindPresent aliPayUnBindPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置滑动转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许使用transitions
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);
            Slide slide2 = new Slide();
            slide2.setMode(Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.LEFT);
            slide2.setDuration(200);
            getWindow().setReturnTransition(slide2);
        }
        setContentView(R.layout.activity_ui_ali_unbind);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.ali_unbind_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        mainView = (WindowLayout) findViewById(R.id.drawer_layout);
        // The launching intent must carry a FinAcct under the key "Finacct"; it is used without a
        // null check for the account text here and for the id on unbind.
        finAcct = (FinAcct) getIntent().getSerializableExtra("Finacct");
        enableTitle = "获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        codeInput = (EditText) findViewById(R.id.code_input);
        ali_pay_account = (TextView) findViewById(R.id.ali_pay_account);
        ali_pay_account.setText(finAcct.getAccInfo());
        tv_code_tip = (TextView) findViewById(R.id.tv_code_tip);
        tv_code_tip.setText(getTips());
        msg_code_link = (TextView)findViewById(R.id.msg_code_link);
        msg_code_link.setOnClickListener(this);
        unbindBtn = (Button) findViewById(R.id.unbind_link);
        unbindBtn.setOnClickListener(this);

        presenter = new MsgLoginPresenter(this, this);
        aliPayUnBindPresent=new AliPayUnBindPresent(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.unbind_link:
                // Because of trim, input made only of spaces is refused; the text sent is the
                // field's raw content.
                if (codeInput.getText().toString().trim().isEmpty()) {
                    Util.showToast(this, "请输入验证码。");
                } else {
                    // The request goes straight to the presenter, and the reply comes back through
                    // onUnBindSuccess or onUnBindFailed.
                    aliPayUnBindPresent.onUnBind(finAcct.getId(), Me.info().phone,codeInput.getText().toString());
                }
                break;
            case R.id.msg_code_link:
                requestCode();
                break;
        }
    }
    /**
     * 停止获取验证码的刷新
     */
    private void cancelCheckSend() {
        // A cancelled Timer or TimerTask cannot be rescheduled, so both are dropped and
        // startCheckSend makes new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Dropping queued CHECK_SEND messages keeps ticks that were already posted from touching
        // the label once the countdown is stopped.
        if(handler!=null){
            handler.removeMessages(CHECK_SEND);
        }
    }

    private String getTips(){
        String phone = Me.info().phone;
        // Characters 3-6 of the phone are replaced by ****, leaving the first three and last four
        // of an 11-digit number; shorter numbers make substring throw.
        String temp = phone.substring(0,3)+"****"+ phone.substring(7,11) ;
        return "点击获取验证码，短信将发至：" + temp;
    }
    private final void requestCode(){
        // A second tap is ignored until the pending code request reports success or failure.
        if(isCodeRequesting){
            return;
        }
        presenter.checkPhone(Me.info().phone, "7");/**7为支付宝解绑获取验证码类型*/
        // The link is locked as soon as the request is sent; only the countdown's end or a failure
        // callback unlocks it.
        msg_code_link.setEnabled(false);
        msg_code_link.setClickable(false);
        isCodeRequesting = true;
        startCheckSend();
    }

    /**
     * 开始获取验证码的刷新
     */
    private void startCheckSend() {
        // The first tick fires immediately, so the label reads 60 down to 1 and the 61st tick,
        // about a minute later, re-enables the link.
        count = 60;
        if (timer == null) {
            // A daemon timer, so it does not hold the process open.
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs off the main thread, so it only posts to the handler.
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }
        timer.schedule(task, 0, 1000);
    }
    /**显示解绑结果*/
    private void onSubmit(int status){
        // Created once and reused, with this activity receiving onKnow.
        if (dlg == null) {
            dlg = new AliPayBindResultDlg(UIAliUnBindActivity.this);
            dlg.setListener(this);
        }
        // 0 is shown as success, -1 as a wrong code and -2 as a general failure; other values open
        // nothing.
        if(status==0){
            dlg.show(getResources().getDrawable(R.mipmap.ali_pay_unbind_icon),"解绑成功");
        }else if(status==-1){
            dlg.show(getResources().getDrawable(R.mipmap.ali_pay_unbind_icon),"解绑失败,验证码错误。");

        }else if(status==-2){
            dlg.show(getResources().getDrawable(R.mipmap.ali_pay_unbind_icon),"解绑失败");
        }
    }
    @Override
    public void onLoginStart() {

    }
    /**验证码请求成功*/
    @Override
    public void onRequestMsgCodeSuccess() {
        // Only the pending flag clears; the countdown still controls when the link can be tapped
        // again.
        isCodeRequesting = false;
    }

    /**验证码请求失败*/
    @Override
    public void onRequestMsgCodeFailed(String s, String s1) {
        isCodeRequesting = false;
        // A failed request stops the countdown and restores the link right away so the user can
        // retry.
        cancelCheckSend();
        msg_code_link.setEnabled(true);
        msg_code_link.setText(enableTitle);
        msg_code_link.setClickable(true);
        Util.showToast(this,s1);
    }

    @Override
    public void onLoginFail(String s) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onDisableSubmit(String s) {

    }

    @Override
    public void onUnBindSuccess() {
        onSubmit(0);
    }

    @Override
    public void onUnBindFailed(int status, String msg) {
        // The presenter's status picks the dialog text; msg is not displayed.
        onSubmit(status);
    }

    /**
     * Handles countdown ticks on the thread that created the activity, so view updates happen
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_SEND) {
                if (count > 0) {
                    msg_code_link.setText(String.format(disableTitle, count));
                    count--;
                } else {
                    msg_code_link.setText(enableTitle);
                    if (!msg_code_link.isEnabled())
                        msg_code_link.setEnabled(true);
                    msg_code_link.setClickable(true);
                    count = 60;
                    // After the last tick the timer is released, and the next code request builds
                    // a new one.
                    cancelCheckSend();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the timer first so no tick arrives after teardown.
        cancelCheckSend();
        super.onDestroy();
    }

    @Override
    public void onKnow() {
        // Called for both success and failure results, so the caller always receives RESULT_OK
        // from this dialog.
        setResult(RESULT_OK);
        finish();
    }
}
