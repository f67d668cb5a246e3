/*
 * Lets the user edit an existing order's licence plate, reservation day, contact name and phone,
 * with each field prefilled from the launching intent's extras. The screen closes at once when no
 * order id is passed. The plate is typed on a custom LicenceKeyboard across eight single-character
 * boxes. This activity is the TextWatcher of every box and rebuilds licenceCode from all boxes
 * after each change. The day comes from a TimePicker whose callback writes into the date field.
 * Submitting hands name, plate, order id, phone and day to EditOrderInfoPresenter, and its
 * onEditSuccess or onEditFailed callbacks end the loading state and show the result in a Snackbar.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.presenter.EditOrderInfoPresenter;
import com.elvetor.boxunparking.presenter.view.EditOrderInfoView;
import com.elvetor.boxunparking.uiview.dialog.TimePicker;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.CommonEditInput;
import com.elvetor.boxunparking.view.custom.LicenceKeyboard;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UIEditOrderInfo extends BaseActivity implements View.OnClickListener, EditOrderInfoView, OnTimeSelectListener,TextWatcher {
    /**
     * Intent extra key for the order id; the other extras are read under the literal keys
     * "license", "date", "name" and "phone".
     */
    public static final String ORDERID = "order_id";
    private TextView tvEditOrder, tv_title;
    private TextView tv_inspect_reserve_date;//预约时间
    private CommonEditInput tv_inspect_user_name,//联系人
            tv_inspect_user_phone;
    /**
     * orderId, date, name, phone and license hold the incoming extras; licenceCode is the plate as
     * joined from the boxes and stays null until some box's text changes.
     */
    private String orderId, date, name, phone, license,licenceCode;
    private Snackbar tipBar;
    private AVLoadingIndicatorView loadingView;
    private RelativeLayout box;
    private KeyboardView keyboard_view;
    /**
     * Plate boxes in keyboard order: index 0 is the province box, 1 the code box, and 2 to 7 the
     * six characters that follow.
     */
    private TextView[] inputs;
    private TextView pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput;
    private LicenceKeyboard keyboard;
    private EditOrderInfoPresenter editOrderInfoPresenter;
    public static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created on first open and then reused, so its selectable range stays the one computed at
     * that first open.
     */
    private TimePicker datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide window transitions exist from API 21 on; older devices keep the default animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideEnter = new Slide();
            slideEnter.setSlideEdge(Gravity.RIGHT);
            slideEnter.setDuration(200);
            getWindow().setEnterTransition(slideEnter);
            Slide slideExit = new Slide();
            slideExit.setMode(Slide.MODE_OUT);
            slideExit.setSlideEdge(Gravity.LEFT);
            slideExit.setDuration(200);
            getWindow().setReturnTransition(slideExit);
        }
        setContentView(R.layout.ui_edit_order_info);
        orderId = getIntent().getStringExtra(ORDERID);
        license = getIntent().getStringExtra("license");
        date = getIntent().getStringExtra("date");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        // Without an order id there is nothing to edit, so a toast is shown and the activity
        // finishes; the return keeps initUI from binding views.
        if (TextUtils.isEmpty(orderId)) {
            Util.showToast(this, "订单数据丢失，请重试...");
            finish();
            return;
        }
        initUI();
    }

    protected void initUI() {
        box = (RelativeLayout) findViewById(R.id.root_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.edit_order_info_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        // The boxes and the inputs array must exist before prefilling. Because this activity
        // already watches every box, each setText below also rebuilds licenceCode, so an unchanged
        // prefilled plate is still submitted.
        initLicenceInput();
        if (!TextUtils.isEmpty(license)) {
            // Characters fill the boxes in order: the first goes to the province box, the second
            // to the code box, and so on.
            char[] lices = license.toCharArray();
            int index = 0;
            for (char c : lices) {
                inputs[index].setText(String.valueOf(c));
                index++;
            }
        }
        keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new LicenceKeyboard(this, keyboard_view, inputs);
        // Seven is the last index of the eight-box inputs array.
        keyboard.setMaxIndex(7);

        tv_inspect_reserve_date = (TextView) findViewById(R.id.tv_inspect_reserve_date);
        tv_inspect_reserve_date.setOnClickListener(this);
        if (!TextUtils.isEmpty(date)) {
            tv_inspect_reserve_date.setText(date);
        }
        tv_inspect_user_name = (CommonEditInput) findViewById(R.id.tv_inspect_user_name);
        if (!TextUtils.isEmpty(name)) {
            tv_inspect_user_name.setText(name);
        }
        tv_inspect_user_phone = (CommonEditInput) findViewById(R.id.tv_inspect_user_phone);
        if (!TextUtils.isEmpty(phone)) {
            tv_inspect_user_phone.setText(phone);
        }

        tvEditOrder = (TextView) findViewById(R.id.tvEditOrder);
        tvEditOrder.setOnClickListener(this);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loadingView);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.red));
        loadingView.hide();
        // Created after tvEditOrder and loadingView are bound, because its success and failure
        // callbacks end up touching them.
        editOrderInfoPresenter = new EditOrderInfoPresenter(this, this);
    }

    private void initLicenceInput() {
        pInput = (TextView) findViewById(R.id.province_view);
        pInput.addTextChangedListener(this);
        pInput.setOnClickListener(this);

        cInput = (TextView) findViewById(R.id.code_view);
        cInput.addTextChangedListener(this);
        cInput.setOnClickListener(this);

        firstInput = (TextView) findViewById(R.id.first_view);
        firstInput.addTextChangedListener(this);
        firstInput.setOnClickListener(this);

        secondInput = (TextView) findViewById(R.id.second_view);
        secondInput.addTextChangedListener(this);
        secondInput.setOnClickListener(this);

        thirdInput = (TextView) findViewById(R.id.third_view);
        thirdInput.addTextChangedListener(this);
        thirdInput.setOnClickListener(this);

        fourthInput = (TextView) findViewById(R.id.fourth_view);
        fourthInput.addTextChangedListener(this);
        fourthInput.setOnClickListener(this);

        fifthInput = (TextView) findViewById(R.id.fifth_view);
        fifthInput.addTextChangedListener(this);
        fifthInput.setOnClickListener(this);

        sixthInput = (TextView) findViewById(R.id.sixth_view);
        sixthInput.addTextChangedListener(this);
        sixthInput.setOnClickListener(this);

        // This order must match the indices passed to showLicenceKeyBoard in onClick and the join
        // order in afterTextChanged.
        inputs = new TextView[]{pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput};
    }

    @Override
    public void onClick(View view) {
        // Each plate box passes its own position in inputs, so tapping a box moves the keyboard to
        // that character.
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.province_view:
                showLicenceKeyBoard(0);
                break;
            case R.id.code_view:
                showLicenceKeyBoard(1);
                break;
            case R.id.first_view:
                showLicenceKeyBoard(2);
                break;
            case R.id.second_view:
                showLicenceKeyBoard(3);
                break;
            case R.id.third_view:
                showLicenceKeyBoard(4);
                break;
            case R.id.fourth_view:
                showLicenceKeyBoard(5);
                break;
            case R.id.fifth_view:
                showLicenceKeyBoard(6);
                break;
            case R.id.sixth_view:
                showLicenceKeyBoard(7);
                break;
            case R.id.tv_inspect_reserve_date:
                showDatePicker();
                break;
            case R.id.tvEditOrder:
                // The day text gets " 00:00:00" appended, so a day in yyyy-MM-dd form is sent as
                // midnight of that day. licenceCode is still null here if no box ever changed. The
                // loading state starts only after the call has been made.
                editOrderInfoPresenter.onEditOrder(tv_inspect_user_name.getText().toString().trim(), licenceCode, orderId,
                        tv_inspect_user_phone.getText().toString().trim(),
                        tv_inspect_reserve_date.getText().toString().trim()+" 00:00:00");
                showLoading();
                break;
            default:
                break;
        }
        // Runs after every click, box taps included, so the system keyboard is closed while the
        // custom plate keyboard is in use.
        hideSoft();
    }

    private void showLicenceKeyBoard(int index) {
        // Guards against clicks that arrive before initUI has created the keyboard.
        if (keyboard != null) {
            keyboard.toggleIndex(index);
        }
    }


    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window supplies the token; the phone field is used here.
        imm.hideSoftInputFromWindow(tv_inspect_user_phone.getApplicationWindowToken(), 0);
    }

    private void showDatePicker() {
        if (datePicker == null) {
            long time = new Date().getTime();
            Calendar calendar = Calendar.getInstance();
            // Converts the 12-hour HOUR field to a 24-hour value: at 5 PM, HOUR is 5 and AM_PM is
            // PM, which gives 17.
            int hour = calendar.get(Calendar.AM_PM) == Calendar.AM ? calendar.get(Calendar.HOUR) : (calendar.get(Calendar.HOUR) + 12);
            // after 17:00 the earliest selectable day is tomorrow
            if (hour >= 17) {
                time = new Date().getTime() + DateUtils.DAY_IN_MILLIS;
            }
            // The range runs 30 days from the start moment. For example, opening at 18:00 moves
            // the start to tomorrow, so the end lies 31 days from now.
            long endTime = time + DateUtils.DAY_IN_MILLIS * 30;
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(time);
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(endTime);
            datePicker = new TimePicker(this, startDate, endDate, false);
            // Stretches the picker dialog to the full screen width.
            datePicker.getWindow().getAttributes().width = (int) Util.getWidthInPx(this);
            datePicker.setListener(this);
        }
        datePicker.show();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Uses the picker's own pattern so the text matches the day part that onClick sends with
        // the appended time.
        final String dateStr = TimePicker.DF.format(date);
        if (tv_inspect_reserve_date != null) {
            tv_inspect_reserve_date.setText(dateStr);
        }
    }

    //加载动画
    private void showLoading() {
        // Hiding the submit view while loading keeps it from being tapped again; INVISIBLE keeps
        // its layout space so nothing shifts.
        if (tvEditOrder.getVisibility() == View.VISIBLE) {
            tvEditOrder.setVisibility(View.INVISIBLE);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.show();
    }

    /**
     * Reverses showLoading; a null or empty message restores the button without showing a tip.
     */
    private void hideLoading(String message) {
        if (tvEditOrder.getVisibility() != View.VISIBLE) {
            tvEditOrder.setVisibility(View.VISIBLE);
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
        if (!TextUtils.isEmpty(message)) {
            onOperateTip(message);
        }
    }

    /**
     * The Snackbar is built once and reused. Its action sets RESULT_OK and closes the screen
     * whatever message is shown, failure messages included.
     */
    protected void onOperateTip(String msg) {
        if (tipBar == null) {
            tipBar = Snackbar.make(box, "msg", Snackbar.LENGTH_LONG);
            tipBar.setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            View view = tipBar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.white));
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        // The text given at creation is replaced here before every show.
        tipBar.setText(msg);
        tipBar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEditSuccess() {
        hideLoading("修改成功");
    }

    @Override
    public void onEditFailed(String code, String msg) {
        // The error code is not used; only the message reaches the user.
        hideLoading(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Covers text changes that arrive before initLicenceInput has assigned the inputs array.
        if (inputs != null) {
            StringBuffer buffer = new StringBuffer();
            // Empty boxes append nothing, so a partly filled plate gives a shorter string; for
            // example, three filled boxes give a three-character code.
            for (TextView tv : inputs) {
                buffer.append(tv.getText());
            }
            licenceCode = buffer.toString();
        }
    }
}
