/*
 * Shows a coupon read from a scanned QR code and lets the user claim it. onCreate takes the
 * scanned text from the "scan_result_key" extra, parseUrl pulls five query parameters out of it,
 * and loadCoupon posts them to the show endpoint. Its callbacks send messages to a Handler that
 * switches between the coupon box and the empty view with a message. The save button calls
 * saveCoupon with the coupon id; that needs a stored user id, else LoginActivity opens, and
 * isSaving blocks repeat claims. finish and onDestroy clear and null the handler so late callbacks
 * post nothing.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.ParkCouponModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ScanCouponResultActivity extends BaseActivity {
    public static final String TAG = "ScanCouponResultAct";
    /**
     * Message codes for the handler: REFRESH_VALUE shows the coupon value in the box,
     * REFRESH_FAILED shows msg.obj in the empty view.
     */
    private static final int REFRESH_VALUE = 0x01;
    private static final int REFRESH_SUCCESS = 0x02;
    private static final int REFRESH_FAILED = 0x03;


    @Bind(R.id.coupon_box) View box;
    @Bind(R.id.empty_view) View emptyView;
    @Bind(R.id.msg_view) TextView msgView;
    @Bind(R.id.coupon_value_view) TextView valueView;


    /**
     * Filled by parseUrl from the scanned query string; couponId is later replaced by the id the
     * server returns in loadCoupon.
     */
    private String scanResult = null;
    private String couponId = null;
    private String merchantCouponsId = null;
    private String merchantId = null;
    private String application = null;
    private String money = null;
    private String userId = null;

    /**
     * Set true when a claim request starts and reset only on error or a non-success state, so
     * after a successful claim further taps on save do nothing.
     */
    private boolean isSaving = false;

    /**
     * Built during construction on the main thread, so network callbacks hand results here and the
     * views are changed in handleMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REFRESH_VALUE:
                    // For REFRESH_VALUE msg.obj is the boxed int coupon value, so 12 becomes the
                    // text "12".
                    String p = msg.obj.toString();
                    box.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.INVISIBLE);
                    valueView.setText(p);
                    break;
                case REFRESH_FAILED:
                    box.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    msgView.setText("" + msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanResult = getIntent().getStringExtra("scan_result_key");
        Log.i(TAG,"二维码内容：" + scanResult);
        // A missing or empty scan result closes the activity before any layout is set.
        if(TextUtils.isEmpty(scanResult)){
            finish();
            return;
        }
        // Read once here; saveCoupon reads the stored id again if this is still empty, picking up
        // a login made after opening the screen.
        userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, null);
        setContentView(R.layout.scan_coupon_show_result);
        // When any of the five parameters is missing no request is made at all.
        if(!parseUrl(scanResult)){
            box.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            msgView.setText("二维码无效");

        }else {
            loadCoupon();
        }
    }

    @OnClick({R.id.top_back, R.id.coupon_save})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.coupon_save:
                // While a claim is in flight or has succeeded, taps on save are ignored.
                if(!isSaving){
                    saveCoupon(couponId);

                }
                break;
        }
    }

    /**
     * 展示优惠卷
     * **/
    private final void loadCoupon(){
        if(hasNetWork()){
            String url = ConstantUtil.SHOW_COUPON_URL;
            showProgressDialog();
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("id",couponId)
                    .addParams("merchantCouponsId",merchantCouponsId)
                    .addParams("merchantId",merchantId)
                    .addParams("application",application)
                    .addParams("money",money)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.i(TAG, "服务器错误" + e.getMessage());
                            // handler is null once finish or onDestroy ran, so results arriving
                            // later are discarded.
                            if(handler != null){
                                Message msg = handler.obtainMessage();
                                msg.what = REFRESH_FAILED;
                                msg.obj = "服务器错误";
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            // "success".equals tolerates a null state, which falls to the failure
                            // branch.
                            ParkCouponModel model = GsonUtils.jsonToBean(response,ParkCouponModel.class);
                            if("success".equals(model.getState())){
                                String m = model.getMoney();
                                double money = 0;
                                try {
                                    // An unparseable amount leaves money at 0; the int cast then
                                    // truncates, so "12.8" shows as 12.
                                    money = Double.parseDouble(m);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                int value = (int)money;
                                String id = model.getId();
                                // If the server returns no id, no message is sent and the views
                                // stay as they were.
                                if(!TextUtils.isEmpty(id)){
                                    // The server's id replaces the parsed one and is what
                                    // saveCoupon sends.
                                    couponId = id;
                                    if(handler != null){
                                        Message msg = handler.obtainMessage();
                                        msg.what = REFRESH_VALUE;
                                        msg.obj = value;
                                        handler.sendMessage(msg);
                                    }
                                }

                            }else {
                                if(handler != null){
                                    Message msg = handler.obtainMessage();
                                    msg.what = REFRESH_FAILED;
                                    msg.obj = model.getMessage();
                                    handler.sendMessage(msg);
                                }
                            }

                        }
                    });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            if(handler != null){
                Message msg = handler.obtainMessage();
                msg.what = REFRESH_FAILED;
                msg.obj = "没有网络";
                handler.sendMessage(msg);
            }

        }
    }
    /**
     * 保存优惠券
     * **/
    private final void saveCoupon(String id){
        // Re-read the stored id in case the user logged in after this screen opened.
        if(TextUtils.isEmpty(userId)){
            userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, null);
        }
        if (TextUtils.isEmpty(userId)) {
            // With no user id only the login screen opens; no request is sent and isSaving is left
            // unchanged.
            Intent login = new Intent(this,LoginActivity.class);
            startActivity(login);
        }else {

            if (hasNetWork()) {
                String url = ConstantUtil.RECEIVE_COUPON_URL;
                showProgressDialog();
                // Set just before the request so a second tap during it is ignored by onClick.
                isSaving = true;
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("id", id)
                        .addParams("userId", userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                isSaving = false;
                                UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                                dismissProgressDialog();
                            }

                            @Override
                            public void onResponse(String response) {
                                dismissProgressDialog();
                                BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                                if ("success".equals(model.getState())) {
                                    UIUtils.showToastSafe("优惠卷已成功领取!");
                                } else {
                                    isSaving = false;
                                    UIUtils.showToastSafe(model.getMessage());
                                }
                                // Sent on both success and failure; handleMessage has no branch
                                // for REFRESH_SUCCESS, so the views stay unchanged.
                                if(handler != null){
                                    Message msg = handler.obtainMessage();
                                    msg.what = REFRESH_SUCCESS;
                                    handler.sendMessage(msg);
                                }
                            }
                        });
            } else {
                UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            }
        }
    }

    private boolean parseUrl(String codeContent){
        // Splits on '?': "host/path?id=5&money=10" gives url[1] = "id=5&money=10"; with no '?'
        // url[1] throws, which is caught and reported as invalid.
        String[] url = codeContent.split("\\?");
        String [] parts;
        try{
            parts = url[1].split("&");
        }catch (Exception e){
            return false;
        }
        for(String p: parts){
            // contains is case-sensitive, so "merchantId=7" does not match "id=" because of its
            // capital I; if a key repeats, the last part wins, and replace strips every occurrence
            // of the key text.
            if(p.contains("id=")){
                couponId = p.replace("id=", "");
            }
            if(p.contains("merchantCouponsId=")){
                merchantCouponsId = p.replace("merchantCouponsId=", "");
            }
            if(p.contains("merchantId=")){
                merchantId = p.replace("merchantId=", "");
            }
            if(p.contains("application=")){
                application = p.replace("application=", "");
            }
            if(p.contains("money=")){
                money = p.replace("money=", "");
            }
        }
        boolean isValidCode = true;
        // The code counts as valid only when all five values are non-empty.
        if(TextUtils.isEmpty(couponId)  || TextUtils.isEmpty(merchantCouponsId)
                || TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(application)
                || TextUtils.isEmpty(money)){
            isValidCode = false;
        }
        return isValidCode;
    }

    @Override
    public void finish() {
        // Both finish and onDestroy dismiss the dialog and clear the handler, so either path stops
        // queued messages; the null check makes the second pass a no-op.
        dismissProgressDialog();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
