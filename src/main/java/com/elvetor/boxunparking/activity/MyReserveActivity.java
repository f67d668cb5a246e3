/*
 * Shows the signed-in user's current reservation for either a public or a private parking space,
 * picked by a two-tab header, and lets the user cancel it, open the lock screen, or start
 * navigation to the space. onCreate binds the views, starts continuous location updates and loads
 * the tab named by the "reserveFlag" extra; tab clicks reload through loadPublicData or
 * loadPrivateData, which POST the user id and fill the card from the parsed JSON. Those load
 * callbacks store the reservation id, lock code and "lng,lat" string that the cancel, lock and
 * navigation clicks later read, so those clicks rely on a completed load. onLocationChanged keeps
 * the current position that gates navigation, and navigater tries installed map apps before
 * falling back to GPSNaviActivity.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CancelModel;
import com.elvetor.boxunparking.model.MyPrivateReserveModel;
import com.elvetor.boxunparking.model.MyPublicReserveModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;

import rx.functions.Action1;

/**
 * Implements AMapLocationListener so the client built in initLocation reports each fix straight to
 * onLocationChanged on this activity.
 */
public class MyReserveActivity extends BaseActivity implements AMapLocationListener {

    @Bind(R.id.reserve_back)
    ImageView reserve_back;
    @Bind(R.id.tv_public)
    TextView tv_public;//公共车位预订
    @Bind(R.id.tv_private)
    TextView tv_private;//私人车位预订
    @Bind(R.id.ll_public_tag)
    LinearLayout ll_public_tag;
    @Bind(R.id.ll_private_tag)
    LinearLayout ll_private_tag;
    @Bind(R.id.ll_reserve_public_park)
    LinearLayout ll_reserve_public_park;
    @Bind(R.id.tv_public_reserve_time)
    TextView tv_public_reserve_time;
    @Bind(R.id.tv_public_car_number)
    TextView tv_public_car_number;
    @Bind(R.id.tv_public_tip)
    TextView tv_public_tip;
    @Bind(R.id.iv_public_park_image)
    ImageView iv_public_park_image;
    @Bind(R.id.tv_public_park_name)
    TextView tv_public_park_name;
    @Bind(R.id.tv_public_park_share)
    TextView tv_public_park_share;
    @Bind(R.id.tv_public_park_price)
    TextView tv_public_park_price;
    @Bind(R.id.tv_public_park_cancle)
    TextView tv_public_park_cancle;
    @Bind(R.id.tv_public_park_navigation)
    TextView tv_public_park_navigation;

    @Bind(R.id.ll_reserve_private_park)
    LinearLayout ll_reserve_private_park;
    @Bind(R.id.tv_private_reserve_time)
    TextView tv_private_reserve_time;
    @Bind(R.id.tv_private_car_number)
    TextView tv_private_car_number;
    @Bind(R.id.tv_private_tip)
    TextView tv_private_tip;
    @Bind(R.id.iv_private_park_image)
    ImageView iv_private_park_image;
    @Bind(R.id.tv_private_park_name)
    TextView tv_private_park_name;
    @Bind(R.id.tv_private_park_share)
    TextView tv_private_park_share;
    @Bind(R.id.tv_private_park_place)
    TextView tv_private_park_place;
    @Bind(R.id.tv_private_park_share_time)
    TextView tv_private_park_share_time;
    @Bind(R.id.tv_private_park_price)
    TextView tv_private_park_price;
    @Bind(R.id.tv_private_park_cancle)
    TextView tv_private_park_cancle;
    @Bind(R.id.tv_private_park_lock)
    TextView tv_private_park_lock;
    @Bind(R.id.tv_private_park_navigation)
    TextView tv_private_park_navigation;
    /**
     * Empty-state view shared by both tabs, shown when the server returns success but no
     * reservation for the selected tab.
     */
    @Bind(R.id.ll_no_reserve)
    LinearLayout ll_no_reserve;

    /**
     * Tab requested by the launching Intent: "0" selects public, "1" selects private; a missing or
     * other value leaves the panels as the layout defines them and loads nothing.
     */
    private String reserveFalg;
    /**
     * Time in milliseconds of the last handled click; starts at 0, so the first click always
     * passes the 1000 ms check in onClick.
     */
    private long localTime;
    private String userId;
    /**
     * Set by the public load callback and passed to cancelPublicReserve from the confirm dialog;
     * it holds whatever the last successful load stored.
     */
    private String publicReserveId;
    /**
     * Set by the private load callback and passed to cancelPrivateReserve from the confirm dialog.
     */
    private String privateReserveId;
    /**
     * Lock code from the latest private reservation, handed to LockActivity when the lock button
     * is tapped.
     */
    private String lockCode;
    /**
     * Destination as "longitude,latitude" from the private load; onClick splits it at the first
     * comma, longitude first.
     */
    private String privatelnglat;
    /**
     * Destination as "longitude,latitude" from the public load, split the same way as
     * privatelnglat.
     */
    private String publiclnglat;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 0 means no fix has arrived yet; onClick treats a zero latitude as a location failure and
     * refuses to navigate.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // Location updates start here, before any data load, so a fix can arrive while the user
        // reads the card; this also triggers the permission request.
        initLocation();
        SharedPreferences sp = SharedpreferenceUtils.getSp(this);
        // Falls back to an empty string when no id is stored, and that empty value is still sent
        // as the userId parameter.
        userId = sp.getString(ConstantUtil.USER_ID, "");
        reserveFalg = getIntent().getStringExtra("reserveFlag");
        // Public tab: highlight its label, show its tag and panel, hide the private ones, then
        // load; onClick's tab cases repeat this exact toggling.
        if (reserveFalg != null && reserveFalg.equals("0")) {
            tv_public.setTextColor(UIUtils.getColor(R.color.my_reserve_category_checked));
            ll_public_tag.setVisibility(View.VISIBLE);
            ll_reserve_public_park.setVisibility(View.VISIBLE);
            tv_private.setTextColor(UIUtils.getColor(R.color.text_10));
            ll_private_tag.setVisibility(View.GONE);
            ll_reserve_private_park.setVisibility(View.GONE);
            loadPublicData(userId);
        } else if (reserveFalg != null && reserveFalg.equals("1")) {
            tv_public.setTextColor(UIUtils.getColor(R.color.text_10));
            ll_public_tag.setVisibility(View.GONE);
            ll_reserve_public_park.setVisibility(View.GONE);
            tv_private.setTextColor(UIUtils.getColor(R.color.my_reserve_category_checked));
            ll_private_tag.setVisibility(View.VISIBLE);
            ll_reserve_private_park.setVisibility(View.VISIBLE);
            loadPrivateData(userId);
        }
    }

    @OnClick({R.id.reserve_back, R.id.tv_public, R.id.tv_private, R.id.tv_public_park_cancle,
            R.id.tv_public_park_navigation, R.id.tv_private_park_cancle, R.id.tv_private_park_lock,
            R.id.tv_private_park_navigation})
    public void onClick(final View view) {
        // Drops clicks that come within 1000 ms of the last handled one; for example localTime
        // 5000 and a click at 5600 gives 600 < 1000, so the click is ignored.
        if (System.currentTimeMillis() - localTime < 1000) {
            return;
        }
        switch (view.getId()) {
            case R.id.reserve_back:
                finish();
                break;
            case R.id.tv_public:
                tv_public.setTextColor(UIUtils.getColor(R.color.my_reserve_category_checked));
                ll_public_tag.setVisibility(View.VISIBLE);
                ll_reserve_public_park.setVisibility(View.VISIBLE);
                tv_private.setTextColor(UIUtils.getColor(R.color.text_10));
                ll_private_tag.setVisibility(View.GONE);
                ll_reserve_private_park.setVisibility(View.GONE);
                loadPublicData(userId);
                break;
            case R.id.tv_private:
                tv_public.setTextColor(UIUtils.getColor(R.color.text_10));
                ll_public_tag.setVisibility(View.GONE);
                ll_reserve_public_park.setVisibility(View.GONE);
                tv_private.setTextColor(UIUtils.getColor(R.color.my_reserve_category_checked));
                ll_private_tag.setVisibility(View.VISIBLE);
                ll_reserve_private_park.setVisibility(View.VISIBLE);
                loadPrivateData(userId);
                break;
            case R.id.tv_public_park_cancle:
                // Cancel only asks for confirmation here; the request is sent from the dialog's
                // positive button with the stored public reservation id.
                showAlertDialog(view);
                break;
            case R.id.tv_public_park_navigation:
                // A zero latitude means onLocationChanged has not delivered a fix, so a toast is
                // shown instead of navigating.
                if (mCurrentLat != 0) {
                    // Splits "lng,lat" at the first comma: for "120.5,30.2" index is 5, so endlat
                    // parses "30.2" and endlng parses "120.5".
                    int index = publiclnglat.indexOf(",");
                    double endlat = Double.parseDouble(publiclnglat.substring(index + 1, publiclnglat.length()));
                    double endlng = Double.parseDouble(publiclnglat.substring(0, index));
                    navigater(endlat, endlng);
                } else {
                    UIUtils.showToastSafe("定位失败，请稍后重试...");
                }
                break;
            case R.id.tv_private_park_cancle:
                showAlertDialog(view);
                break;
            case R.id.tv_private_park_lock:
                // LockActivity gets the lockCode stored by the most recent private load.
                Intent intent = new Intent(this, LockActivity.class);
                intent.putExtra("lockCode", lockCode);
                startActivity(intent);
                break;
            case R.id.tv_private_park_navigation:
                if (mCurrentLat != 0) {
                    int index = privatelnglat.indexOf(",");
                    double endlat = Double.parseDouble(privatelnglat.substring(index + 1, privatelnglat.length()));
                    double endlng = Double.parseDouble(privatelnglat.substring(0, index));
                    navigater(endlat, endlng);
                } else {
                    UIUtils.showToastSafe("定位失败，请稍后重试...");
                }
                break;

            default:
                break;
        }
        // Only clicks that got past the check reach here, so the 1000 ms window is measured from
        // the last handled click.
        localTime = System.currentTimeMillis();
    }
    /**
     * 加载公共车位预订数据
     *
     * @param userId
     */
    private void loadPublicData(String userId) {
        // Without a network the method only shows a toast, and the panel keeps whatever it showed
        // before.
        boolean hasNetwork = hasNetWork();
        if (hasNetwork) {
            // The progress dialog is dismissed first thing in both onError and onResponse, so it
            // cannot outlive the request.
            showProgressDialog();
            String url = ConstantUtil.MY_PUBLIC_RESERVE_URL;
            OkHttpUtils.post().url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + response);
                            MyPublicReserveModel model = (MyPublicReserveModel) GsonUtils.jsonToBean(response, MyPublicReserveModel.class);
                            // Only a state of exactly "success" fills the card; any other or null
                            // state shows the server's message as a toast.
                            if (model.getState() != null && model.getState().equals("success")) {
                                MyPublicReserveModel.BookPark bookPark = model.getBookPark();
                                String freeTime = model.getFreeTime();
                                if (bookPark != null) {
                                    ll_no_reserve.setVisibility(View.GONE);
                                    publicReserveId = bookPark.getId();
                                    tv_public_car_number.setText(bookPark.getCarNumber());
                                    // Status precedence: a parkStatus other than "0" means ended;
                                    // otherwise a bookStatus other than "0" means cancelled; only
                                    // when both are "0" or null does the cancel button show, with
                                    // the free-cancel minutes taken from freeTime.
                                    if (bookPark.getParkStatus() != null && !bookPark.getParkStatus().equals("0")) {
                                        tv_public_tip.setText("已结束");
                                        tv_public_park_cancle.setVisibility(View.INVISIBLE);
                                    } else {
                                        if (bookPark.getBookStatus() != null && !bookPark.getBookStatus().equals("0")) {
                                            tv_public_tip.setText("已取消");
                                            tv_public_park_cancle.setVisibility(View.INVISIBLE);
                                        } else {
                                            tv_public_tip.setText(freeTime + "分钟内可免费取消");
                                            tv_public_park_cancle.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Navigation is shown for any returned reservation, including
                                    // ended and cancelled ones.
                                    tv_public_park_navigation.setVisibility(View.VISIBLE);
                                    publiclnglat = model.getLnglat();
                                    // Only the first 10 characters of bookTime are displayed.
                                    tv_public_reserve_time.setText(model.getBookTime().substring(0, 10));
                                    tv_public_park_name.setText(model.getParkName());
                                    // Shows the booked window as start and end joined by "-".
                                    tv_public_park_share.setText(model.getBookStartTime() + "-" + model.getBookEndTime());
                                    tv_public_park_price.setText(model.getPrice());
                                    //加载图片
                                    ImageLoader.getInstance().displayImage("http://files.example/index/download?filename=" + model.getUrl(), iv_public_park_image);
                                } else {
                                    // No reservation: hide the public panel, show the empty view,
                                    // and make the navigation button unclickable.
                                    tv_public_park_navigation.setClickable(false);
                                    ll_reserve_public_park.setVisibility(View.GONE);
                                    ll_no_reserve.setVisibility(View.VISIBLE);
                                }
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });

        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 取消公共车位预订
     * @param bookParkId
     */
    private void cancelPublicReserve(String bookParkId) {
        boolean hasNetwork = hasNetWork();
        if (hasNetwork) {
            showProgressDialog();
            // Cancels by reservation id rather than by user id; the id comes from publicReserveId
            // through the dialog.
            String url = ConstantUtil.PUBLIC_RESERVE_CANCEL_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("bookParkId", bookParkId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + response);
                            CancelModel model = (CancelModel) GsonUtils.jsonToBean(response, CancelModel.class);
                            if (model.getState() != null && model.getState().equals("success")) {
                                // A successful cancel reloads the public data, so the card shows
                                // the new status and the cancel button is hidden by the status
                                // rules.
                                loadPublicData(userId);
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 加载私人车位预订数据
     * @param userId
     */
    private void loadPrivateData(String userId) {
        boolean hasNetwork = hasNetWork();
        if (hasNetwork) {
            showProgressDialog();
            // Same flow as loadPublicData, but against the private-reservation endpoint and the
            // BookShare part of the response.
            String url = ConstantUtil.MY_PRIVATE_RESERVE_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + response);
                            MyPrivateReserveModel model = (MyPrivateReserveModel) GsonUtils.jsonToBean(response, MyPrivateReserveModel.class);
                            if (model.getState() != null && model.getState().equals("success")) {
                                MyPrivateReserveModel.BookShare bookShare = model.getBookShare();
                                if (bookShare != null) {
                                    ll_no_reserve.setVisibility(View.GONE);
                                    // Shows the first 19 characters of the share start and end
                                    // times joined by "~".
                                    tv_private_park_share_time.setText(bookShare.getStartTime().substring(0, 19) + "~" + bookShare.getEndTime().substring(0, 19));
                                    privateReserveId = bookShare.getId();
                                    tv_private_car_number.setText(bookShare.getBookCarNumber());
                                    // Same precedence as the public tab (ended, then cancelled,
                                    // then active), but the lock button is hidden or shown
                                    // together with the cancel button.
                                    if (bookShare.getParkStatus() != null && !bookShare.getParkStatus().equals("0")) {
                                        tv_private_tip.setText("已结束");
                                        tv_private_park_cancle.setVisibility(View.INVISIBLE);
                                        tv_private_park_lock.setVisibility(View.INVISIBLE);
                                    } else {
                                        if (bookShare.getBookStatus() != null && !bookShare.getBookStatus().equals("0")) {
                                            tv_private_tip.setText("已取消");
                                            tv_private_park_cancle.setVisibility(View.INVISIBLE);
                                            tv_private_park_lock.setVisibility(View.INVISIBLE);
                                        } else {
                                            // The free-cancel text uses a fixed 15 minutes here,
                                            // unlike the public tab, which uses the server's
                                            // freeTime.
                                            tv_private_tip.setText("15分钟内可免费取消");
                                            tv_private_park_cancle.setVisibility(View.VISIBLE);
                                            tv_private_park_lock.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    tv_private_park_navigation.setVisibility(View.VISIBLE);
                                    privatelnglat = model.getLnglat();
                                    // Refreshed on every successful load, so LockActivity always
                                    // receives the latest reservation's code.
                                    lockCode = bookShare.getLockCode();
                                    tv_private_reserve_time.setText(model.getBookTime().substring(0, 10));
                                    tv_private_park_name.setText(model.getParkName());
                                    tv_private_park_price.setText(model.getPrice());
                                    //加载图片
                                    ImageLoader.getInstance().displayImage("http://files.example/index/download?filename=" + model.getUrl(), iv_private_park_image);
                                } else {
                                    // No private reservation: hide the private panel, show the
                                    // shared empty view, and make navigation unclickable.
                                    tv_private_park_navigation.setClickable(false);
                                    ll_reserve_private_park.setVisibility(View.GONE);
                                    ll_no_reserve.setVisibility(View.VISIBLE);
                                }
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });

        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 取消私人车位预订
     * @param bookShareId
     */
    private void cancelPrivateReserve(String bookShareId) {
        boolean hasNetwork = hasNetWork();
        if (hasNetwork) {
            showProgressDialog();
            String url = ConstantUtil.PRIVATE_PARK_CANCEL_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("bookShareId", bookShareId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + e.toString());
                            UIUtils.showToastSafe("网络请求异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), "" + response);
                            CancelModel cancelModel = (CancelModel) GsonUtils.jsonToBean(response, CancelModel.class);
                            if (cancelModel.getState() != null && cancelModel.getState().equals("success")) {
                                // A successful cancel reloads the private data so both buttons
                                // update through the status rules.
                                loadPrivateData(userId);
                            } else {
                                UIUtils.showToastSafe(cancelModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * The clicked view is passed in so the positive button can tell which cancel button opened the
     * dialog; the negative button just dismisses it.
     */
    private void showAlertDialog(final View view) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("取消预定后，车位将不再为您保留，确定取消吗？")
                .setPositiveButton("果断取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Routes on the id of the button that opened the dialog, using the
                        // reservation id stored by the matching load.
                        switch (view.getId()) {
                            case R.id.tv_public_park_cancle:
                                cancelPublicReserve(publicReserveId);
                                break;
                            case R.id.tv_private_park_cancle:
                                cancelPrivateReserve(privateReserveId);
                                break;

                            default:
                                break;
                        }

                    }
                })
                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        // Fixes are delivered to this activity's onLocationChanged.
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address details are requested with each fix, although only latitude and longitude are
        // read here.
        mLocationOption.setNeedAddress(true);
        //持续定位，不只定位一次
        mLocationOption.setOnceLocation(false);
        // Active Wi-Fi scanning is enabled to help high-accuracy positioning.
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are refused, so a simulated position does not feed navigation.
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Location starts only after the user grants the permissions; if refused, a toast is shown
        // and mCurrentLat stays 0, so every navigation tap reports a location failure.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mLocationClient.startLocation();
                        } else {
                            // 未获取权限
                            UIUtils.showToastSafe(MyReserveActivity.this.getResources().getString(R.string.string_permissions_failure));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 定位监听接口
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each callback overwrites the stored position; since setOnceLocation(false) was set, this
        // runs repeatedly while the client is running. A failed fix keeps the last position.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        mCurrentLat = aMapLocation.getLatitude();
        mCurrentLon = aMapLocation.getLongitude();
    }

    /**
     * 调起第三方地图导航
     *
     * @param endlat
     * @param endlng
     */
    private void navigater(double endlat, double endlng) {
        // Builds a navigation intent limited to the package set below, carrying the destination
        // latitude and longitude.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=" + "高德地图" + "&lat=" + endlat + "&lon=" + endlng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        // First choice: use that intent when its package is installed.
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                intent = Intent.getIntent("intent://map/navi?location=" + endlat + "," + endlng + "&type=TIME&src=" + "thirdapp.navi.hndist.sydt" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        } else {
            // Last choice: the in-app GPSNaviActivity, only when both the current and destination
            // coordinates are non-zero; otherwise the tap does nothing.
            if (mCurrentLon != 0 && mCurrentLat != 0 && endlat != 0 && endlng != 0) {
                Intent navintent = new Intent(this, GPSNaviActivity.class);
                navintent.putExtra("startLat", mCurrentLat);
                navintent.putExtra("startLon", mCurrentLon);
                navintent.putExtra("endLat", endlat);
                navintent.putExtra("endLon", endlng);
                startActivity(navintent);
            }

        }
    }
}
