/*
 * Runs a monthly parking card renewal screen: the user picks a parking lot, a car plate and a
 * month count, sees the price and bonus months, confirms in a dialog and posts the order. Park id,
 * name and monthly cost are restored from shared preferences at start, replaced by the park
 * picker's result, and saved again only after a successful renewal. Every month choice calls
 * getRenewRules, whose response fills the money, month and gift text views. The renew button reads
 * those views back through getNumbers to build the submit request. A successful submit swaps the
 * input layout for a result layout.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BindLicenseModel;
import com.elvetor.boxunparking.model.ParkRuleModel;
import com.elvetor.boxunparking.model.RenewModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.view.VerticalScrollTextView;
import com.elvetor.boxunparking.widget.RenewDlg;
import com.elvetor.boxunparking.widget.WindowLinearLayout;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements WindowLayoutListener so the root layout can forward touches to onInterceptTouch. That
 * method hides the keyboard on every press.
 */
public class WalletRenewActivity extends BaseActivity implements WindowLinearLayout.WindowLayoutListener {
    @Bind(R.id.tv_park_name)
    TextView ed_park_name;
    @Bind(R.id.spinner_car_number)
    Spinner spinner_car_number;
    @Bind(R.id.ll_renew_rule)
    LinearLayout ll_renew_rule;
    @Bind(R.id.tv_rule)
    VerticalScrollTextView tv_rule;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_renew)
    TextView tv_renew;
    @Bind(R.id.tv_gift)
    TextView tv_gift;
    @Bind(R.id.rg_check)
    RadioGroup rg_check;
    @Bind(R.id.rb_checked_1)
    RadioButton rb_checked_1;
    @Bind(R.id.rb_checked_2)
    RadioButton rb_checked_2;
    @Bind(R.id.rb_checked_3)
    RadioButton rb_checked_3;
    @Bind(R.id.rb_checked_4)
    RadioButton rb_checked_4;
    @Bind(R.id.rb_checked_5)
    RadioButton rb_checked_5;
    /**
     * Despite its name this is an EditText for a free month count, not a radio button, so the
     * RadioGroup never reports it as checked. Its selected flag marks it as the active choice, and
     * onActivityResult reads that flag.
     */
    @Bind(R.id.rb_checked_6)
    EditText rb_checked_6;

    @Bind(R.id.ll_renew)
    LinearLayout ll_renew;
    @Bind(R.id.ll_renew_content)
    LinearLayout ll_renew_content;
    @Bind(R.id.ll_renew_result)
    LinearLayout ll_renew_result;
    @Bind(R.id.ll_renew_complete)
    LinearLayout ll_renew_complete;
    @Bind(R.id.tv_renew_money)
    TextView tv_renew_money;
    @Bind(R.id.tv_renew_month)
    TextView tv_renew_month;
    @Bind(R.id.tv_renew_month_gift)
    TextView tv_renew_month_gift;
    @Bind(R.id.tv_renew_month_time)
    TextView tv_renew_month_time;
    @Bind(R.id.root_view)
    WindowLinearLayout mainView; //可控制键盘隐藏的根布局

    private ArrayAdapter mArrayAdapter;
    /**
     * Index 0 is always the bound plate read from preferences. getCarList appends the account's
     * other plates later, and the spinner adapter wraps this same list.
     */
    private List<String> carList = new ArrayList<String>();
    /**
     * Spinner position used as the index into carList when submitting. It defaults to 0, so an
     * untouched spinner submits the bound plate.
     */
    private int curCarNumberPosition = 0;
    /**
     * Balance text from the launching intent; it is only displayed and is never used in a
     * calculation.
     */
    private String balance;
    /**
     * Price of one month, as a string of digits. getRenewRules multiplies it by the month count
     * with Integer.valueOf, so it must be digits only.
     */
    private String chooseMonthCost = null;
    /**
     * Filled either from preferences or from the park picker's result and null until then. Every
     * rule request first checks that chooseParkId is non-empty.
     */
    private String chooseParkId = null, chooseParkName = null;

    private String bindCarNumber;
    /**
     * True while the custom month field has focus. The renew button validates the typed month
     * count only when this is set.
     */
    private boolean edtfocus = false;
    /**
     * Rule lines for the scrolling banner. The list is cleared and rebuilt on each rule-list
     * response.
     */
    private ArrayList<String> rulesList = new ArrayList<String>();

    /**
     * Created on the first renew tap and reused afterwards. Its listener is replaced on every tap.
     */
    private RenewDlg renewDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        // The saved park is applied only when all three values are non-empty. A partial set leaves
        // the choose fields null, and the user must pick a park first.
        String renewParkName = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.RENEW_PARK_NAME_INFO, "");
        String renewParkId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.RENEW_PARK_ID_INFO, "");
        String renewParkCost = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.RENEW_PARK_COST_INFO, "");
        mainView.addWindowLayoutListener(this);
        if (!TextUtils.isEmpty(renewParkName) && !TextUtils.isEmpty(renewParkId) && !TextUtils.isEmpty(renewParkCost)) {
            ed_park_name.setText(renewParkName);
            chooseParkName = renewParkName;
            chooseParkId = renewParkId;
            chooseMonthCost = renewParkCost;
        }

        balance = getIntent().getStringExtra("balance");
        if (balance != null) {
            tv_balance.setText(balance + "元");
        }

        bindCarNumber = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.LICENCE_BIND_INFO, "");

        String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        // With no bound plate no list request is made. carList stays empty and the spinner never
        // gets an adapter.
        if (bindCarNumber != null && !TextUtils.isEmpty(bindCarNumber)) {
            carList.add(bindCarNumber);
            getCarList(userId);
        } else {
            UIUtils.showToastSafe("当前未绑定车牌，请先绑定车牌");
        }

        // Only records the position. The plate string is looked up in carList when the renew
        // button is pressed.
        spinner_car_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                curCarNumberPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The five radio listeners share a pattern: uncheck the other four by hand, and grey out
        // and deselect the custom field. Each then requests rules with its own month count:
        // buttons 1 to 5 send "1", "2", "3", "6" and "12". onActivityResult uses the same mapping.
        rb_checked_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_checked_1.setChecked(true);
                    rb_checked_2.setChecked(false);
                    rb_checked_3.setChecked(false);
                    rb_checked_4.setChecked(false);
                    rb_checked_5.setChecked(false);
                    // Making the custom field unfocusable drops its focus. The focus listener then
                    // clears edtfocus, so the renew button skips the typed-month checks.
                    rb_checked_6.setFocusable(false);
                    rb_checked_6.setTextColor(UIUtils.getColor(R.color.btn_press_color));
                    rb_checked_6.setSelected(false);
                    if (chooseParkId != null && !TextUtils.isEmpty(chooseParkId)) {
                        getRenewRules(chooseParkId, "1");
                    } else {
                        UIUtils.showToastSafe("请先输入停车场名字...");
                    }
                }

            }
        });
        // Runs after only this first listener is attached, so it checks button 1 at start. If a
        // saved park was restored, this requests rules for one month; otherwise it shows the
        // "enter park first" toast.
        rb_checked_1.performClick();

        rb_checked_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_checked_2.setChecked(true);
                    rb_checked_1.setChecked(false);
                    rb_checked_3.setChecked(false);
                    rb_checked_4.setChecked(false);
                    rb_checked_5.setChecked(false);
                    rb_checked_6.setFocusable(false);
                    rb_checked_6.setTextColor(UIUtils.getColor(R.color.btn_press_color));
                    rb_checked_6.setSelected(false);
                    if (chooseParkId != null && !TextUtils.isEmpty(chooseParkId)) {
                        getRenewRules(chooseParkId, "2");
                    } else {
                        UIUtils.showToastSafe("请先输入停车场名字...");
                    }

                }
            }
        });

        rb_checked_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_checked_3.setChecked(true);
                    rb_checked_1.setChecked(false);
                    rb_checked_2.setChecked(false);
                    rb_checked_4.setChecked(false);
                    rb_checked_5.setChecked(false);
                    rb_checked_6.setFocusable(false);
                    rb_checked_6.setTextColor(UIUtils.getColor(R.color.btn_press_color));
                    rb_checked_6.setSelected(false);
                    if (chooseParkId != null && !TextUtils.isEmpty(chooseParkId)) {
                        getRenewRules(chooseParkId, "3");
                    } else {
                        UIUtils.showToastSafe("请先输入停车场名字...");
                    }

                }
            }
        });

        rb_checked_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_checked_4.setChecked(true);
                    rb_checked_2.setChecked(false);
                    rb_checked_1.setChecked(false);
                    rb_checked_3.setChecked(false);
                    rb_checked_5.setChecked(false);
                    rb_checked_6.setFocusable(false);
                    rb_checked_6.setTextColor(UIUtils.getColor(R.color.btn_press_color));
                    rb_checked_6.setSelected(false);
                    if (chooseParkId != null && !TextUtils.isEmpty(chooseParkId)) {
                        // The fourth button stands for six months, not four.
                        getRenewRules(chooseParkId, "6");
                    } else {
                        UIUtils.showToastSafe("请先输入停车场名字...");
                    }

                }
            }
        });

        rb_checked_5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_checked_5.setChecked(true);
                    rb_checked_1.setChecked(false);
                    rb_checked_2.setChecked(false);
                    rb_checked_3.setChecked(false);
                    rb_checked_4.setChecked(false);
                    rb_checked_6.setFocusable(false);
                    rb_checked_6.setSelected(false);
                    rb_checked_6.setTextColor(UIUtils.getColor(R.color.btn_press_color));
                    if (chooseParkId != null && !TextUtils.isEmpty(chooseParkId)) {
                        // The fifth button stands for twelve months.
                        getRenewRules(chooseParkId, "12");
                    } else {
                        UIUtils.showToastSafe("请先输入停车场名字...");
                    }


                }
            }
        });

        // Keeps edtfocus in step with the custom field's focus, which the renew validation depends
        // on.
        rb_checked_6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edtfocus = hasFocus;
            }
        });
    }

    @Override
    public void onInterceptTouch(MotionEvent ev) {
        // Runs on every press anywhere in the root layout, including the custom field. The
        // keyboard is hidden first and, for that field, shown again by onClick.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoft();
        }
    }

    /**
     * 强制隐藏输入法键盘
     */
    private void hideSoft() {
        // Uses the application window token of the root view, so it works whatever view currently
        // holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainView.getApplicationWindowToken(), 0);
    }

    /**
     * Time of the last handled click, in milliseconds. onClick ignores any click less than 1000 ms
     * after it.
     */
    private long localTime;

    @OnClick({R.id.tv_park_name, R.id.renew_back, R.id.rb_checked_6, R.id.ll_renew, R.id.ll_renew_complete})
    public void onClick(View view) {
        // Example: a click at 4500 followed by one at 5000 differs by 500 < 1000, so the second
        // click is dropped.
        if (System.currentTimeMillis() - localTime < 1000) {
            return;
        }

        switch (view.getId()) {
            // Opens the park picker with request code 100. onActivityResult acts on it only when
            // the result code is also 100.
            case R.id.tv_park_name:
                Intent intent = new Intent();
                intent.setClass(this, RenewParkNameActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.renew_back:
                finish();
                break;
            // Switches to the custom month: the field gets focus and the keyboard, the radios are
            // unchecked, and the field is marked selected and coloured.
            case R.id.rb_checked_6:
                rb_checked_6.setFocusableInTouchMode(true);
                rb_checked_6.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) rb_checked_6.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(rb_checked_6, 0);

                rb_checked_1.setChecked(false);
                rb_checked_2.setChecked(false);
                rb_checked_3.setChecked(false);
                rb_checked_4.setChecked(false);
                rb_checked_5.setChecked(false);
                rb_checked_6.setSelected(true);
                rb_checked_6.setTextColor(UIUtils.getColor(R.color.checked));
                rb_checked_6.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // On each edit, non-empty text is parsed as an integer. A positive count
                        // requests rules for that count, zero or less shows a toast, and clearing
                        // the field only restores the hint.
                        if (s.length() != 0) {
                            if (Integer.valueOf(s.toString().trim()) <= 0) {
                                UIUtils.showToastSafe("月份数输入必须大于0");
                            } else {
                                if (chooseParkId != null && !TextUtils.isEmpty(chooseParkId)) {
                                    getRenewRules(chooseParkId, rb_checked_6.getText().toString().trim());
                                } else {
                                    UIUtils.showToastSafe("请先输入停车场名字...");
                                }

                            }
                        } else {
                            rb_checked_6.setHint("其他月份");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Blanks the amounts until a rule response for the typed count refills them.
                tv_money.setText("");
                tv_renew.setText("");
                tv_gift.setText("");
                break;
            // Hides the keyboard, validates the park and any typed month count, then rebuilds the
            // order from the displayed amounts rather than from stored state.
            case R.id.ll_renew:

                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                final String park = ed_park_name.getText().toString().trim();
                final String moneyTemp = rb_checked_6.getText().toString().trim();
                if (TextUtils.isEmpty(park)) {
                    UIUtils.showToastSafe("停车场不能为空， 请输入停车场...");
                    break;
                }
                // The typed count is checked only while the custom field has focus. A radio choice
                // relies on the amounts its rule response already wrote.
                if (edtfocus) {
                    if (TextUtils.isEmpty(moneyTemp)) {
                        UIUtils.showToastSafe("请先输入续费月份数...");
                        break;
                    } else {
                        if (Integer.valueOf(moneyTemp) <= 0) {
                            UIUtils.showToastSafe("请输入正确的续费月份数，月份输入必须大于0");
                            break;
                        }
                    }
                }

                final String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
                final String parkid = chooseParkId;
                // The three amounts are read back from the views. getNumbers keeps only the first
                // digit run, so "900" stays "900" and an empty view gives "".
                final String money = getNumbers(tv_money.getText().toString().trim());
                final String recharge = getNumbers(tv_renew.getText().toString().trim());
                final String give = getNumbers(tv_gift.getText().toString().trim());
                if (TextUtils.isEmpty(recharge) || TextUtils.isEmpty(give)) {
                    UIUtils.showToastSafe("续费金额获取中，请稍后再试...");
                    break;
                }
                if (carList.isEmpty()) {
                    UIUtils.showToastSafe("当前未绑定车牌，请先绑定车牌");
                    break;
                }
                final String carNumber = carList.get(curCarNumberPosition);
                // Total card months equals paid plus bonus months; for example, recharge "3" and
                // give "1" give "4". Both views must hold digits for Integer.valueOf.
                final String monthCardTime = String.valueOf(Integer.valueOf(recharge) + Integer.valueOf(give));

                if (renewDlg == null) {
                    renewDlg = new RenewDlg(this);
                }
                // The listener is replaced on each tap so that OK submits the final values
                // captured at this tap. Submitting happens before the dialog is dismissed.
                renewDlg.setListener(new RenewDlg.OnOperationListener() {
                    @Override
                    public void onOk() {
                        submitRenew(userId, parkid, money, recharge, give, carNumber, monthCardTime);
                        renewDlg.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        renewDlg.dismiss();
                    }
                });
                renewDlg.show();

                break;
            // Result code 100 tells the caller that a renewal completed.
            case R.id.ll_renew_complete:
                setResult(100);
                finish();

                break;
            default:
                break;
        }
        // Also reached after a validation failure, because break leaves only the switch. Any
        // handled click therefore restarts the 1000 ms window.
        localTime = System.currentTimeMillis();

    }

    //获取所有车牌号码
    private void getCarList(String userid) {
        // Posts the user id. On success it appends each plate whose isbind is not "1" after the
        // bound plate, then attaches the adapter. A failed request is only logged, and the spinner
        // keeps no adapter.
        if (hasNetWork()) {
            String url = ConstantUtil.GET_ALL_CAR_NUMBER;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userId", userid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "-----error--" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e(WalletRenewActivity.this.getPackageName(), response);
                            BindLicenseModel bindLicenseModel = (BindLicenseModel) GsonUtils.jsonToBean(response, BindLicenseModel.class);
                            if ("success".equals(bindLicenseModel.getState())) {
                                if (bindLicenseModel.getList() != null && bindLicenseModel.getList().size() > 0) {
                                    for (int i = 0; i < bindLicenseModel.getList().size(); i++) {
                                        if (!bindLicenseModel.getList().get(i).getIsbind().equals("1")) {
                                            carList.add(bindLicenseModel.getList().get(i).getCarnumber());
                                        }
                                    }
                                    // The dropdown rows inflate spinner_car_number_style and reuse
                                    // convertView. The closed spinner uses
                                    // spinner_car_number_item.
                                    mArrayAdapter = new ArrayAdapter<String>(WalletRenewActivity.this, R.layout.spinner_car_number_item, carList) {
                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            if (convertView == null) {
                                                convertView = getLayoutInflater().inflate(R.layout.spinner_car_number_style, parent, false);
                                            }
                                            TextView spinnerText = (TextView) convertView.findViewById(R.id.spinner_textView);
                                            spinnerText.setText(getItem(position));
                                            return convertView;
                                        }

                                    };
                                    spinner_car_number.setAdapter(mArrayAdapter);
                                    // Selects the first entry, which is the bound plate added in
                                    // onCreate.
                                    spinner_car_number.setSelection(0);
                                }
                            } else {
                                UIUtils.showToastSafe(bindLicenseModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    //获取续费规则
    private void getRenewRules(final String parkId, final String month) {
        // Has two modes chosen by month. An empty month (from onActivityResult with no choice)
        // loads the rule list for the banner and defaults to one month. A given month sets money
        // to cost × month, renew to month, and gift to the first monthDiscounts entry.
        if (hasNetWork()) {
            String url = ConstantUtil.RENEW_RULES_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("parkid", parkId)
                    .addParams("month", month)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(WalletRenewActivity.this.getPackageName(), e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(WalletRenewActivity.this.getPackageName() + "优惠规则：", response);

                            // A response not starting with "{" is logged and reported with a
                            // toast.
                            if (response.startsWith("{")) {
                                ParkRuleModel parkRuleModel = (ParkRuleModel) GsonUtils.jsonToBean(response, ParkRuleModel.class);
                                if (month.equals("")) {
                                    if (parkRuleModel.getState() != null && parkRuleModel.getState().equals("success")) {
                                        if (parkRuleModel.getList() != null && parkRuleModel.getList().size() > 0) {
                                            ll_renew_rule.setVisibility(View.VISIBLE);
                                            rulesList.clear();
                                            for (int i = 0; i < parkRuleModel.getList().size(); i++) {
                                                // Builds a line such as "充值3个月送1个月", meaning pay 3
                                                // months and get 1 free.
                                                String rule = "充值" + parkRuleModel.getList().get(i).getRecharge() + "个月送"
                                                        + parkRuleModel.getList().get(i).getGive() + "个月 ";
                                                rulesList.add(rule);
                                            }
                                            tv_rule.setTextList(rulesList);
                                            tv_rule.setText(14, 5, UIUtils.getColor(R.color.checked));
                                            // Each banner line stays 3000 ms, and the switch
                                            // animation takes 300 ms.
                                            tv_rule.setTextStillTime(3000);
                                            tv_rule.setAnimTime(300);
                                            tv_rule.startAutoScroll();
                                            tv_money.setText(chooseMonthCost);
                                            tv_renew.setText("1");
                                            // The default one-month choice gets a bonus only when
                                            // the first rule is for exactly "1" paid month;
                                            // otherwise the gift is "0".
                                            if (parkRuleModel.getList().get(0).getRecharge().equals("1")) {
                                                tv_gift.setText(parkRuleModel.getList().get(0).getGive());
                                            } else {
                                                tv_gift.setText("0");
                                            }
                                        } else {
                                            // With no rules, or a non-success state, the banner
                                            // hides and the screen shows one month at list price
                                            // with no bonus.
                                            ll_renew_rule.setVisibility(View.GONE);
                                            tv_money.setText(chooseMonthCost);
                                            tv_renew.setText("1");
                                            tv_gift.setText("0");
                                        }
                                    } else {
                                        ll_renew_rule.setVisibility(View.GONE);
                                        tv_money.setText(chooseMonthCost);
                                        tv_renew.setText("1");
                                        tv_gift.setText("0");
                                    }

                                } else {
                                    // Example: chooseMonthCost "300" and month "3" give money
                                    // "900" and renew "3".
                                    tv_money.setText("" + Integer.valueOf(chooseMonthCost) * Integer.valueOf(month));
                                    tv_renew.setText("" + Integer.valueOf(month));
                                    if (parkRuleModel.getMonthDiscounts() != null && parkRuleModel.getMonthDiscounts().size() > 0) {
                                        tv_gift.setText(parkRuleModel.getMonthDiscounts().get(0).getGive());
                                    } else {
                                        tv_gift.setText("0");
                                    }
                                }
                            } else {
                                UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                                Log.d(WalletRenewActivity.this.getPackageName() + "优惠规则2222：", response);

                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    //提交续费
    private void submitRenew(final String userId, final String garageId, final String money, final String recharge, final String give, final String carNumber, final String monthCardTime) {

        // Sends the seven order fields as a JSON body with media type application/json. On success
        // it saves the park and shows the result view. A network error shows a timeout toast.
        if (hasNetWork()) {
            String url = ConstantUtil.RENEW_URL;
            Map<String, Object> args = new HashMap<String, Object>();

            args = JsonObjectUtils.addParams(args, "userId", userId);
            args = JsonObjectUtils.addParams(args, "garageid", garageId);
            args = JsonObjectUtils.addParams(args, "money", money);
            args = JsonObjectUtils.addParams(args, "recharge", recharge);
            args = JsonObjectUtils.addParams(args, "give", give);
            args = JsonObjectUtils.addParams(args, "carNumber", carNumber);
            args = JsonObjectUtils.addParams(args, "monthCardTime", monthCardTime);
            String string = JsonObjectUtils.createJson(args);
            String jsonObjOutput = JsonObjectUtils.toJsonObject(string).toString();
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(WalletRenewActivity.this.getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(WalletRenewActivity.this.getPackageName(), response);
                            if (response.startsWith("{")) {
                                RenewModel renewModel = (RenewModel) GsonUtils.jsonToBean(response, RenewModel.class);
                                // The server message is shown only when both message and state are
                                // present and the state is not "success".
                                if (!(renewModel.getMessage() == null) && !(renewModel.getState() == null) && !(renewModel.getState().equals("success"))) {
                                    UIUtils.showToastSafe(renewModel.getMessage());
                                }

                                if (renewModel.getState() != null && renewModel.getState().equals("success")) {
                                    // commit writes synchronously, so the next onCreate restores
                                    // this park, id and price.
                                    SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(WalletRenewActivity.this);
                                    editor.putString(ConstantUtil.RENEW_PARK_NAME_INFO, chooseParkName);
                                    editor.putString(ConstantUtil.RENEW_PARK_ID_INFO, chooseParkId);
                                    editor.putString(ConstantUtil.RENEW_PARK_COST_INFO, chooseMonthCost);
                                    editor.commit();
                                    renewSuccess(money, recharge, give);
                                }
                            } else {
                                // A response not starting with "{" is reported with a toast; the
                                // order is not posted again.
                                UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                            }
                        }

                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    //获取字符串中的第一段数字
    public String getNumbers(String content) {
        // Returns the first run of digits, or "" when there is none. For example, "12元" gives "12"
        // and "1,200" gives "1", because the comma ends the run. The loop body returns on its
        // first match.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only when both the request code and the result code are 100. It then reads the
        // picked park's id, name and monthly cost from the extras.
        if (resultCode == 100) {
            switch (requestCode) {
                case 100:
                    chooseParkId = data.getStringExtra("parkId");
                    chooseParkName = data.getStringExtra("parkName");
                    chooseMonthCost = data.getStringExtra("monthCost");

                    ed_park_name.setText(chooseParkName);

                    String month = "";
                    // Rebuilds the month count with the same mapping as the radio listeners. A
                    // selected custom field overrides it, and no choice leaves "", which selects
                    // rule-list mode.
                    int checkedId = rg_check.getCheckedRadioButtonId();
                    switch (checkedId) {
                        case R.id.rb_checked_1:
                            month = "1";
                            break;
                        case R.id.rb_checked_2:
                            month = "2";
                            break;
                        case R.id.rb_checked_3:
                            month = "3";
                            break;
                        case R.id.rb_checked_4:
                            month = "6";
                            break;
                        case R.id.rb_checked_5:
                            month = "12";
                            break;

                        default:
                            break;
                    }
                    if (rb_checked_6 != null && rb_checked_6.isSelected()) {
                        month = rb_checked_6.getText().toString();
                    }
                    getRenewRules(chooseParkId, month);

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner scroll stops here, and onResume does not restart it. Only a new rule-list
        // response starts it again.
        tv_rule.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and released before the window goes away, but only if it is
        // showing.
        if (renewDlg != null && renewDlg.isShowing()) {
            renewDlg.dismiss();
            renewDlg = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the input section and shows the paid amount, paid months and bonus months, plus a time
     * 30 minutes from now.
     */
    private void renewSuccess(String money, String month, String month_gift) {
        ll_renew_content.setVisibility(View.GONE);
        ll_renew_result.setVisibility(View.VISIBLE);

        tv_renew_money.setText(money + "元");
        tv_renew_month.setText(month + "个月");
        tv_renew_month_gift.setText(month_gift + "个月");
        String time = getCurrentTime();

        tv_renew_month_time.setText(time + "之前");

    }

    /**
     * Example: at 14:50 the returned text is that day's date followed by "15:20".
     */
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis() + 30 * 60 * 1000);//当前时间加30分钟
        String formatted = formatter.format(curDate);
        return formatted;
    }
}
