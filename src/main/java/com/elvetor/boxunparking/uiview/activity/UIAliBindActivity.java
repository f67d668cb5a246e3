/*
 * Lets the user link an Alipay account by entering the account, real name and an SMS code,
 * confirming in a dialog, and reading the outcome in a second dialog. A tap on the code link goes
 * through requestCode, which asks MsgLoginPresenter to send an SMS to the user's own phone and
 * starts a 60-second countdown. During the countdown a Timer thread posts CHECK_SEND messages, and
 * the handler turns each one into label text. Confirming the first dialog hands the three fields
 * to AliPayBindPresent, whose callbacks choose the result dialog's message. Acknowledging that
 * dialog ends the activity with RESULT_OK.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.AliPayBindPresent;
import com.elvetor.boxunparking.presenter.MsgLoginPresenter;
import com.elvetor.boxunparking.presenter.view.AliPayBindView;
import com.elvetor.boxunparking.presenter.view.MsgLoginView;
import com.elvetor.boxunparking.uiview.dialog.AliPayBindDlg;
import com.elvetor.boxunparking.uiview.dialog.AliPayBindResultDlg;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.CommonEditInput;
import com.elvetor.boxunparking.view.custom.WindowLayout;

import java.util.Timer;
import java.util.TimerTask;

public class UIAliBindActivity extends BaseActivity implements View.OnClickListener, MsgLoginView, AliPayBindDlg.OnOperationListener, AliPayBindResultDlg.OnOperationListener,AliPayBindView {
    private TextView tv_title;
    private RelativeLayout back;
    private CommonEditInput amountInput, nameInput;
    private Button bindBtn;
    /**
     * Both dialogs are built on first use and then kept for reuse, with this activity as their
     * listener.
     */
    private AliPayBindDlg dlg = null;
    private AliPayBindResultDlg resultDlg = null;
    private WindowLayout mainView;
    private TextView msg_code_link;/**获取验证码*/
    private EditText codeInput;
    protected MsgLoginPresenter presenter;
    private TimerTask task;
    private Timer timer;
    private static final int CHECK_SEND = 0x101;
    private String enableTitle;//获取验证码按钮可以点击时的Title
    private String disableTitle;//获取验证码按钮不可点击时的Title
    private boolean isCodeRequesting = false;//判断验证码是否正在请求
    /**
     * Seconds left in the resend countdown; set to 60 when a countdown starts or ends and lowered
     * by one on each handler tick.
     */
    private int count = 60;
    private TextView tv_code_tip;
    private AliPayBindPresent aliPayBindPresent;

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
            // The exit transition is a separate Slide in MODE_OUT toward the left edge, mirroring
            // the entry from the right.
            Slide slide2 = new Slide();
            slide2.setMode(Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.LEFT);
            slide2.setDuration(200);
            getWindow().setReturnTransition(slide2);
        }
        setContentView(R.layout.activity_ui_ali_bind);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.ali_bind_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        mainView = (WindowLayout) findViewById(R.id.drawer_layout);

        // The enabled label is fixed text, while the disabled one is a resource used by the
        // handler as a format string that takes the remaining seconds.
        enableTitle = "获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        amountInput = (CommonEditInput) findViewById(R.id.account_input);
        nameInput = (CommonEditInput) findViewById(R.id.name_input);
        codeInput = (EditText) findViewById(R.id.code_input);
        tv_code_tip = (TextView) findViewById(R.id.tv_code_tip);
        // The masked phone tip is computed once, when the screen is built.
        tv_code_tip.setText(getTips());
        msg_code_link = (TextView)findViewById(R.id.msg_code_link);
        msg_code_link.setOnClickListener(this);
        bindBtn = (Button) findViewById(R.id.bind_link);
        bindBtn.setOnClickListener(this);

        // Both presenters receive this activity as context and as their view, so their callbacks
        // below drive the code link and the result dialog.
        presenter = new MsgLoginPresenter(this, this);
        aliPayBindPresent=new AliPayBindPresent(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.bind_link:
                // Fields are checked in screen order, and the first empty one gets focus and stops
                // the submit; TextUtils.isEmpty only tests length, so text made only of spaces
                // passes.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    Util.showToast(this, "支付宝账号不能为空");
                    amountInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Util.showToast(this, "支付宝真实姓名不能为空");
                    nameInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    Util.showToast(this, "验证码不能为空");
                    codeInput.requestFocus();
                    return;
                }
                // Nothing is sent yet; the bind request is made only when the confirmation dialog
                // calls onOk.
                onSubmit();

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
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and
        // startCheckSend builds fresh ones next time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Clearing queued CHECK_SEND messages stops a tick the timer already posted from changing
        // the label after the countdown has stopped.
        if(handler!=null){
            handler.removeMessages(CHECK_SEND);
        }
    }

    private String getTips(){
        String phone = Me.info().phone;
        // Keeps characters 0-2 and 7-10 and masks 3-6, so an 11-digit number shows its first three
        // and last four digits around ****; a phone shorter than 11 characters makes substring
        // throw.
        String temp = phone.substring(0,3)+"****"+ phone.substring(7,11) ;
        return "点击获取验证码，短信将发至：" + temp;
    }
    private final void requestCode(){
        // Ignores taps while a code request is still waiting for its presenter callback.
        if(isCodeRequesting){
            return;
        }
        if(TextUtils.isEmpty(amountInput.getText())){
            Util.showToast(this,"请填写支付宝账号");
            return;
        }
        if(TextUtils.isEmpty(nameInput.getText())){
            Util.showToast(this,"请填写支付宝实名姓名");
            return;
        }
        presenter.checkPhone(Me.info().phone, "6");/**6为支付宝绑定获取验证码类型*/
        // The link is disabled and the countdown started before any reply arrives;
        // onRequestMsgCodeFailed undoes this.
        msg_code_link.setEnabled(false);
        msg_code_link.setClickable(false);
        isCodeRequesting = true;
        startCheckSend();
    }

    /**
     * 开始获取验证码的刷新
     */
    private void startCheckSend() {
        // With delay 0 and period 1000 ms, the first tick comes at once: the label shows 60, 59 …
        // 1, and the 61st tick, about a minute later, restores the link.
        count = 60;
        if (timer == null) {
            // A daemon timer, so its thread does not keep the process alive.
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, so it only posts a message and leaves
                    // view changes to the handler.
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }
        timer.schedule(task, 0, 1000);
    }

    private void onSubmit() {
        if (dlg == null) {
            dlg = new AliPayBindDlg(UIAliBindActivity.this);
            dlg.setListener(UIAliBindActivity.this);
        }
        dlg.show(amountInput.getText().toString(), nameInput.getText().toString());
    }
    /**显示绑定结果*/
    private void onSubmit(int status){
        if (resultDlg == null) {
            resultDlg = new AliPayBindResultDlg(UIAliBindActivity.this);
            resultDlg.setListener(UIAliBindActivity.this);
        }
        // Status 0 means success, -1 a wrong code and -2 a general failure; any other value shows
        // no dialog.
        if(status==0){
            resultDlg.show(getResources().getDrawable(R.mipmap.ali_pay_bind_icon),"绑定成功");
        }else if(status==-1){
            resultDlg.show(getResources().getDrawable(R.mipmap.ali_pay_bind_icon),"绑定失败,验证码错误。");

        }else if(status==-2){
            resultDlg.show(getResources().getDrawable(R.mipmap.ali_pay_bind_icon),"绑定失败");
        }
    }
    @Override
    public void onLoginStart() {

    }
    /**验证码请求成功*/
    @Override
    public void onRequestMsgCodeSuccess() {
        // Only the request flag is cleared here; the link stays disabled until the countdown
        // finishes.
        isCodeRequesting = false;
    }

    /**验证码请求失败*/
    @Override
    public void onRequestMsgCodeFailed(String s, String s1) {
        isCodeRequesting = false;
        // On failure the countdown stops and the link is restored at once so the user can ask
        // again.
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
    public void onOk() {
        // The presenter answers through onBindSuccess or onBindFailed.
        aliPayBindPresent.onBind(amountInput.getText().toString(),nameInput.getText().toString(),codeInput.getText().toString());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDisableSubmit(String s) {

    }

    @Override
    public void onKnow() {
        // The result dialog calls this for both outcomes, so the caller gets RESULT_OK after a
        // failed bind too.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * This handler is tied to the thread that constructs the activity, and handleMessage runs
     * there; each CHECK_SEND is one countdown step.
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
                    cancelCheckSend();
                }
            }
        }
    };

    @Override
    public void onBindSuccess() {
        onSubmit(0);
    }

    @Override
    public void onBindFailed(int s, String s1) {
        // The failure code becomes the result dialog's status unchanged; the text s1 is not shown.
        onSubmit(s);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so no more ticks reach the handler.
        cancelCheckSend();
        super.onDestroy();
    }
}
