/*
 * Drives a phone-check screen: it checks the phone number the user typed, runs a 60-second
 * countdown on the send button, and opens MyParkActivity on submit. A daemon Timer fires a
 * TimerTask every second. The task posts CHECK_SEND to a Handler, so the button text only changes
 * on the main thread, and cancelCheckSend tears all three down. SendCodeCallback and
 * SubmitCallback use the package-private sendBtn, enableTitle and isSubmiting, and call
 * cancelCheckSend to restore the button or end the screen.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.WindowLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JoinCheckActivity extends BaseActivity implements WindowLinearLayout.WindowLayoutListener {

    /**
     * Message what value for one countdown tick. It is also the only message that cancelCheckSend
     * removes.
     */
    private static final int CHECK_SEND = 1;
    public static final String TAG = JoinCheckActivity.class.getSimpleName();
    @Bind(R.id.join_check_phone)
    EditText phone;
    @Bind(R.id.check_phone_code)
    EditText code;
    @Bind(R.id.send)
    Button sendBtn;
    @Bind(R.id.root_view)
    WindowLinearLayout rootView;


    /**
     * Seconds still to show on the button. Each tick shows the value and then decrements it, and
     * it goes back to 60 when the countdown ends so the next run starts full.
     */
    private int count = 60;
    private Handler handler = null;
    /**
     * Package-private so SendCodeCallback can restore the button label after a failure.
     */
    String enableTitle;
    private String disableTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_check);
        init();
    }

    /**
     * rootView must already be bound here, because the listener is registered on it. The
     * no-argument Handler attaches to the calling thread's Looper, so ticks posted from the Timer
     * thread are handled on the UI thread.
     */
    private void init() {
        enableTitle = getString(R.string.join_check_send_normal_title);
        disableTitle = getString(R.string.join_check_send_disable_title);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CHECK_SEND: {
                        // Trace: the first tick shows 60 and leaves 59, and the sixtieth shows 1
                        // and leaves 0. The sixty-first tick, about 60 seconds after the start,
                        // restores the label, re-enables the button and stops the timer.
                        if (count > 0) {
                            // disableTitle is used as a format string, with the remaining seconds
                            // as its argument.
                            sendBtn.setText(String.format(disableTitle, count));
                            count--;
                        } else {
                            sendBtn.setText(enableTitle);
                            if (!sendBtn.isEnabled())
                                sendBtn.setEnabled(true);
                            count = 60;
                            cancelCheckSend();
                        }
                    }
                    break;
                }
            }
        };
        rootView.addWindowLayoutListener(this);
    }


    @OnClick({R.id.top_back_view, R.id.send, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_view:
                onBackPressed();
                break;
            case R.id.send:
                requestCode();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @Override
    public void onInterceptTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoft();
        }

    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
    }

    /**
     * Package-private so SubmitCallback can clear it when a submit request ends.
     */
    boolean isSubmiting = false;

    /**
     * An empty field and a number that isMobileNo rejects give the same tip toast. The empty check
     * runs first, so isMobileNo never sees an empty string.
     */
    private void requestCode() {
        if (TextUtils.isEmpty(phone.getText())) {
            UIUtils.showToastSafe(getString(R.string.join_check_user_tip));
        } else {
            String p = phone.getText().toString();
            if (!isMobileNo(p)) {
                UIUtils.showToastSafe(getString(R.string.join_check_user_tip));
            } else {
                sendBtn.setEnabled(false);
                startCheckSend();
                OkHttpUtils.post().url(ConstantUtil.SEND_MESSAGE_URL).addParams("phone", p).addParams("flag", "3")
                        .build().execute(new SendCodeCallback(this));
            }
        }
    }

    private void submit() {
        Intent showResult= new Intent(this,MyParkActivity.class);
        startActivity(showResult);
        onBackPressed();
    }

    /**
     * The whole string must match: a 1, then a digit from 3 to 9, then nine more digits, 11 in all.
     * For example 13812345678 passes, while 12812345678 and the ten-digit 1381234567 fail.
     */
    public static boolean isMobileNo(String phoneNum) {
        String telRegex = "[1][3-9]\\d{9}";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }


    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and
     * startCheckSend builds fresh ones. Removing CHECK_SEND drops ticks that were already queued,
     * so none can change the button after the stop. Each step is null-guarded, so repeated calls
     * do nothing harmful.
     */
    final void cancelCheckSend() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (null != handler) {
            handler.removeMessages(CHECK_SEND);
        }
        count = 60;
    }

    private Timer timer;
    private TimerTask task;

    /**
     * Reuses an existing Timer and TimerTask, so the task must not already be scheduled; call this
     * after cancelCheckSend has cleared them. A delay of 0 makes the first tick immediate, then
     * one follows every 1000 ms.
     */
    private void startCheckSend() {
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
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void finish() {
        cancelCheckSend();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        cancelCheckSend();
        super.onDestroy();
    }
}
