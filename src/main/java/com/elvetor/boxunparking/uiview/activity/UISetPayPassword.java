/*
 * Lets a user with a bound phone number set a payment password by requesting an SMS code, then
 * entering the code and the password twice. Clicks go through onClick to requestCode or
 * onResetPwd, and both hand work to SetPayPwdPresenter, which reports back through the
 * SetPayPwdView callbacks. A Timer posts CHECK_SEND every second, and handleMsg uses the shared
 * count to drive a 60-second cooldown on the code link. The tip Snackbar shows every validation
 * and server message.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.SetPayPwdPresenter;
import com.elvetor.boxunparking.presenter.view.SetPayPwdView;
import com.elvetor.boxunparking.utils.Util;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

public class UISetPayPassword extends BaseActivity implements View.OnClickListener, SetPayPwdView
{
	/**
	 * Message code that the timer task posts and that handleMsg matches; it also lets
	 * cancelCheckSend remove ticks still queued.
	 */
	private static final int CHECK_SEND = 0x101;

	private View box;// 根节点
	private TextView accountInput;
	private EditText codeInput;
	private EditText pwdInput;
	private EditText secondPwdInput;
	private Button resetPwdBtn;
	private Snackbar tipBar; //提示条

    /**
     * Seconds left in the cooldown; it is reset to 60 both when a countdown starts and when one
     * ends.
     */
    private int count = 60; //单位为s
    private String enableTitle;	// 未倒数狀態的標題
	/**
	 * Used as a String.format pattern with count as its argument, so the resource must contain one
	 * integer placeholder.
	 */
	private String disableTitle;	// 倒數中狀態的標題

	private Timer timer;
	private TimerTask task;
	private AVLoadingIndicatorView loading;
	private SetPayPwdPresenter presenter;
	private String phone;

	private TextView codeLinkView;
	/**
	 * Blocks a second sendMsg until the presenter reports success or failure for the first one.
	 */
	private boolean isCodeRequesting = false;

	private TextView tv_title; //标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_set_pay_password);
		// Read once here and reused for sendMsg and updatePwd; with no phone the activity finishes
		// before initUI, so no view fields are set.
		phone= Me.info().phone;
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "用户未绑定电话号码", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		initUI();
	}

	private final void initUI()
	{
		box = findViewById(R.id.root_view);
		enableTitle = getString(R.string.msg_code_link_enable);
		disableTitle =  getString(R.string.msg_code_link_disable);
		// Navigation Bar
		findViewById(R.id.iv_app_return).setOnClickListener(this);
		tv_title = ((TextView)findViewById(R.id.tv_title));
		tv_title.setText(getResources().getString(R.string.pay_password_title));

		findViewById(R.id.root_view).setOnClickListener(this);

        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));

        loading.hide();

		accountInput = (TextView)findViewById(R.id.account_input);
        accountInput.setText(Me.info().phone);

		codeLinkView = (TextView)findViewById(R.id.msg_code_link);
		codeLinkView.setOnClickListener(this);

		codeInput =  (EditText)findViewById(R.id.code_input);
		codeInput.requestFocus();

		pwdInput = (EditText)findViewById(R.id.pwd_input);
		secondPwdInput = (EditText)findViewById(R.id.second_pwd_input);

		resetPwdBtn = (Button)findViewById(R.id.reset_submit_button);
		resetPwdBtn.setOnClickListener(this);

		// Created last so its view callbacks can only arrive once every widget they touch has been
		// found.
		presenter = new SetPayPwdPresenter(this,this);
	}

	/**
	 * Checks run in order and stop at the first failure, so only one tip shows: code present,
	 * password present, trimmed length exactly 6, confirmation present, then the two entries
	 * match.
	 */
	private void onResetPwd(){
		if(TextUtils.isEmpty(codeInput.getText())){
			onDisableSubmit("请输入验证码");
			return;
		}

		if(TextUtils.isEmpty(pwdInput.getText())){
			onDisableSubmit("请输入支付密码");
			return;
		}

        // Only the length is tested here, after trimming whitespace; for "12345" the length is 5
        // and the tip is shown.
        if(TextUtils.getTrimmedLength(pwdInput.getText()) != 6){
            onDisableSubmit("请输入6位数字支付密码");
            return;
        }

		if(TextUtils.isEmpty(secondPwdInput.getText())){
			onDisableSubmit("请输再确认支付密码");
			return;
		}

		String pwdStr = pwdInput.getText().toString();
		String secondPwd = secondPwdInput.getText().toString();

		if(!TextUtils.equals(pwdStr,secondPwd)){
			onDisableSubmit("两次密码不一致");
			// On a mismatch both fields are cleared, so the user has to type the password twice
			// again.
			pwdInput.setText("");
			secondPwdInput.setText("");
			return;
		}

		// Both entries pass through Util.Str2MD5, so the presenter never receives the typed text.
		pwdStr=Util.Str2MD5(pwdStr);
		secondPwd=Util.Str2MD5(secondPwd);

		String codeStr = codeInput.getText().toString();

		presenter.updatePwd(phone, codeStr, pwdStr, secondPwd);
		// The button is disabled only after the request is sent; onUpdatePwdFailed enables it
		// again, and onUpdatePwdSuccess hides it.
		onResetStart();
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.iv_app_return){
			onBackPressed();
		}
		else if(view.getId()==R.id.msg_code_link){
			requestCode();
		}
		else if(view.getId()==R.id.reset_submit_button){
			onResetPwd();
		}
		// Runs after every handled click, including the back arrow and taps on the root view.
		hideSoft();
	}

	private final void requestCode(){
		if(isCodeRequesting){
			return;
		}

		if(!Util.isMobileNo(phone)){
			this.onOperateTip("手机号格式错误!", null);
			return;
		}

		presenter.sendMsg(phone);

        // The link stays disabled until the countdown ends or the send fails, even after
        // isCodeRequesting is cleared on success.
        codeLinkView.setEnabled(false);
		codeLinkView.setClickable(false);
		isCodeRequesting = true;

		startCheckSend();
	}

	/**
	 * The timer and task are created only when null, because cancelCheckSend nulls both; a
	 * cancelled TimerTask cannot be scheduled again.
	 */
	private void startCheckSend(){
		count=60;
		if(timer == null) {
			timer = new Timer(true);
		}
		if(task ==null){
			task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(CHECK_SEND);
				}
			};
		}
		// A delay of 0 makes the first tick show 60 at once; ticks then follow every 1000 ms on
		// the timer's daemon thread.
		timer.schedule(task,0,1000);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if(msg.what==CHECK_SEND){
			// Trace: ticks 1 to 60 show 60 down to 1, leaving count at 0, and tick 61, about 60 s
			// after the start, restores the enable title and stops the timer.
			if(count>0){
				codeLinkView.setText(String.format(disableTitle,count));
				count--;
			} else{
				codeLinkView.setText(enableTitle);
                if(!codeLinkView.isEnabled()){
                    codeLinkView.setEnabled(true);
                }
				codeLinkView.setClickable(true);
				count=60;
				// Also removes CHECK_SEND messages already queued on the handler, so no stale tick
				// restarts the text.
				cancelCheckSend();
			}
		}
	}

	private void cancelCheckSend(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}

		if(task!=null){
			task.cancel();
			task=null;
		}

		if(handler!=null){
			handler.removeMessages(CHECK_SEND);
		}
	}

	@Override
	public void onSendMsgSuccess() {
		isCodeRequesting = false;
	}

	@Override
	public void onSendMsgFailed(String code, String msg) {
		isCodeRequesting = false;
		// A failed send ends the cooldown at once and unlocks the link, so the user can retry
		// without waiting.
		cancelCheckSend();
		codeLinkView.setText(enableTitle);
		if(!codeLinkView.isEnabled()){
            codeLinkView.setEnabled(true);
        }
		codeLinkView.setClickable(true);
		onOperateTip(msg,null);
	}
	//点击返回键或者页面切换
	@Override
	public  void onBackPressed(){
		super.onBackPressed();
	}

    public void onDisableSubmit(String tip){
        onOperateTip(tip,null);
    }

    public void onResetStart()
    {
        resetPwdBtn.setEnabled(false);
        // The text is cleared so the loading indicator is the only thing visible on the disabled
        // button.
        resetPwdBtn.setText("");//隐藏字体
        if (loading != null) {
            loading.show();//进度条显示
        }
    }
	@Override
	public void onUpdatePwdSuccess() {
        if (loading != null) {
            loading.hide();
        }
        // The button is hidden, not just disabled, so the password cannot be submitted a second
        // time; tapping the tip's action goes back.
        resetPwdBtn.setVisibility(View.INVISIBLE);
        this.onOperateTip("密码设置成功!", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
	}

	@Override
	public void onUpdatePwdFailed(String code, String msg) {
        hideProgress();

		this.onOperateTip(msg, null);
        resetPwdBtn.setEnabled(true);
        resetPwdBtn.setText("提交");
	}

	/** 隱藏軟鍵盤 */
	private void hideSoft(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(codeInput.getApplicationWindowToken(), 0);
	}

    private void hideProgress(){
        if (loading != null) {
            loading.hide();
        }
    }

    /**
     * One indefinite Snackbar is built on first use and reused; each call only replaces its text,
     * and it stays on screen until its action is tapped.
     */
    protected void onOperateTip(String tip, View.OnClickListener listener){
        if(tipBar==null){
            tipBar =Snackbar.make(box,"msg", Snackbar.LENGTH_INDEFINITE);
            // The empty listener still shows the action button, and tapping a Snackbar action
            // dismisses it.
            tipBar.setAction("知道了",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            View layout=tipBar.getView();
            layout.setBackgroundColor(getResources().getColor(R.color.main_color));

            TextView tv=(TextView) layout.findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.white));

            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        // A null listener leaves the previous action in place, so after onUpdatePwdSuccess later
        // tips would also go back when their action is tapped.
        if(listener!=null)tipBar.setAction("知道了",listener);

        tipBar.setText(tip);
        tipBar.show();
    }

	@Override
	protected void onDestroy() {
		// Stops the timer before teardown so ticks don't keep posting to a destroyed activity.
		cancelCheckSend();
		super.onDestroy();
	}
}
