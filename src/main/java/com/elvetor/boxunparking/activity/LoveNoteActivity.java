/*
 * Lets the user type a vehicle plate on a custom on-screen keyboard, checks the plate with the
 * server, and then sends a notice or message about that car. The keyboard listener fills the input
 * field: it starts on the province keyboard and moves to the letter-and-digit keyboard after the
 * first character. The notice and message buttons create their dialog lazily and then call
 * checkCarNumber, whose callback opens that dialog. A choice made in the dialog comes back through
 * onSendNotice or onSendMsg and is turned into a JSON body posted by onSend.
 */
package com.elvetor.boxunparking.activity;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.RegisterSusModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.uiview.dialog.LoveMsgDlg;
import com.elvetor.boxunparking.uiview.dialog.LoveNoticeItemDlg;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知车主
 */
public class LoveNoteActivity extends BaseActivity implements LoveNoticeItemDlg.OnOperationListener, LoveMsgDlg.OnOperationListener {

    public static final String TAG = "LoveNoteActivity";
    @Bind(R.id.car_number_input)
    EditText input;
    @Bind(R.id.keyboard_view)
    KeyboardView keyboardView;
    /**
     * Both keyboards are built from XML in initKeyBoard; the key codes in those layouts are used
     * directly as indexes into provinceShort and letterAndDigit.
     */
    private Keyboard provinceKeyboard;//省份简称
    private Keyboard letterKeyboard;//字母数字

    private String[] provinceShort;
    private String[] letterAndDigit;
    /**
     * Starts true because initKeyBoard also shows the province keyboard first; onKey reads it to
     * choose which array a key code indexes.
     */
    private boolean isShowProvinceBoard = true;
    private Toast errTip;
    private TextView tipView;

    private LoveNoticeItemDlg selectorDlg;
    private LoveMsgDlg msgDlg;

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Code 112 deletes the last character; once the field is empty it goes back to the
            // province keyboard so the next key starts a new plate.
            if (primaryCode == 112) {
                int len = input.getText().length();
                if (len > 0) {
                    input.getText().delete(len - 1, len);
                }
                if (TextUtils.isEmpty(input.getText())) {
                    //显示省份
                    keyboardView.setKeyboard(provinceKeyboard);
                    isShowProvinceBoard = true;
                }
            } else if (primaryCode == 66) {//关闭键盘
                hideKeyboard();
            } else {
                if (isShowProvinceBoard) {
                    // setText replaces the whole field rather than appending, so the province
                    // character is always at position 0.
                    input.setText(provinceShort[primaryCode]);
                    keyboardView.setKeyboard(letterKeyboard);
                    isShowProvinceBoard = false;
                } else {
                    // At length 1 only the second character is being entered, and it must be a
                    // single uppercase letter; digits and the last four entries of letterAndDigit
                    // are ignored here.
                    if (!isShowProvinceBoard && input.getText().length() == 1) {
                        //第二个设置必须是字母
                        String value = letterAndDigit[primaryCode];
                        if (!value.matches("[A-Z]{1}")) {
                            return;
                        }
                    }
                    int index = input.getText().length();
                    // Inserts are accepted while the current length is 0 to 7, so the plate is
                    // capped at 8 characters: at length 7 one more key gives 8, and at 8 keys are
                    // dropped.
                    if (index <= 7) {
                        input.getText().insert(index, letterAndDigit[primaryCode]);
                    }
                }
            }
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_note_activity);
        init();
    }

    private void init() {
        initKeyBoard();
        // The toast uses a custom inflated layout; tipView keeps its text view so errToast can
        // change the message on the one reused Toast.
        View tv = LayoutInflater.from(this).inflate(R.layout.love_note_toast_view, null);
        tipView = ((TextView) tv.findViewById(R.id.toast_msg_view));
        if (errTip == null) {
            errTip = new Toast(this);
        }
        errTip.setGravity(Gravity.CENTER, 0, 0);
        errTip.setDuration(Toast.LENGTH_LONG);
        errTip.setView(tv);
    }

    private void initKeyBoard() {
        keyboardView.setOnKeyboardActionListener(listener);
        provinceKeyboard = new Keyboard(this, R.xml.province_short_keyboard);
        letterKeyboard = new Keyboard(this, R.xml.lettersanddigit_keyboard);
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        // Holds 34 entries and letterAndDigit holds 40, so the key codes in the matching keyboard
        // XML must stay within 0–33 and 0–39.
        provinceShort = new String[]{"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "豫", "鄂", "湘", "粤", "桂", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "琼", "新", "港", "澳", "台", "宁"};
        letterAndDigit = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "港", "澳", "学", "警"};
    }

    @OnClick({R.id.top_back_view, R.id.car_number_input, R.id.notice_btn, R.id.msg_btn, R.id.input_box})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_view:
                onBackPressed();
                break;
            case R.id.input_box:
            case R.id.car_number_input:
                showKeyboard();
                break;
            case R.id.notice_btn:
                noticeCar();
                break;
            case R.id.msg_btn:
                msgCar();
                break;
        }
    }

    private void noticeCar() {
        if (TextUtils.isEmpty(input.getText())) {
            UIUtils.showToastSafe(R.string.love_note_hint_title);
        } else {
            if (selectorDlg == null) {
                selectorDlg = new LoveNoticeItemDlg(this);
                selectorDlg.setListener(this);
            }
            // The dialog must be created before this call, because the response callback only
            // opens a dialog that already exists.
            checkCarNumber(0);
        }
    }

    private void msgCar() {
        if (TextUtils.isEmpty(input.getText())) {
            UIUtils.showToastSafe(R.string.love_note_hint_title);
        } else {
            if (msgDlg == null) {
                msgDlg = new LoveMsgDlg(this);
                msgDlg.setListener(this);
            }
            checkCarNumber(1);
        }
    }

    /**
     * modelCode picks the dialog opened when the check passes: 0 opens selectorDlg for notices, 1
     * opens msgDlg for messages.
     */
    private void checkCarNumber(final int modelCode) {
        String carNo = input.getText().toString();
        if (hasNetWork()) {
            String url = ConstantUtil.CHECK_LICENSE_URL;
            showProgressDialog();
            OkHttpUtils.post()
                    .url(url)
                    .addParams("carnumber", carNo)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A network failure is only logged and the progress dialog closed; the
                            // user gets no message in this path.
                            Log.e("cs", "-------error--" + e.getMessage());
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            LoveNoteActivity.this.dismissProgressDialog();
                            BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            // A "success" state means the plate cannot be used here, so the
                            // server's message, if present, is shown in the custom toast.
                            if (model.getState() != null && model
                                    .getState()
                                    .equals("success")) {
                                //success
                                if (!TextUtils.isEmpty(model.getMessage())) {
                                    errToast(model.getMessage());
                                }
                            } else {
                                // The dialog opens only when the message equals this exact text;
                                // any other failure message is shown as a plain toast.
                                if ("车牌号已存在".equals(model.getMessage())) {
                                    // finish and onDestroy set both dialogs to null, so these checks
                                    // stop a late response from touching a cleared dialog.
                                    if (!LoveNoteActivity.this.isFinishing()) {
                                        if (modelCode == 1) {
                                            //msg check
                                            if (msgDlg != null && !msgDlg.isShowing()) {
                                                // The stored phone number, or an empty string if
                                                // none is saved, is passed to prefill the message
                                                // dialog.
                                                String phone =SharedpreferenceUtils.getSp(LoveNoteActivity.this).getString(ConstantUtil.PHONE_TEXT,"");
                                                msgDlg.show(phone);
                                            }
                                        } else {
                                            //dialog check.
                                            if (selectorDlg != null && !selectorDlg.isShowing()) {
                                                selectorDlg.show();
                                            }
                                        }
                                    }
                                } else {
                                    UIUtils.showToastSafe(model.getMessage());
                                }
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    @Override
    public void onSendNotice(int position) {
        // Positions 0–2 map to codes "001"–"003"; any other position keeps the default "001".
        String codeType = "001";
        switch (position) {
            case 0:
                codeType = "001";
                break;
            case 1:
                codeType = "002";
                break;
            case 2:
                codeType = "003";
                break;
            default:
                break;
        }
        onSendNotice(codeType);
    }

    @Override
    public void onSendMsg(int position, String phone) {
        // Position 0 gives "004" and 1 gives "005"; any other position falls back to "004".
        String codeType = "004";
        switch (position) {
            case 0:
                codeType = "004";
                break;
            case 1:
                codeType = "005";
                break;
            default:
                break;
        }
        sendMsg(codeType, phone);
    }

    @Override
    public void onCancel() {

    }

    /**
     * This overload takes the code string, so the interface callback onSendNotice(int) can
     * delegate to it without recursion.
     */
    private void onSendNotice(String codeType) {
        if (TextUtils.isEmpty(input.getText())) {
            UIUtils.showToastSafe("车牌号不能空");
        } else {
            Map<String, Object> params = new HashMap<>();
            // The plate goes in "message1"; sendMsg uses the same key, so the server reads the
            // plate from one place for both kinds of request.
            params = JsonObjectUtils.addParams(params, "message1", input.getText().toString());
            params = JsonObjectUtils.addParams(params, "codeType", codeType);
            String paramJson = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            Log.i(TAG, "参数结构：" + paramJson);
            onSend(paramJson);
        }
    }

    private void sendMsg(String codeType, String phone) {
        if (TextUtils.isEmpty(input.getText())) {
            UIUtils.showToastSafe("车牌号不能空");
        } else {
            Map<String, Object> params = new HashMap<>();
            // "message2" is added only when a phone number was given, so an empty number leaves
            // the key out of the JSON entirely.
            if (!TextUtils.isEmpty(phone)) {
                params = JsonObjectUtils.addParams(params, "message2", phone);
            }
            params = JsonObjectUtils.addParams(params, "codeType", codeType);
            params = JsonObjectUtils.addParams(params, "message1", input.getText().toString());
            String paramJson = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            Log.i(TAG, "参数结构：" + paramJson);
            onSend(paramJson);
        }
    }

    private void onSend(String jsonContent) {
        showProgressDialog();
        // Both notices and messages go to the same endpoint; codeType in the JSON body is what
        // tells them apart.
        OkHttpUtils.postString()
                .url(Http.ROOT + "apporder/order/index/sendMsgNote")
                .mediaType(MediaType.parse("application/json"))
                .content(jsonContent)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("cs", "submit--indo--error" + e.getMessage());
                        dismissProgressDialog();
                        errToast("服务器出错了！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LoveNoteActivity.this.dismissProgressDialog();
                        RegisterSusModel model = (RegisterSusModel) GsonUtils.jsonToBean(response, RegisterSusModel.class);
                        // Only a state of exactly "success" counts; any other state, including
                        // null, shows the server's message in the error toast.
                        if (model.getState() != null && model
                                .getState()
                                .equals("success")) {
                            //success
                            UIUtils.showToastSafe("便签发送成功");
                        } else {
                            Log.i(TAG, "发送失败："+model.getMessage());
                            errToast(model.getMessage());
                        }
                    }
                });
    }


    private void errToast(String msg) {
        // tipView and errTip are set up in init, so this must only run after onCreate.
        tipView.setText(msg);
        if (errTip != null) {
            errTip.show();
        }
    }

    @Override
    public void finish() {
        // The same cleanup runs in onDestroy; setting the fields to null makes the second run skip
        // the dialogs.
        if (msgDlg != null) {
            msgDlg.dismiss();
            msgDlg.onDestory();
            msgDlg=null;
        }
        if (selectorDlg != null) {
            selectorDlg.dismiss();
            selectorDlg = null;
        }
        dismissProgressDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Repeats the cleanup from finish so the dialogs are also closed when the activity is
        // destroyed without finish being called.
        if (msgDlg != null) {
            msgDlg.dismiss();
            msgDlg.onDestory();
            msgDlg=null;
        }
        if (selectorDlg != null) {
            selectorDlg.dismiss();
            selectorDlg = null;
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 键盘显示隐藏
     */
    public void showKeyboard() {
        // Only shows the keyboard; nothing here hides the system soft keyboard for the EditText.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the keyboard's space in the layout, and showKeyboard treats it the
            // same as GONE.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }
}
