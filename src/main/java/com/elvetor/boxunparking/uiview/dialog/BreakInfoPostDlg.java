/*
 * Two-stage dialog for publishing information. In tip mode it shows a message, and its ok button
 * turns the same dialog into post mode, where the user enters a phone number and an SMS code.
 * Requesting a code checks the phone number, asks MsgCodePresenter to send the code, locks the
 * phone field and link, and starts a one-second Timer. That timer's task posts CHECK_SEND to a
 * Handler that runs a 60-second countdown on the link. Submitting checks both fields, hands them
 * to OnPostBreakRuleListener and dismisses; the owner should call onDestroy to stop the timer and
 * drop the listener.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.MsgCodePresenter;
import com.elvetor.boxunparking.presenter.view.MsgCodeView;
import com.elvetor.boxunparking.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class BreakInfoPostDlg extends Dialog implements View.OnClickListener,
        MsgCodeView {
    private TextView titleView, msgView;
    private View inputBox;
    private TextView errMsgView;
    private EditText phoneInput;
    private EditText msgInput;
    private TextView codeLinkView;//验证码发送请求
    private TextView okBtn;

    private MsgCodePresenter presenter;
    private Timer timer;
    private TimerTask task;
    private static final int CHECK_SEND = 0x111;
    /**
     * Seconds left before the code link can be used again; set back to 60 when a countdown starts
     * and when it ends.
     */
    private int count = 60;
    private String enableTitle;
    private String disableTitle;

    /**
     * Bound to the thread that builds the dialog, so ticks sent from the Timer's background thread
     * are handled there and may touch views. Trace from count 60: successive ticks show 60, 59 …
     * 1, decrementing each time. On the 61st tick, about 60 s after the request, count is 0, so
     * the link text and clickability come back, the phone field unlocks and the timer is
     * cancelled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_SEND) {
                if (count > 0) {
                    codeLinkView.setText(String.format(disableTitle, count));
                    count--;
                } else {
                    codeLinkView.setText(enableTitle);
                    phoneInput.setEnabled(true);

                    if (!codeLinkView.isEnabled()) {
                        codeLinkView.setEnabled(true);
                    }
                    codeLinkView.setClickable(true);
                    count = 60;
                    cancelCheckSend();//关闭timer
                }
            }
        }
    };

    /**
     * TIP shows only the message; POST shows the phone and code inputs, and the ok button moves
     * TIP to POST without closing.
     */
    private int mode = TIP;//默认是提示
    public static final int TIP = 1, POST = 2;
    private OnPostBreakRuleListener listener;

    private String msg;

    private String postTitle = "发布信息";

    public BreakInfoPostDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.break_info_post_dlg);
        setCanceledOnTouchOutside(false);

        initUI();
    }

    private void initUI() {
        enableTitle = "获取验证码";
        disableTitle = getContext().getString(R.string.msg_code_link_disable);

        titleView = (TextView) findViewById(R.id.dialog_title);
        msgView = (TextView) findViewById(R.id.dialog_description);

        inputBox = findViewById(R.id.post_box);

        errMsgView = (TextView) findViewById(R.id.err_msg);

        phoneInput = (EditText) findViewById(R.id.phone_input);
        // Prefilled from Me.info().phone before the watcher is attached below, so this first text
        // runs no watcher.
        phoneInput.setText(Me.info().phone);
        phoneInput.addTextChangedListener(new InputListener(1));
        phoneInput.requestFocus();

        codeLinkView = (TextView) findViewById(R.id.msg_code_link);
        codeLinkView.setOnClickListener(this);

        msgInput = (EditText) findViewById(R.id.code_input);
        msgInput.addTextChangedListener(new InputListener(2));

        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        okBtn = (TextView) findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(this);

        // Results of code requests come back through the MsgCodeView callbacks this dialog
        // implements.
        presenter = new MsgCodePresenter(getContext(), this);
    }

    /**
     * Any mode other than POST gets the tip layout, but the ok button then acts only for TIP or
     * POST. In POST mode the message is stored but not written, since msgView is hidden.
     */
    public void show(String msg, int mode) {
        this.msg = msg;
        this.mode = mode;

        switchMode(this.mode);

        if (this.mode != POST) {
            msgView.setText(msg);
        }

        super.show();
    }

    /**
     * Only toggles visibility and texts; typed values and a running countdown are kept across
     * switches.
     */
    private void switchMode(int mode) {
        if (mode == POST) {
            if (msgView.getVisibility() == View.VISIBLE) {
                msgView.setVisibility(View.GONE);
            }
            if (inputBox.getVisibility() != View.VISIBLE) {
                inputBox.setVisibility(View.VISIBLE);
            }

            titleView.setText(postTitle);

            okBtn.setText("发布信息");
        } else {
            if (msgView.getVisibility() != View.VISIBLE) {
                msgView.setVisibility(View.VISIBLE);
            }

            if (inputBox.getVisibility() == View.VISIBLE) {
                inputBox.setVisibility(View.GONE);
            }

            okBtn.setText("我要发布");

            titleView.setText("提示");
        }
    }


    /**
     * Cancel notifies the listener before dismissing; ok in TIP mode switches layout and keeps the
     * dialog open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_code_link) {
            requestCode();
        } else if (v.getId() == R.id.dialog_cancel) {
            if (listener != null) {
                listener.onPostBreakCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_ok) {
            if (mode == TIP) {//切换到填写界面
                mode = POST;
                switchMode(mode);
            } else if (mode == POST) {
                onPost();//准备校验提交
            }
        }
    }

    /**
     * A failed check shows an error and leaves the controls unlocked. Once the request is sent,
     * the phone field and link lock so the number cannot change mid-countdown. They unlock when
     * the countdown ends or onRequestMsgCodeFailed runs.
     */
    private final void requestCode() {
        if (TextUtils.isEmpty(phoneInput.getText())) {
            showErrView("请填写手机号");
            return;
        }
        String phone = phoneInput.getText().toString();
        if (!Util.isMobileNo(phone)) {
            showErrView("请填写正确的手机号");
            return;
        }

        presenter.requestMsgCode(phone, null);

        phoneInput.setEnabled(false);

        codeLinkView.setEnabled(false);
        codeLinkView.setClickable(false);

        startCheckSend();
    }

    @Override
    public void onRequestMsgCodeSuccess() {

    }

    @Override
    public void onRequestMsgCodeFailed(String phone, String info) {
        cancelCheckSend();

        phoneInput.setEnabled(true);
        codeLinkView.setEnabled(true);
        codeLinkView.setText(enableTitle);
        codeLinkView.setClickable(true);
    }

    /**
     * The message stays until the next edit of either input, which hides it through InputListener.
     */
    private void showErrView(String msg) {
        if (errMsgView.getVisibility() != View.VISIBLE) {
            errMsgView.setVisibility(View.VISIBLE);
        }

        errMsgView.setText(msg);
    }

    /**
     * The code is only checked for being non-empty, not its value. The dialog closes after a valid
     * submit whether or not a listener is set.
     */
    private void onPost() {
        if (TextUtils.isEmpty(phoneInput.getText())) {
            showErrView("请填写手机号");
            return;
        }
        String phone = phoneInput.getText().toString();
        if (!Util.isMobileNo(phone)) {
            showErrView("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(msgInput.getText())) {
            showErrView("请填写验证码!");
            return;
        }

        if (listener != null) {
            listener.onPostBreakRule(phone,msgInput.getText().toString());
        }
        dismiss();
    }

    public interface OnPostBreakRuleListener {
        void onPostBreakRule(String phone,String code);

        void onPostBreakCancel();
    }

    public void setListener(OnPostBreakRuleListener listener) {
        this.listener = listener;
    }

    /**
     * Any text change in the watched field hides the error message.
     */
    public class InputListener implements TextWatcher {
        private int index = -1;

        public InputListener(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (errMsgView != null && errMsgView.getVisibility() == View.VISIBLE) {
                errMsgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * count is reset first so every countdown starts from 60. The task fires at once, then every
     * 1000 ms. Since cancelCheckSend nulls both timer and task, each countdown gets a new pair.
     */
    private void startCheckSend() {
        count = 60;
        if (null == timer) {
            // 定时器，用于验证码重发倒计时
            timer = new Timer(true);
        }

        if (null == task) {
            task = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }

        timer.schedule(task, 0, 1000);
    }

    /**
     * Also drops queued CHECK_SEND messages, so a tick already posted by the timer thread cannot
     * change the link after cancelling.
     */
    private void cancelCheckSend() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != task) {
            task.cancel();
            task = null;
        }

        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    /**
     * Not a Dialog lifecycle callback; the owner must call it to stop the timer thread and release
     * the listener.
     */
    public void onDestroy() {
        cancelCheckSend();

        listener = null;
    }

    /**
     * Consumes every key-down, so Dialog's own key handling never runs and the back key does not
     * dismiss. The dialog closes only through cancel or a valid post.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
