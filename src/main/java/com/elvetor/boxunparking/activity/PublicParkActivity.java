/*
 * Holds a form for registering a public parking lot and submitting it to the server. Tapping the
 * address view opens ParkAddressActivity for a result. onActivityResult keeps the returned
 * coordinates, city and address and shows the address. Submit checks the form fields in a fixed
 * order and requires a stored user id. submitPublicInfo then posts everything as one JSON body and
 * closes the screen when the reply's state is "success". A 1500 ms gate in onClick drops clicks
 * that come too soon after the last handled one.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.LocationModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicParkActivity extends BaseActivity {
    @Bind(R.id.pubpark_back)
    ImageView pubparkBack;
    @Bind(R.id.public_parking_name_edt)
    EditText publicParkingNameEdt;
    @Bind(R.id.public_parking_address_edt)
    TextView publicParkingAddressEdt;
    @Bind(R.id.public_parking_chewei_edt)
    EditText publicParkingCheweiEdt;
    @Bind(R.id.public_parking_contactname_edt)
    EditText publicParkingContactnameEdt;
    @Bind(R.id.public_parking_contactphone_edt)
    EditText publicParkingContactphoneEdt;
    @Bind(R.id.public_parking_submit_btn)
    Button publicParkingSubmitBtn;
    @Bind(R.id.parking_catory)
    EditText parking_catory;
    private int ACTIVITY_RESULT_CODE = 1000;
    private List<LocationModel> list = new ArrayList<>();
    private String lnglat;
    private String city;
    private String address;
    private String Rtx;
    /**
     * Time of the last handled click. It starts at 0, so the first click passes the 1500 ms check.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_publicpark);
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }

    @OnClick({R.id.public_parking_address_edt, R.id.public_parking_submit_btn, R.id.pubpark_back})
    public void onClick(View view) {
        // Clicks less than 1500 ms after the last handled one are ignored on every bound view, and
        // a dropped click does not move localTime. For example, after a click at t = 0, a click at
        // 1000 ms is dropped and one at 1600 ms is handled.
        if (System.currentTimeMillis() - localTime >= 1500) {
            String[] ss = new String[]{"Item1", "Item2"};
            switch (view.getId()) {
                case R.id.public_parking_address_edt:
                    Intent intent = new Intent(this, ParkAddressActivity.class);
                    // onActivityResult reads lnglat, city and address back under request code 1.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.public_parking_submit_btn:
                    String parkingName = publicParkingNameEdt.getText().toString().trim();
                    String parking_count = publicParkingCheweiEdt.getText().toString().trim();
                    String contact_name = publicParkingContactnameEdt.getText().toString().trim();
                    String contact_phone = publicParkingContactphoneEdt.getText().toString().trim();
                    String price = cashCount.getText().toString().trim();
                    String ParkingType = parking_catory.getText().toString().trim();
                    // An empty user id counts as not logged in.
                    String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");

                    // Checks run in this order, and only the first one that fails shows a toast.
                    // The address view keeps its prompt text until onActivityResult writes a
                    // non-empty address, so this check catches both no pick and an empty pick.
                    if ("点击选择停车场地址".equals(publicParkingAddressEdt.getText().toString().trim())) {
                        UIUtils.showToastSafe("请选择停车场地址...");
                    } else if (TextUtils.isEmpty(parkingName)) {
                        UIUtils.showToastSafe("请输入停车场名称...");
                    } else if (TextUtils.isEmpty(parking_count)) {
                        UIUtils.showToastSafe("请输入车位个数...");
                    } else if (TextUtils.isEmpty(contact_name)) {
                        UIUtils.showToastSafe("请输入联系人姓名...");
                    } else if (TextUtils.isEmpty(contact_phone)) {
                        UIUtils.showToastSafe("请输入联系人电话...");
                    } else if ("请输入停车场归属".equals(ParkingType)) {
                        UIUtils.showToastSafe("请选择停车场类型...");
                    } else if (TextUtils.isEmpty(userId)) {
                        UIUtils.showToastSafe("您还没有登录,请先登录...");
                        // Nothing is submitted after login; the user must press submit again.
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        // address, city and lnglat come from the fields set in onActivityResult,
                        // not from the form views.
                        submitPublicInfo(parkingName, address, city, lnglat, parking_count, contact_name, contact_phone, price, ParkingType, userId);
                    }
                    break;

                case R.id.pubpark_back:
                    finish();
                    break;
            }
            // This is updated after any handled click, including one that fails validation, so
            // each attempt opens a new 1500 ms window.
            localTime = System.currentTimeMillis();
        }

    }

    /**
     * onClick reads this as the price sent with the submission.
     */
    @Bind(R.id.cash_count_edt)
    EditText cashCount;

    /**
     * Shows a date-time picker set to the current time and only logs the chosen date.
     */
    private void timePick() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.e("cs", "time==" + date);
            }
        }).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Formats in the device's default time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Appends one LocationModel for each entry of the "pois" array to list, which nothing here
     * clears, so repeated calls add up. A missing key or a "pois" that is not an array throws. The
     * catch only logs it, and entries added before the failure remain.
     */
    protected void parseFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("pois");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject job = jsonArray.getJSONObject(j);

                LocationModel info = new LocationModel();
                info.setName(job.getString("name"));
                info.setAddress(job.getString("address"));
                info.setCityname(job.getString("cityname"));
                info.setLocation(job.getString("location"));
                info.setType(job.getString("type"));
                list.add(info);
            }
            Log.e("cs", "----size---" + list.size());
        } catch (Exception e) {
            Log.e("cs", "---exception---" + e.getMessage());
        }
    }

    private void submitPublicInfo(String parkingName, String address, String theCity, String lnglat, String parking_count, String contact_name, String contact_phone, String price, String parkingType, String userId) {
        // With no network, a toast is shown and nothing is sent.
        if (hasNetWork()) {
            String url = ConstantUtil.SUBMIT_PUBLIC_PARKING_URL;
            // The keys are the field names sent to the server. addParams returns the map to keep
            // using, so each result is assigned back to params. publictype is the type entered on
            // the form.
            Map<String, String> params = new HashMap<>();
            params = JsonObjectUtils.addParams(params, "userid", userId);
            params = JsonObjectUtils.addParams(params, "parkname", parkingName);
            params = JsonObjectUtils.addParams(params, "address", address);
            params = JsonObjectUtils.addParams(params, "city", theCity);
            params = JsonObjectUtils.addParams(params, "lnglat", lnglat);
            params = JsonObjectUtils.addParams(params, "parknum", parking_count);
            params = JsonObjectUtils.addParams(params, "contactname", contact_name);
            params = JsonObjectUtils.addParams(params, "contactphone", contact_phone);
            params = JsonObjectUtils.addParams(params, "price", price);
            params = JsonObjectUtils.addParams(params, "publictype", parkingType);
            // The map becomes a JSON object string, posted as the request body with media type
            // application/json.
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(params)).toString();
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(jsonObjOutput).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("cs", "---submit_public_info--error--" + e.getMessage());
                    UIUtils.showToastSafe("网络连接错误,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel baseModel = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    // Only a state of "success" closes the screen. Any other state shows the
                    // server's message and leaves the form filled for another try.
                    if ("success".equals(baseModel.getState())) {
                        UIUtils.showToastSafe(baseModel.getMessage());
                        finish();
                    } else {
                        UIUtils.showToastSafe(baseModel.getMessage());
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent is read. When data is null, the
        // previous location values stay.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    lnglat = data.getStringExtra("lnglat");
                    city = data.getStringExtra("CITY");
                    address = data.getStringExtra("Address");
                    // An empty address leaves the prompt text in place, so submit stays blocked by
                    // the address check.
                    if (!TextUtils.isEmpty(address)) {
                        publicParkingAddressEdt.setText(address);
                    }
                }
                break;
        }

    }
}
