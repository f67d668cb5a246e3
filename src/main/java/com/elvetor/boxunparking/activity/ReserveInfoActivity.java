/*
 * Shows a parking reservation form for a park passed in by the previous screen and submits the
 * reservation to the server. onCreate reads the park details from the launching Intent, fills the
 * views, restores the bound plate from SharedPreferences and starts an asynchronous wallet-balance
 * request. The balance and plate end up in fields that the reserve button checks before it posts
 * the reservation. Returning from the plate or wallet screens with result code 100 refreshes the
 * plate or the balance. All network replies arrive through OkHttpUtils callbacks that parse JSON
 * with GsonUtils and show toasts.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.CancelModel;
import com.elvetor.boxunparking.model.ReserveInfoModel;
import com.elvetor.boxunparking.model.WalletBalanceModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.uiview.activity.UILicenceManager;
import com.elvetor.boxunparking.uiview.activity.UIWalletActivity;
import com.elvetor.boxunparking.uiview.activity.UIWeb;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class ReserveInfoActivity extends BaseActivity {

    @Bind(R.id.reserve_info_back)
    ImageView reserve_info_back;
    @Bind(R.id.tv_public_park_reserve_tips)
    TextView tv_public_park_reserve_tips;
    @Bind(R.id.ll_car_number_choose)
    LinearLayout ll_car_number_choose;
    @Bind(R.id.et_car_number_choose)
    EditText et_car_number_choose;
    @Bind(R.id.tv_park_name)
    TextView tv_park_name;
    @Bind(R.id.tv_remain_park)
    TextView tv_remain_park;
    @Bind(R.id.tv_reserve_time)
    TextView tv_reserve_time;
    @Bind(R.id.tv_charge_standard)
    TextView tv_charge_standard;
    @Bind(R.id.ll_wallet_balance)
    LinearLayout ll_wallet_balance;
    @Bind(R.id.tv_wallet_balance)
    TextView tv_wallet_balance;
    @Bind(R.id.rb_checked)
    RadioButton rb_checked;
    @Bind(R.id.tv_reserve)
    TextView tv_reserve;
    @Bind(R.id.ll_reserve_protocol)
    LinearLayout ll_reserve_protocol;
    /**
     * Mirrors the agreement RadioButton's checked state, because onClick toggles the button by
     * hand; the reserve button posts only while this is true.
     */
    private boolean checkFlag = true;
    //拿到上个界面的数据
    private String parkName;
    private String parkId;
    private String parkPrice;
    private String parkRemain;
    private String bookNum;
    private String bookStartTime;
    private String bookEndTime;
    private String freeTime;
    private String cancelTime;
    /**
     * Read from SharedPreferences under LICENCE_BIND_INFO, not from the Intent, and re-read after
     * the plate screen returns; an empty value blocks reserving.
     */
    private String carNumber;
    /**
     * Stays null until getAccountBalance gets a successful reply, so the reserve button refuses to
     * post until the balance has arrived.
     */
    private String balance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_info);
        this.getSupportActionBar().hide();
        ButterKnife.bind(this);
        // These extras feed both the display and the request; freeTime, parkPrice and cancelTime
        // are dereferenced a few lines below, so the Intent must carry them.
        parkName = getIntent().getStringExtra("parkName");
        parkId = getIntent().getStringExtra("ParkID");
        parkPrice = getIntent().getStringExtra("Price");
        parkRemain = getIntent().getStringExtra("FreeParking");
        bookNum = getIntent().getStringExtra("bookNum");
        bookStartTime = getIntent().getStringExtra("bookStartTime");
        bookEndTime = getIntent().getStringExtra("bookEndTime");
        freeTime = getIntent().getStringExtra("freeTime");
        cancelTime = getIntent().getStringExtra("cancelTime");
        String str = UIUtils.getResources().getString(R.string.public_park_reserve_tips);
        // freeTime is passed twice because the resource string has two places for it, followed by
        // the price and the cancel time.
        String str2 = String.format(str, freeTime, freeTime, parkPrice, cancelTime);
        // highlight the values inserted into the tips text
        SpannableString sp = new SpannableString(str2);
        // The span ranges are found by adding the lengths of the inserted values to fixed offsets
        // that match the literal text of public_park_reserve_tips, so editing that string or its
        // argument order moves the red ranges. Example: freeTime "30", parkPrice "5" and
        // cancelTime "10" give the ranges [0,2), [15,17), [25,29) and [33,35).
        sp.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.red)), 0, freeTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.red)), freeTime.length() + 13, freeTime.length() * 2 + 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.red)), freeTime.length() * 2 + 21, freeTime.length() * 2 + 21 + 3 + parkPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.red)), freeTime.length() * 2 + 28 + parkPrice.length(), freeTime.length() * 2 + 28 + parkPrice.length() + cancelTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_public_park_reserve_tips.setText(sp);
        // Empty or missing extras blank the field rather than leaving the layout's default text.
        if (!TextUtils.isEmpty(parkName)) {
            tv_park_name.setText(parkName);
        }else {
            tv_park_name.setText("");
        }
        if (!TextUtils.isEmpty(parkPrice)) {
            tv_charge_standard.setText(parkPrice+"元/小时");
        }else {
            tv_charge_standard.setText("");
        }
        if (!TextUtils.isEmpty(bookNum)){
            tv_remain_park.setText(bookNum);
        }else {
            tv_remain_park.setText("");
        }
        // The time range is shown only when both ends are present; otherwise the view keeps its
        // layout text.
        if (!TextUtils.isEmpty(bookStartTime) && !TextUtils.isEmpty(bookEndTime)){
            tv_reserve_time.setText(bookStartTime+"-"+bookEndTime);
        }
        carNumber = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.LICENCE_BIND_INFO, "");
        if (!TextUtils.isEmpty(carNumber)) {
            et_car_number_choose.setText(carNumber);
        }
        // Runs asynchronously, so the balance field and view are filled only later, in the
        // callback.
        getAccountBalance();
    }

    /**
     * Time of the last click that passed the debounce in onClick; zero at first, so the first
     * click always passes.
     */
    private long localTime;

    @OnClick({R.id.reserve_info_back,
            R.id.ll_car_number_choose,
            R.id.tv_reserve,
            R.id.ll_reserve_protocol,
            R.id.ll_wallet_balance,
            R.id.rb_checked,
            R.id.et_car_number_choose})
    public void onClick(View view) {
        // Drops any click within 1000 ms of the previous handled one. localTime is updated only at
        // the end, after the switch, so a dropped click does not extend the window.
        if (System.currentTimeMillis() - localTime < 1000) {
            if (view.getId() == R.id.rb_checked)
                checkFlag = rb_checked.isChecked();
            return;
        }
        switch (view.getId()) {
            case R.id.reserve_info_back:
                finish();
                break;
            case R.id.ll_car_number_choose:
                // The plate row and the plate text both open the plate screen with request code
                // 1000, which onActivityResult uses to re-read the plate.
                Intent intent = new Intent(this, UILicenceManager.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.et_car_number_choose:
                Intent intent1 = new Intent(this, UILicenceManager.class);
                startActivityForResult(intent1, 1000);
                break;
            case R.id.ll_wallet_balance:
                Intent intent2 = new Intent(this, UIWalletActivity.class);
                startActivityForResult(intent2, 2000);
                break;
            case R.id.rb_checked:
                // Toggles the RadioButton and checkFlag together so that a tap on a checked button
                // can uncheck it.
                if (checkFlag == true) {
                    rb_checked.setChecked(false);
                    checkFlag = false;
                } else {
                    rb_checked.setChecked(true);
                    checkFlag = true;
                }
                break;
            case R.id.tv_reserve:
                // Checks run in order: bound plate, then balance, then the agreement; only the
                // first failed check shows its toast.
                if (TextUtils.isEmpty(carNumber)) {
                    UIUtils.showToastSafe("请绑定出行车牌");
                    break;
                } else {
                    // The balance must be at least twice the hourly price. For example, a price of
                    // "5" needs a balance of 10 or more, so a balance of "9.5" is refused. An
                    // unloaded (null) balance is refused too.
                    if (TextUtils.isEmpty(balance) || Float.valueOf(balance) < Float.valueOf(parkPrice) * 2) {
                        UIUtils.showToastSafe("余额不足，请充值");
                        break;
                    } else {
                        // The request goes out only when every check passes; success and failure
                        // are then handled in submitReserveInfo's callback.
                        if (checkFlag) {
                            submitReserveInfo(bookNum, parkRemain);
                        } else {
                            UIUtils.showToastSafe("请勾选预约协议");
                            break;
                        }
                    }
                    break;
                }
            case R.id.ll_reserve_protocol:
                Intent intentw = new Intent(this, UIWeb.class);
                intentw.putExtra("web_title", "预约协议");
                intentw.putExtra("web_url", Http.ROOT + "yuyuexieyi.html");
                startActivity(intentw);
                break;
        }
        // Reached after every case, including those that only show a toast, so any handled click
        // starts a new 1000 ms window.
        localTime = System.currentTimeMillis();
    }

    /**
     * Posts parkId and, on success, replaces bookNum and the booking times with the server's
     * values, then updates the remaining-spaces and time views.
     */
    private void loadDate(String parkId) {
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkId", parkId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            // A non-success state shows the server message and closes the screen.
                            // A success state with no BookParkManager leaves the fields unchanged.
                            ReserveInfoModel reserveInfoModel = (ReserveInfoModel) GsonUtils.jsonToBean(response, ReserveInfoModel.class);
                            if (reserveInfoModel.getState() != null && reserveInfoModel.getState().equals("success")) {
                                if (reserveInfoModel.getBookParkManager() != null) {
                                    bookNum = reserveInfoModel.getBookParkManager().getBookNumber();
                                    bookStartTime = reserveInfoModel.getBookParkManager().getBookStartTime();
                                    bookEndTime = reserveInfoModel.getBookParkManager().getBookEndTime();
                                    tv_remain_park.setText(bookNum);
                                    tv_reserve_time.setText(bookStartTime + "-" + bookEndTime);
                                }

                            } else {
                                UIUtils.showToastSafe(reserveInfoModel.getMessage());
                                finish();
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    /**
     * Fetches the user's wallet balance with a GET and stores it in balance for the check made by
     * the reserve button.
     */
    private void getAccountBalance() {
        if (hasNetWork()) {
            String url = ConstantUtil.WALLET_BALANCE_URL;
            // An absent USER_ID is sent as an empty string.
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            WalletBalanceModel balanceModel = (WalletBalanceModel) GsonUtils.jsonToBean(response, WalletBalanceModel.class);
                            if (balanceModel.getState() != null && balanceModel.getState().equals("success")) {
                                if (balanceModel.getWalletAmount() != null) {
                                    // The balance is shown and kept exactly as the server returned
                                    // it, as a string; the reserve check parses it as a float.
                                    balance = balanceModel.getWalletAmount().getBalance();
                                    tv_wallet_balance.setText(balance + "元");
                                }
                            } else {
                                UIUtils.showToastSafe(balanceModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * The arguments shadow the fields of the same name; onClick passes those fields in, so the
     * request body carries the Intent values.
     */
    private void submitReserveInfo(String bookNum, String parkRemain) {
        if (hasNetWork()) {
            String url = ConstantUtil.RESERVE_PARK_URL;
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            // The map is rebuilt by each addParams call and then sent as the JSON body, together
            // with the parkId and carNumber fields.
            Map<String, Object> params = new HashMap<>();
            params = JsonObjectUtils.addParams(params, "userid", userId);
            params = JsonObjectUtils.addParams(params, "parkid", parkId);
            params = JsonObjectUtils.addParams(params, "carNumber", carNumber);
            params = JsonObjectUtils.addParams(params, "bookNumber", bookNum);
            params = JsonObjectUtils.addParams(params, "remainParkNum", parkRemain);
            String string = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(string)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            CancelModel cancelModel = (CancelModel) GsonUtils.jsonToBean(response, CancelModel.class);
                            if (cancelModel.getState() != null && cancelModel.getState().equals("success")) {
                                // Success opens MyReserveActivity with reserveFlag "0" and shows
                                // the server message. This screen is not finished here, so Back
                                // returns to it.
                                Intent intent2 = new Intent(ReserveInfoActivity.this, MyReserveActivity.class);
                                intent2.putExtra("reserveFlag", "0");
                                startActivity(intent2);
                                UIUtils.showToastSafe(cancelModel.getMessage());
                            } else {
                                UIUtils.showToastSafe(cancelModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any code other than 100 are ignored, so cancelling either child screen
        // changes nothing here.
        if (resultCode == 100) {
            switch (requestCode) {
                case 1000:
                    //特别注意，这里数据是从sharedprefrence中获取
                    carNumber = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.LICENCE_BIND_INFO, "");
                    if (!TextUtils.isEmpty(carNumber)) {
                        et_car_number_choose.setText(carNumber);
                    }
                    break;
                case 2000:
                    // Fetched again so that a top-up made on the wallet screen is counted in the
                    // next reserve check.
                    getAccountBalance();
                    break;
            }
        }
    }

}
