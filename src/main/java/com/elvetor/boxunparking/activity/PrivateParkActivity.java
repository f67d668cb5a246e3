/*
 * Collects a private parking-space submission from a form, checks that every field is filled, and
 * posts it as JSON to the server. The park name and id come back from ParkNameActivity through
 * onActivityResult under request code 2, and the id waits in parkId until the submit click sends
 * it. A result under request code 1 fills the address field. Tapping the yes/no row opens a
 * two-item dialog that writes its choice into yes_tv, which the submit click later maps to "1" or
 * "0". A success response closes the screen, and any other response only shows the server's
 * message.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 私有停车场提交
 */

public class PrivateParkActivity extends BaseActivity {


    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and set back to null in
     * onDestroy, so they hold views only between those two calls.
     */
    @Bind(R.id.privatepark_back)
    ImageView privateparkBack; // 返回图标
    @Bind(R.id.private_parking_name)
    TextView privateParkingName; // 停车场名称
    @Bind(R.id.private_parking_address)
    EditText privateParkingAddress; // 停车场地址
    @Bind(R.id.private_parking_yes_rl)
    RelativeLayout privateParkingYesRl; // 停车位是否属于个人
    /**
     * Holds the floor-lock PIN, which must be non-empty before anything is submitted.
     */
    @Bind(R.id.private_parking_lock_pin)
    EditText private_parking_lock_pin;
    @Bind(R.id.private_parking_contact_name)
    EditText privateParkingContactName; // 联系人姓名
    @Bind(R.id.private_parking_contact_phone)
    EditText privateParkingContactPhone; // 联系人电话
    @Bind(R.id.private_parking_submit)
    Button privateParkingSubmit; // 提交按钮
    /**
     * Its text is the only record of the yes/no choice; only the exact text 有 maps to property
     * "1", so any other text submits "0".
     */
    @Bind(R.id.yesorno_tv)
    TextView yes_tv; // 有或无
    @Bind(R.id.tv_boxun_link)
    TextView tv_boxun_link;

    /**
     * Set only from the request-code-2 result; it stays null until a park has been picked and is
     * sent as parkingId unchanged.
     */
    private String parkId;
    /**
     * Filled from the request-code-1 result together with lnglat and city; the submit reads the
     * address from the text field, not from this field.
     */
    private String address;
    private String lnglat;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不显示标题栏
        getSupportActionBar().hide();
        // The layout must be set before ButterKnife.bind, because binding looks up every view id
        // inside it.
        setContentView(R.layout.activity_privatepark);

        ButterKnife.bind(this);

        // setFlags replaces all existing paint flags with the underline flag alone, rather than
        // adding to them.
        tv_boxun_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //文字下划线
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.privatepark_back, R.id.private_parking_name, R.id.private_parking_yes_rl, R.id.private_parking_submit, R.id.tv_boxun_link})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privatepark_back:
                finish();
                break;
            case R.id.private_parking_name: // 选择停车位名称
                // Request code 2 routes the picked name and id to the matching branch in
                // onActivityResult.
                startActivityForResult(new Intent(PrivateParkActivity.this, ParkNameActivity.class), 2);
                break;

            case R.id.private_parking_yes_rl:
                showChooseDialog();
                break;

            case R.id.private_parking_submit:
                // 收起键盘
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the submit button's window token, so the keyboard is gone before any
                // validation toast appears.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

                String parkingName = privateParkingName.getText().toString().trim(); // 停车场名称
                String parkaddress = privateParkingAddress.getText().toString().trim(); // 停车场位置
                String contact_name = privateParkingContactName.getText().toString().trim(); // 联系人姓名
                String contact_phone = privateParkingContactPhone.getText().toString().trim();// 联系人电话
                String lockPIN = private_parking_lock_pin.getText().toString().trim();// 地锁的PIN码

                // The checks run in a fixed order and stop at the first empty field, so one click
                // shows only one toast; with both address and name empty, for example, only the
                // address prompt appears.
                if (TextUtils.isEmpty(parkaddress)) {
                    UIUtils.showToastSafe("请输入停车场位置...");
                    return;
                }
                if (TextUtils.isEmpty(parkingName)) {
                    UIUtils.showToastSafe("请输入停车场名称...");
                    return;
                }
                if (TextUtils.isEmpty(contact_name)) {
                    UIUtils.showToastSafe("请输入联系人姓名...");
                    return;
                }
                if (TextUtils.isEmpty(contact_phone)) {
                    UIUtils.showToastSafe("请输入联系人电话...");
                    return;
                }
                if (TextUtils.isEmpty(lockPIN)) {
                    UIUtils.showToastSafe("请输入地锁的PIN码...");
                    return;
                }
                String parkingSpaceProperty;
                // The choice is sent as a flag: 有 gives "1"; 无, or any other text, gives "0".
                if (yes_tv.getText().toString().trim().equals("有")) {
                    parkingSpaceProperty = "1";
                } else {
                    parkingSpaceProperty = "0";
                }

                // parkingName is only checked for being filled and is not sent; the server
                // receives parkId instead.
                submitPublicInfo(parkId, parkaddress, parkingSpaceProperty, lockPIN, contact_phone, contact_name);
                break;
        }
    }

    /**
     * 提交私有停车场信息
     *
     * @param id                   所属停车场id
     * @param address              停车场位置
     * @param parkingSpaceProperty 停车位是否属于个人1/0
     * @param lock                 地锁PIN码
     * @param phone                联系人电话
     * @param contact              联系人姓名
     */
    private void submitPublicInfo(String id, String address, String parkingSpaceProperty, String lock, String phone, String contact) {
        // With no network according to hasNetWork, only a toast is shown and no request is built.
        if (hasNetWork()) {
            // Falls back to an empty string when no user id has been stored.
            String userId = SharedpreferenceUtils.getSp(PrivateParkActivity.this).getString(ConstantUtil.USER_ID, "");
            String url = ConstantUtil.PRIVATE_PARK_JOIN;
            // Each addParams result is assigned back to map, so the chain works whether it returns
            // the same map or a new one.
            Map<String, String> map = new HashMap<>();
            map = JsonObjectUtils.addParams(map, "userId", userId);
            map = JsonObjectUtils.addParams(map, "parkingId", id);
            map = JsonObjectUtils.addParams(map, "parkingSpaceAddress", address);
            map = JsonObjectUtils.addParams(map, "parkingSpaceProperty", parkingSpaceProperty);
            map = JsonObjectUtils.addParams(map, "lockCode", lock);
            map = JsonObjectUtils.addParams(map, "contactTelephone", phone);
            map = JsonObjectUtils.addParams(map, "contactName", contact);
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(map)).toString();

            // Sends the body as application/json; the outcome arrives later in the callback, not
            // as a return value here.
            OkHttpUtils.postString()//
                    .url(url)//
                    .mediaType(MediaType.parse("application/json")).content(jsonObjOutput).build().execute(new StringCallback() {

                @Override
                public void onError(Request request, Exception e) {
                    // Errors are logged and a failure message is shown, and the form stays open.
                    Log.e("cs", "---submit_public_info--error--" + e.getMessage());
                    UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
                }

                @Override
                public void onResponse(String response) {
                    Log.e("cs", "---submit_public_info--response--" + response);
                    BaseModel baseModel = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    // Only a state exactly equal to success closes the screen; a null or different
                    // state keeps the form for another try, and both paths show the server's
                    // message.
                    if (baseModel.getState() != null && baseModel.getState().equals("success")) {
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

    private void showChooseDialog() {
        // Item order matters: index 0 is 有, which the submit turns into property "1".
        final String[] Items = {"有", "无"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PrivateParkActivity.this);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in Items.
                yes_tv.setText(Items[which]);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the picker returned nothing, and the fields then keep their previous
        // values.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    lnglat = data.getStringExtra("lnglat");
                    city = data.getStringExtra("CITY");
                    address = data.getStringExtra("Address");

                    // Only a non-empty address overwrites the text field, so a blank result keeps
                    // whatever the user typed.
                    if (!TextUtils.isEmpty(address)) {
                        privateParkingAddress.setText(address);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    String parkName = data.getStringExtra("parkName");
                    // parkId is stored even when parkName is empty, and in that case the displayed
                    // name stays unchanged.
                    parkId = data.getStringExtra("parkId");
                    if (!TextUtils.isEmpty(parkName)) {
                        privateParkingName.setText(parkName);
                    }
                }
                break;

        }
    }
}
