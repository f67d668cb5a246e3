/*
 * Dialog that lets the user pick one of two reminder options and, optionally, attach a phone
 * number verified by an SMS code. A switch decides whether the phone path is active. When it is
 * on, the get-code button asks MsgCodePresenter to send a code and starts a once-per-second
 * countdown: a Timer posts ticks to a Handler. OK then asks CheckMsgPresenter to verify the typed
 * code. Presenter results come back through the MsgCodeView and CheckMsgView callbacks.
 * OnOperationListener.onSendMsg is called only after a successful check, or on OK with the switch
 * off.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.presenter.CheckMsgPresenter;
import com.elvetor.boxunparking.presenter.MsgCodePresenter;
import com.elvetor.boxunparking.presenter.view.CheckMsgView;
import com.elvetor.boxunparking.presenter.view.MsgCodeView;
import com.elvetor.boxunparking.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信\短信提醒选择对话框
 */

public class LoveMsgDlg extends Dialog implements View.OnClickListener, MsgCodeView, CheckMsgView {
    /**
     * Message code for countdown ticks; the Handler reacts only to it, and cancelCheckSend removes
     * queued ticks by it.
     */
    private static final int CHECK_SEND = 0x111;
    private OnOperationListener listener;
    private TimerTask task;
    private Timer timer;
    /**
     * Seconds left before the get-code button is re-enabled; it is set back to 60 when the
     * countdown ends or the code request fails.
     */
    private int count = 60;
    /**
     * Created on the thread that builds the dialog, normally the UI thread, so ticks from the
     * Timer's background thread can update the button text.
     */
    private Handler handler;

    private Context mContext;
    /**
     * 显示当前输入的手机号
     */
    private TextView labelView;
    private TextView item0;
    private TextView item1;
    /*当前选中项*/
    private int selected = 0;
    /*发送验证码按钮的可用/倒计时文案*/
    private String enableTitle, disableTitle;
    /*手机号输入框*/
    private EditText phoneInput;
    /*启用/禁用发送短信按钮*/
    private ImageView switchView;
    /*短信发送控制器*/
    private View sendController;
    /*发送验证码按钮*/
    private Button sendCodeBtn;
    /*验证码输入框*/
    private EditText codeInput;
    /*请求验证码presenter*/
    private MsgCodePresenter msgCodePresenter;
    /**
     * 验证验证码
     */
    private CheckMsgPresenter checkMsgPresenter;

    public LoveMsgDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.love_msg_dlg);
        mContext=context;
        enableTitle = mContext.getString(R.string.love_msg_code_send_title);
        disableTitle = mContext.getString(R.string.join_check_send_disable_title);
        labelView=findViewById(R.id.content_view);
        phoneInput = findViewById(R.id.phone_input);
        // Mirrors every edit of the phone number into labelView.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                 labelView.setText(s);
            }
        });
        switchView = findViewById(R.id.switch_icon);
        switchView.setOnClickListener(this);
        // The phone path starts switched on; switchView's selected state is the flag that
        // requestMsgCode and checkSend read.
        switchView.setSelected(true);
        sendController = findViewById(R.id.code_send_controller);
        sendCodeBtn = findViewById(R.id.get_msg_code);
        sendCodeBtn.setOnClickListener(this);
        codeInput = findViewById(R.id.my_code_input);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        item0 = findViewById(R.id.item0);
        selected = 0;
        item0.setSelected(true);
        item0.setOnClickListener(this);
        item1 = findViewById(R.id.item1);
        item1.setOnClickListener(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each tick shows the remaining seconds and counts down. With count at 60, the
                // first tick shows 60 and the 60th shows 1. The 61st tick, with count at 0,
                // restores the title, re-enables the button and stops the timer.
                if (msg.what == CHECK_SEND) {
                    if (count > 0) {
                        sendCodeBtn.setText(String.format(disableTitle, count));
                        count--;
                    } else {
                        sendCodeBtn.setText(enableTitle);
                        //重新激活发送按钮
                        if (!sendCodeBtn.isEnabled()) {
                            sendCodeBtn.setEnabled(true);
                        }
                        count = 60;
                        cancelCheckSend();
                    }
                }
            }
        };
        msgCodePresenter=new MsgCodePresenter(mContext,this);
        checkMsgPresenter=new CheckMsgPresenter(mContext,this);
    }
    /**
     * Presets the phone field; setting the text also fires the watcher, so the label follows
     * either way.
     */
    public void show(String initPhone){
        phoneInput.setText(initPhone);
        labelView.setText(initPhone);
        super.show();
    }

    /**
     * Only the option choice is reset to item0; the switch, the typed code and any running
     * countdown are kept across dismiss and the next show.
     */
    @Override
    public void dismiss() {
        selected = 0;
        item1.setSelected(false);
        item0.setSelected(true);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A tap on either option clears both before the tapped one is selected, so exactly one
        // stays selected.
        if (v.getId() == R.id.item0 || v.getId() == R.id.item1) {
            item1.setSelected(false);
            item0.setSelected(false);
        }
        if (v.getId() == R.id.item0) {
            selected = 0;
            item0.setSelected(true);
        }
        if (v.getId() == R.id.item1) {
            selected = 1;
            item1.setSelected(true);
        }
        if (v.getId() == R.id.switch_icon) {
            switchController();
        }
        if (v.getId() == R.id.get_msg_code) {
            requestMsgCode();
        }
        if (v.getId() == R.id.ok) {
            checkSend();
        }
        if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }
    /**
     * Does nothing while the switch is off; an empty or non-mobile number sends nothing and shows
     * a toast only if the dialog is visible.
     */
    public void requestMsgCode(){
        if(!switchView.isSelected()){
            return;
        }
        if(TextUtils.isEmpty(phoneInput.getText())){
            if(isShowing()) {
                Util.showToast(mContext, getContext().getString(R.string.love_msg_phone_empty));
            }
            return;
        }
        if(!Util.isMobileNo(phoneInput.getText().toString())){
            if(isShowing()) {
                Util.showToast(mContext, getContext().getString(R.string.join_check_user_tip));
            }
            return;
        }
        msgCodePresenter.requestMsgCode(phoneInput.getText().toString(),"3");
        // The countdown starts before the server answers; onRequestMsgCodeFailed stops it and
        // re-enables the button.
        startCheckSend();
        // The button stays disabled for the countdown; scheduling the already scheduled task again
        // would throw IllegalStateException.
        refreshSendState(false);
    }
    /**
     * Enabling also restores the normal title; disabling leaves the text for the countdown ticks
     * to replace.
     */
    private void refreshSendState(boolean enable){

        sendCodeBtn.setEnabled(enable);
        if(enable){
            sendCodeBtn.setText(enableTitle);
        }
    }
    /**
     * Reuses the timer and task if present, otherwise creates a daemon timer and a task that posts
     * CHECK_SEND. The first tick runs at once, then one every 1000 ms.
     */
    public void startCheckSend() {
        if(timer==null) {
            timer = new Timer(true);
        }
        if(task==null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(CHECK_SEND);
                    }
                }
            };
        }
        timer.schedule(task, 0, 1000);
    }

    /**
     * Timer and task are nulled because a cancelled Timer or TimerTask cannot be scheduled again,
     * so the next startCheckSend builds new ones. Removing queued messages keeps a late tick from
     * changing the text after the cancel.
     */
    public void cancelCheckSend() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if(handler!=null){
            handler.removeMessages(CHECK_SEND);
        }
    }

    /**
     * 开启/禁用短信选项
     */
    private void switchController() {
        // Returns without change if any of the three views is missing.
        if (switchView == null || phoneInput == null || sendController == null)
            return;
        // Turning off hides the keyboard first, then makes the phone field INVISIBLE (keeping its
        // space) and removes the code controls with GONE. Turning on reverses this and puts the
        // cursor after the last digit.
        if (switchView.isSelected()) {
            hideSoft();
            switchView.setImageResource(R.mipmap.love_msg_phone_off);
            switchView.setSelected(false);
            labelView.setEnabled(false);
            if (phoneInput.getVisibility() == View.VISIBLE) {
                phoneInput.setVisibility(View.INVISIBLE);
            }
            if (sendController.getVisibility() == View.VISIBLE) {
                sendController.setVisibility(View.GONE);
            }
        } else {
            switchView.setImageResource(R.mipmap.love_msg_phone_on);
            switchView.setSelected(true);
            if (sendController.getVisibility() != View.VISIBLE) {
                sendController.setVisibility(View.VISIBLE);
            }
            labelView.setEnabled(true);
            if (phoneInput.getVisibility() != View.VISIBLE) {
                phoneInput.setVisibility(View.VISIBLE);
                phoneInput.setSelection(phoneInput.getText().length());
                phoneInput.requestFocus();
            }
        }
    }

    /**
     * Any failure while hiding the keyboard is printed and ignored.
     */
    private void hideSoft() {
        try {
            InputMethodManager service = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            service.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * With the switch off, the choice is reported at once with a null number, and the dialog is
     * not dismissed here. Otherwise the number must pass the same checks as in requestMsgCode, and
     * a code must be typed, before anything is sent.
     */
    private void checkSend(){
        if(!switchView.isSelected()){
            if (listener != null) {
                listener.onSendMsg(selected, null);
            }
            return;
        }
        if(TextUtils.isEmpty(phoneInput.getText())){
            if(isShowing()) {
                Util.showToast(mContext, getContext().getString(R.string.love_msg_phone_empty));
            }
            return;
        }
        if(!Util.isMobileNo(phoneInput.getText().toString())){
            if(isShowing()) {
                Util.showToast(mContext, getContext().getString(R.string.join_check_user_tip));
            }
            return;
        }
        if(TextUtils.isEmpty(codeInput.getText())){
            if(isShowing()) {
                Util.showToast(mContext, getContext().getString(R.string.love_msg_check_code_tip));
            }
            return;
        }
        String key=codeInput.getText().toString();
        // The answer arrives through onCheckMsgSuccess or onCheckMsgFailed.
        checkMsgPresenter.CheckMsg( phoneInput.getText().toString(),key);
    }


    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the countdown; with the handler nulled, a tick that still runs posts nothing.
     */
    public void onDestory() {
        cancelCheckSend();
        if(handler!=null){
            handler=null;
        }
    }

    @Override
    public void onRequestMsgCodeSuccess() {

    }

    /**
     * Undoes the countdown started in requestMsgCode so the user can ask for a new code right
     * away.
     */
    @Override
    public void onRequestMsgCodeFailed(String error, String message) {
        cancelCheckSend();
        count = 60;
        refreshSendState(true);
        Util.showToast(mContext,message);
    }


    /**
     * Reports the chosen option with the verified number and closes the dialog; with no listener
     * set nothing happens and the dialog stays open.
     */
    @Override
    public void onCheckMsgSuccess() {
        if(listener!=null){
            listener.onSendMsg(selected,phoneInput.getText().toString());
            if(isShowing()){
                dismiss();
            }
        }
    }

    /**
     * The dialog stays open so the user can correct the code.
     */
    @Override
    public void onCheckMsgFailed(String error, String message) {
        Util.showToast(mContext,message);
    }

    public interface OnOperationListener {

        /**
         * @param selectedWay   发送方式
         * @param commitContent 短信提醒的手机号，未启用短信时为null
         */
        void onSendMsg(int selectedWay, String commitContent);

        /**
         * 取消事件回调
         */
        void onCancel();
    }
}
