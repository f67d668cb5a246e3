/*
 * Modal dialog that lets the user pick one of two items and, while the phone switch is on, verify
 * a mobile number by SMS code before reporting the choice. Tapping the code button validates the
 * number, starts a one-second Timer whose ticks reach the Handler and count the button text down
 * from 60, and posts the send request. A failed request stops the countdown early. Tapping ok
 * either reports the choice at once or first has the server check the entered code.
 */
package com.elvetor.boxunparking.widget;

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
import com.elvetor.boxunparking.activity.JoinCheckActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

public class LoveMsgDlg extends Dialog implements View.OnClickListener {
    private static final int CHECK_SEND = 0x111;
    private ImageView switchView;
    private View sendController;
    private Button sendCodeBtn;
    private EditText codeInput,phoneInput;
    private Handler handler;
    private TimerTask task;
    private Timer timer;
    /**
     * Seconds left in the resend countdown. handleMessage shows the value and then decrements it.
     * Both the end of the countdown and cancelCheckSend put it back to 60.
     */
    private int count = 60;
    private String enableTitle,disableTitle;
    private OnOperationListener listener;
    private TextView item0,item1,labelView;

    /**
     * Index of the highlighted item, 0 for item0 or 1 for item1, handed to the listener as the
     * type argument of onSendMsg.
     */
    private int selected = 0;

    public LoveMsgDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.love_msg_dlg);
        enableTitle = context.getString(R.string.love_msg_code_send_title);
        disableTitle = context.getString(R.string.join_check_send_disable_title);

        labelView = (TextView) findViewById(R.id.content_view);
        phoneInput = (EditText) findViewById(R.id.phone_input);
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
        switchView = (ImageView) findViewById(R.id.switch_icon);
        switchView.setOnClickListener(this);
        // The icon's selected state is the phone-mode flag read by requestMsgCode, checkSend and
        // switchController; the dialog starts with phone mode on.
        switchView.setSelected(true);
        sendController = findViewById(R.id.code_send_controller);
        sendCodeBtn = (Button) findViewById(R.id.get_msg_code);
        sendCodeBtn.setOnClickListener(this);
        codeInput = (EditText)findViewById(R.id.my_code_input);

        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        item0 = (TextView) findViewById(R.id.item0);
        selected = 0;
        item0.setSelected(true);
        item0.setOnClickListener(this);

        item1 = (TextView) findViewById(R.id.item1);
        item1.setOnClickListener(this);

        // Built with the constructing thread's Looper, so the ticks sent from the Timer's
        // background thread are handled there and may update the button.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case CHECK_SEND:
                        // Example: the first tick arrives at once, shows 60 and leaves 59. The
                        // tick that finds count at 0 comes about 60 seconds later; it restores
                        // enableTitle, re-enables the button and stops the timer.
                        if(count > 0){
                            sendCodeBtn.setText(String.format(disableTitle,count));
                            count--;
                        }else{
                            sendCodeBtn.setText(enableTitle);
                            if(!sendCodeBtn.isEnabled()){
                                sendCodeBtn.setEnabled(true);
                            }
                            count = 60;
                            cancelCheckSend();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Fills the field and the label from the given number; the code field and the switch keep
     * their previous state.
     */
    public void show(String phone) {
        phoneInput.setText(phone);
        labelView.setText(phone);
        super.show();
    }

    @Override
    public void dismiss() {
        // Puts the selection back on item0 for the next opening; the countdown, switch and inputs
        // are left untouched.
        selected = 0;
        item1.setSelected(false);
        item0.setSelected(true);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clears both highlights first so the case below leaves exactly one item selected.
        if(v.getId() == R.id.item0 || v.getId() == R.id.item1){
            item1.setSelected(false);
            item0.setSelected(false);
        }
        switch (v.getId()){
            case R.id.switch_icon:
                    switchController();
                break;
            case R.id.get_msg_code:
                requestMsgCode();
                break;
            case R.id.item0:
                selected = 0;
                item0.setSelected(true);
                break;
            case R.id.item1:
                selected = 1;
                item1.setSelected(true);
                break;
            case R.id.cancel:
                if(listener != null){
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.ok:
                checkSend();
                break;
        }
    }
    public void requestMsgCode(){
        // Does nothing while phone mode is off; toasts appear only while the dialog is visible.
        if(switchView.isSelected()){
            if(TextUtils.isEmpty(phoneInput.getText())){
                if(isShowing())
                    UIUtils.showToastSafe(getContext().getString(R.string.love_msg_phone_empty));
            }else{
                if(!JoinCheckActivity.isMobileNo(phoneInput.getText().toString())){
                    if(isShowing())
                        UIUtils.showToastSafe(getContext().getString(R.string.join_check_user_tip));
                }else{
                    String  url = ConstantUtil.SEND_MESSAGE_URL;
                    // The countdown starts and the button is disabled before the request goes out,
                    // so it cannot be tapped again meanwhile. The callbacks below undo both on
                    // failure.
                    startCheckSend();
                    refreshSendState(false);
                    OkHttpUtils.post().url(url).addParams("phone",phoneInput.getText().toString()).addParams("flag","3").build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            UIUtils.showToastSafe("服务器错误");
                            cancelCheckSend();
                            refreshSendState(true);
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                            // A missing state counts as failure, like any state other than
                            // success. Only then is the countdown stopped and the server message
                            // shown; on success the countdown runs out on its own.
                            if(model.getState() == null || !model.getState().equals("success")){
                                cancelCheckSend();
                                refreshSendState(true);
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Enabling also restores enableTitle. Disabling leaves the text alone because the next timer
     * tick replaces it with the countdown.
     */
    private void refreshSendState(boolean enable){
        sendCodeBtn.setEnabled(enable);
        if(enable){
            sendCodeBtn.setText(enableTitle);
        }
    }

    /**
     * Fires the task immediately and then every 1000 ms. Call it only when no countdown is
     * running, because Timer.schedule throws IllegalStateException for a task that is already
     * scheduled.
     */
    public void startCheckSend(){
        if (null == timer) {
            timer = new Timer(true);
        }
        if (null == task) {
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
     * A cancelled Timer or TimerTask cannot be reused, so both fields are nulled and the next
     * startCheckSend builds fresh ones.
     */
    public void cancelCheckSend(){
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != task) {
            task.cancel();
            task = null;
        }
        if (handler != null) {
            // Drops a tick already queued on the Handler so it cannot overwrite the button after
            // the countdown has stopped.
            handler.removeMessages(CHECK_SEND);
        }
        count = 60;
    }
    /**
     * Turning phone mode off hides the keyboard, the phone field and the code controls, and
     * disables the label. Turning it on shows them again and focuses the field with the caret at
     * the end.
     */
    private void switchController(){
        if(switchView != null && phoneInput != null && sendController != null){
            if(switchView.isSelected()){
                hideSoft();
                switchView.setImageResource(R.mipmap.love_msg_phone_off);
                switchView.setSelected(false);
                labelView.setEnabled(false);
                if(phoneInput.getVisibility() == View.VISIBLE){
                    // INVISIBLE keeps the field's space in the layout, while the code controls
                    // collapse with GONE.
                    phoneInput.setVisibility(View.INVISIBLE);
                }
                if(sendController.getVisibility() == View.VISIBLE){
                    sendController.setVisibility(View.GONE);
                }
            }else{
                switchView.setImageResource(R.mipmap.love_msg_phone_on);
                switchView.setSelected(true);
                if(sendController.getVisibility() != View.VISIBLE){
                    sendController.setVisibility(View.VISIBLE);
                }
                labelView.setEnabled(true);
                if(phoneInput.getVisibility() != View.VISIBLE){
                    phoneInput.setVisibility(View.VISIBLE);
                    phoneInput.setSelection(phoneInput.getText().length());
                    phoneInput.requestFocus();
                }
            }
        }
    }
    /**
     * Hides the keyboard using the phone field's window token; any exception is only printed.
     */
    private void hideSoft(){
        try{
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * With phone mode off, reports the selection at once with a null phone and does not dismiss.
     * With it on, checks the number, its format and the code locally before asking the server.
     */
    private void checkSend(){
        if(!switchView.isSelected()){
            if(listener != null){
                listener.onSendMsg(selected,null);
            }
        }else{
            if(TextUtils.isEmpty(phoneInput.getText())){
                if(isShowing())
                    UIUtils.showToastSafe(getContext().getString(R.string.love_msg_phone_empty));
            }else{
                if(!JoinCheckActivity.isMobileNo(phoneInput.getText().toString())){
                    if(isShowing())
                        UIUtils.showToastSafe(getContext().getString(R.string.join_check_user_tip));
                }else{
                    if(TextUtils.isEmpty(codeInput.getText())){
                        if(isShowing())
                            UIUtils.showToastSafe(getContext().getString(R.string.love_msg_check_code_tip));
                    }else{
                        String code = codeInput.getText().toString();
                        String url = ConstantUtil.FORGETPWD_CHECK_CODE_URL;
                        // Sends phone, code and type 3 as GET parameters.
                        OkHttpUtils.get().url(url).addParams("phone",phoneInput.getText().toString()).addParams("code",code).addParams("type","3")
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                UIUtils.showToastSafe("服务器错误");
                            }
                            @Override
                            public void onResponse(String response) {
                                if(isShowing()){
                                    BaseModel model = GsonUtils.jsonToBean(response,BaseModel.class);
                                    if(model.getState() != null && model.getState().equals("success")){
                                        if(listener != null){
                                            // The phone is read from the field again when the
                                            // response arrives, and dismissal happens only when a
                                            // listener is set.
                                            listener.onSendMsg(selected,phoneInput.getText().toString());
                                            if(isShowing()){
                                                dismiss();
                                            }
                                        }
                                    }else {
                                        UIUtils.showToastSafe(model.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Stops any countdown and drops the Handler, so a timer task, which checks for null, posts
     * nothing.
     */
    public void onDestory(){
        cancelCheckSend();
        if(handler != null){
            handler = null;
        }
    }
    /**
     * onSendMsg receives the selected index and either a verified phone or null when phone mode is
     * off.
     */
    public interface OnOperationListener{
        public void onCancel();
        public void onSendMsg(int type,String phone);
    }

}
