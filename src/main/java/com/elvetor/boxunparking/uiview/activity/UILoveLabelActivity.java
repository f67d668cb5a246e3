/*
 * Lets the user type a licence-plate number on an in-app keyboard, check it through a presenter,
 * and then send either a notice or a message for that plate. The KeyboardView listener starts on a
 * province keyboard, swaps to a letter-and-digit keyboard after the first character, and returns
 * to the province board whenever the field becomes empty. The notice and message buttons set
 * modelCode and ask CheckCarNumPresenter to check the plate. The check callback opens the matching
 * dialog, whose callbacks map the chosen type to a code and pass plate, text and code to
 * SendLoveNotePresenter. Both dialogs are dismissed and dropped in finish and again in onDestroy.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.CheckCarNumPresenter;
import com.elvetor.boxunparking.presenter.SendLoveNotePresenter;
import com.elvetor.boxunparking.presenter.view.CheckCarNumView;
import com.elvetor.boxunparking.presenter.view.SendLoveNoteView;
import com.elvetor.boxunparking.uiview.dialog.LoveMsgDlg;
import com.elvetor.boxunparking.uiview.dialog.LoveNoticeItemDlg;
import com.elvetor.boxunparking.utils.Util;

public class UILoveLabelActivity extends BaseActivity implements View.OnClickListener, CheckCarNumView, LoveNoticeItemDlg.OnOperationListener, LoveMsgDlg.OnOperationListener, SendLoveNoteView {
    private TextView tv_title;
    private TextView tipView;

    private EditText input;
    private KeyboardView keyboardView;

    /**
     * Tracks which keyboard is on screen; onKey relies on it to decide whether a key code indexes
     * provinceShort or letterAndDigit.
     */
    private boolean isShowProvinceBoard = true;
    private Keyboard provinceKeyboard;
    private Keyboard letterDigitKeyboard;

    private String[] provinceShort;
    private String[] letterAndDigit;
    private Toast errTip;

    private LoveNoticeItemDlg selectorDlg;
    private LoveMsgDlg msgDlg;

    private CheckCarNumPresenter checkCarNumPresenter;
    private SendLoveNotePresenter sendLoveNotePresenter;

    /**
     * Starts at -1; onCheckFailed treats any value other than 1, including -1, as the notice path.
     */
    private int modelCode = -1;//0:通知   1：留言

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide transitions exist only from Lollipop on, so older devices open and close the
        // screen without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.RIGHT);
            slideTransition.setDuration(200);
            getWindow().setEnterTransition(slideTransition);
            Slide slideTransition1 = new Slide();
            slideTransition1.setMode(Slide.MODE_OUT);
            slideTransition1.setSlideEdge(Gravity.LEFT);
            slideTransition1.setDuration(200);
            getWindow().setReturnTransition(slideTransition1);
        }
        setContentView(R.layout.activity_ui_love_label);
        initUI();
    }

    /**
     * Key codes from the keyboard XML are used directly as array indexes, so each key's code must
     * equal the position of its text in provinceShort or letterAndDigit.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int code, int[] arg1) {
            // Deletes only the last character, wherever the cursor is; once the field is empty the
            // province board is shown again, so the next key starts a new plate.
            if (code == KeyEvent.KEYCODE_FORWARD_DEL) {// 回退
                int len = input.getText().length();
                if (len > 0) {
                    input.getText().delete((len - 1), len);
                }
                if (TextUtils.isEmpty(input.getText())) {
                    keyboardView.setKeyboard(provinceKeyboard);
                    isShowProvinceBoard = true;
                }
            } else if (code == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard();
            } else {
                if (isShowProvinceBoard) {
                    // 输入省份简称后切换到字母数字键盘
                    input.setText(provinceShort[code]);
                    keyboardView.setKeyboard(letterDigitKeyboard);
                    isShowProvinceBoard = false;
                } else {
                    // The second character (field length 1) must be a single capital letter;
                    // digits and the extra characters at the end of letterAndDigit are dropped
                    // silently at that position.
                    if (!isShowProvinceBoard && input.getText().length() == 1) {
                        if (!letterAndDigit[code].matches("[A-Z]{1}")) {
                            return;
                        }
                    }
                    int len = input.getText().length();
                    // Inserting while the length is at most 7 lets the field grow to 8 characters,
                    // for example one province character plus seven more; a further key press
                    // finds len 8 and is ignored.
                    if (len <= 7) {
                        input.getText().insert(len, letterAndDigit[code]);
                    }
                }
            }
        }

        @Override
        public void onPress(int i) {

        }

        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onText(CharSequence charSequence) {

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

    /**
     * Wires views and listeners and builds both presenters with this activity as their view, so
     * all the presenter callbacks below arrive here.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(this.getResources().getString(R.string.love_label_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        input = (EditText) findViewById(R.id.car_number_input);

        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        initKeyBoard();


        // The toast uses a custom inflated layout; tipView is kept so errToast can change its text
        // before each show.
        View toastView = LayoutInflater.from(this).inflate(R.layout.love_note_toast_view, null);
        tipView = (TextView) toastView.findViewById(R.id.toast_msg_view);
        if (errTip == null) {
            errTip = new Toast(this);
        }
        errTip.setGravity(Gravity.CENTER, 0, 0);
        errTip.setDuration(Toast.LENGTH_LONG);
        errTip.setView(toastView);

        findViewById(R.id.input_box).setOnClickListener(this);
        input.setOnClickListener(this);
        findViewById(R.id.notice_btn).setOnClickListener(this);

        findViewById(R.id.msg_btn).setOnClickListener(this);


        checkCarNumPresenter = new CheckCarNumPresenter(this, this);
        sendLoveNotePresenter = new SendLoveNotePresenter(this, this);

    }

    /**
     * Both keyboards are built from XML resources, and the province board is shown first to match
     * the initial value of isShowProvinceBoard.
     */
    private void initKeyBoard() {
        keyboardView.setOnKeyboardActionListener(listener);

        provinceKeyboard = new Keyboard(this, R.xml.province_short_keyboard);
        letterDigitKeyboard = new Keyboard(this, R.xml.lettersanddigit_keyboard);

        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);

        provinceShort = new String[]{"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑",
                "沪", "苏", "浙", "皖", "闽", "赣", "豫", "鄂", "湘", "粤", "桂", "渝",
                "川", "贵", "云", "藏", "陕", "甘", "青", "琼", "新", "港", "澳", "台", "宁"};

        letterAndDigit = new String[]{
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "港", "澳", "学", "警"};
    }

    // 显示软键盘
    public void showKeyboard() {
        // Only a hidden or gone keyboard is made visible, so repeated taps on the field change
        // nothing.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏软键盘
    public void hideKeyboard() {
        // Hiding uses INVISIBLE rather than GONE, so the keyboard keeps its layout space.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.car_number_input:
                showKeyboard();
                break;
            case R.id.input_box:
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

    /**
     * An empty plate is refused with a hint toast. The dialog is created once and reused, and it
     * must exist before the check because onCheckFailed shows it without a null check.
     */
    private void noticeCar() {
        if (TextUtils.isEmpty(input.getText())) {
            Util.showToast(this, this.getResources().getString(R.string.love_note_hint_title));
            return;
        }
        if (selectorDlg == null) {
            selectorDlg = new LoveNoticeItemDlg(this);
            selectorDlg.setListener(this);
        }
        modelCode = 0;
        checkCarNumber();
    }

    private void msgCar() {
        if (TextUtils.isEmpty(input.getText())) {
            Util.showToast(this, this.getResources().getString(R.string.love_note_hint_title));
            return;
        }
        if (msgDlg == null) {
            msgDlg = new LoveMsgDlg(this);
            msgDlg.setListener(this);
        }
        modelCode = 1;
        checkCarNumber();
    }

    /**
     * The result comes back through onCheckSuccess or onCheckFailed; the modelCode set just before
     * this call tells those callbacks which dialog to open.
     */
    private void checkCarNumber() {
        String carNum = input.getText().toString();
        checkCarNumPresenter.CheckCarNum(carNum);
    }

    /**
     * The text is set even if errTip is missing; errTip is created in initUI, so the null return
     * only matters for calls made before initUI.
     */
    private void errToast(String msg) {
        tipView.setText(msg);
        if (errTip == null) {
            return;
        }
        errTip.show();
    }

    /**
     * finish and onDestroy both release the dialogs, and msgDlg also gets its onDestory call;
     * nulling the fields makes the second pass a no-op.
     */
    @Override
    public void finish() {
        if (msgDlg != null) {
            msgDlg.dismiss();
            msgDlg.onDestory();
            msgDlg = null;
        }
        if (selectorDlg != null) {
            selectorDlg.dismiss();
            selectorDlg = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (msgDlg != null) {
            msgDlg.dismiss();
            msgDlg.onDestory();
            msgDlg = null;
        }
        if (selectorDlg != null) {
            selectorDlg.dismiss();
            selectorDlg = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCancel() {

    }

    /**
     * A check reported as success only shows its message, if there is one, in the custom toast; no
     * dialog opens on this path.
     */
    @Override
    public void onCheckSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            errToast(msg);
        }
    }

    @Override
    public void onCheckFailed(String code, String msg) {
        // Only a failure whose message equals this exact text opens a dialog, and every other
        // failure message is shown as a plain toast. The dialog chosen follows modelCode, and a
        // repeat while it is already showing is ignored.
        if ("车牌号已存在".equals(msg)) {
            if (!isFinishing()) {
                if (modelCode == 1) {
                    if (msgDlg.isShowing()) {
                        return;
                    }
                    // The message dialog opens only when the current user's phone is known; with
                    // an empty phone nothing is shown.
                    if (!TextUtils.isEmpty(Me.info().phone)) {
                        msgDlg.show(Me.info().phone);
                    }
                } else {
                    if (selectorDlg.isShowing()) {
                        return;
                    }
                    selectorDlg.show();
                }
            }
        } else {
            Util.showToast(this, msg);
        }
    }

    /**
     * Maps dialog type 0, 1 and 2 to "001", "002" and "003", and any other type keeps the default
     * "001". For example, type 2 sends "003" with an empty message.
     */
    @Override
    public void onSendNotice(int type) {
        String code = "001";
        switch (type) {
            case 0:
                code = "001";
                break;
            case 1:
                code = "002";
                break;
            case 2:
                code = "003";
                break;
        }
        onSendNotice(code);
    }

    @Override
    public void onSendMsg(int type, String msg) {
        // Type 1 gives "005", and every other type, including 0, gives "004"; the code then
        // travels with the text to sendMsg.
        String code = "004";
        switch (type) {
            case 0:
                code = "004";
                break;
            case 1:
                code = "005";
        }
        sendMsg(code, msg);
    }

    /**
     * The plate is read again from the field at send time rather than reused from the check, and
     * an empty field stops the send with a toast.
     */
    private void onSendNotice(String code) {
        if (TextUtils.isEmpty(input.getText())) {
            Util.showToast(this, "车牌号不能空");
            return;
        }
        onSend(input.getText().toString(), "", code);
    }

    private void sendMsg(String code, String msg) {
        if (TextUtils.isEmpty(input.getText())) {
            Util.showToast(this, "车牌号不能空");
            return;
        }
        // Both branches send; a null or empty message becomes "" before it reaches the presenter.
        if (!TextUtils.isEmpty(msg)) {
            onSend(input.getText().toString(), msg, code);
        } else {
            onSend(input.getText().toString(), "", code);
        }
    }

    /**
     * Single path to SendLoveNotePresenter; the argument order is plate, message, code.
     */
    private void onSend(String carNum, String msg, String code) {
        sendLoveNotePresenter.onSendLoveNote(carNum, msg, code);
    }

    /**
     * Success shows a fixed toast and leaves the dialogs and the input as they are.
     */
    @Override
    public void onSendLoveNoteSuccess() {
        Util.showToast(this,"便签发送成功");
    }

    @Override
    public void onSendLoveNoteFailed(String code, String msg) {
        // Send failures use the custom centred toast, unlike check failures, which go through
        // Util.showToast.
        errToast(msg);
    }
}
