/*
 * Shows one inspection-service order fetched by the id passed in the launching intent, and lets
 * the user pay, cancel, edit, navigate, call and report car hand-over depending on the order's
 * status. InspectOrderDetailPresenter loads the order into orderInfo, and onRefreshUI then fills
 * the text views before refreshByState sets which buttons and price rows are visible.
 * MemberOrderPresenter and TakeBackPresenter carry out cancel, delete, worker-count and take-back
 * requests, and each success handler updates orderInfo's status and returns it to the caller
 * through setResult. Screens opened for a result (pay, take-over, take-back, edit, appraise) make
 * onActivityResult reload the order on RESULT_OK, which runs the whole refresh again. Almost every
 * click handler needs orderInfo, so most actions do nothing until the first detail load has
 * finished.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.WorkerInfo;
import com.elvetor.boxunparking.model.entity.event.OnPaySuccessEvent;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.InspectOrderDetailPresenter;
import com.elvetor.boxunparking.presenter.MemberOrderPresenter;
import com.elvetor.boxunparking.presenter.TakeBackPresenter;
import com.elvetor.boxunparking.presenter.view.InspectOrderDetailView;
import com.elvetor.boxunparking.presenter.view.MemberOrderDetailView;
import com.elvetor.boxunparking.presenter.view.TakeBackView;
import com.elvetor.boxunparking.uiview.dialog.MapChooseDlg;
import com.elvetor.boxunparking.uiview.dialog.TakeBackDlg;
import com.elvetor.boxunparking.utils.BigDecimalUtils;
import com.elvetor.boxunparking.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：检车卡订单详情（检车服务订单详情）
 *
 */
public class UIMemberOrderDetail extends BaseActivity implements TakeBackView,
        View.OnClickListener, InspectOrderDetailView, MemberOrderDetailView, TakeBackDlg.OnTakeBackListener {

    /**
     * Opens the product service detail screen for the order's productServiceId.
     */
    private LinearLayout ll_inspect_service_box;//进入检车卡服务详情
    /**
     * Opens the map-app chooser to navigate to the order's pick-up coordinates.
     */
    private LinearLayout ll_take_car_box;//导航到取车地址

    /**
     * Built on first use by showTakeBackDlg and reused, with this activity as its listener.
     */
    private TakeBackDlg takeBackDlg;
    /**
     * Built on the first onTakeBack and reused after that.
     */
    private TakeBackPresenter takeBackPresenter;

    private TextView workerName, checkCount, driveAge;
    private ImageView workerAvatar;
    /**
     * Set from the loaded driver; stays null while no driver is assigned, and the call button
     * passes it to callPhone as is.
     */
    private String workerPhone = null;
    /**
     * Glide manager whose default options are the half-size, circle-cropped request options built
     * in initUI.
     */
    private RequestManager manager;
    private RequestOptions options;
    /**
     * box anchors the snackbar, operateBar is swapped with the loading indicator, and bottomBar is
     * hidden for cancelled orders.
     */
    private View box, operateBar, bottomBar;
    private TextView cancelMenu, payMenu, txtEditOrder, tv_title;
    private TextView txtLastOrderPrice;
    private RelativeLayout rlLastOrderPrice;
    /**
     * Handles cancel, delete and driver service-count requests; it is created only after the first
     * detail request has been sent.
     */
    private MemberOrderPresenter presenter;
    private CheckOrder order;
    private Snackbar tipBar;
    private AVLoadingIndicatorView loadingView;
    /**
     * The order as last loaded or last changed on this screen; null until the first detail result,
     * and onClick ignores order actions while it is null.
     */
    private CheckOrder orderInfo;
    /**
     * Id read from the ORDERID extra; every reload of the detail uses it.
     */
    private String orderId;

    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_car_num;
    private TextView tv_tack_car_address;

    private TextView tv_station_name;
    private TextView tv_station_distance;
    private TextView tv_service_name;
    private TextView tv_inspect_service_mode_name;
    /**
     * Shows the absolute value of practicalMoney; the sign only picks the tip text below it.
     */
    private TextView tv_pay_price;//订单总金额
    private TextView tv_inspect_price;//检车价格
    private TextView tv_service_mode_price;//服务模式价格
    private TextView tv_insurance_price;//保险价格
    /**
     * Filled from reduceCost and always shown with a leading minus.
     */
    private TextView tv_inspect_discount;//优惠金额

    private TextView tv_order_num;
    private TextView tv_create_date;
    private TextView tv_reserve_date;
    /**
     * Label next to the total whose text and colour depend on whether practicalMoney is negative.
     */
    private TextView priceTips;

    private LatLng orderPoint;
    //检车服务详情
    private InspectStation station;
    private InspectOrderDetailPresenter inspectOrderDetailPresenter;
    /**
     * Driver of the current order, refreshed on every onRefreshUI; its userId is reused when a
     * count query fails.
     */
    private WorkerInfo worker;
    private RelativeLayout rl_driver_info;//代审员信息
    /**
     * Shown only for agent model 2.
     */
    private RelativeLayout rl_insurance_box;//保险费用订单

    
    /**
     * Sets 200 ms slide transitions on Lollipop and later (entering from the right, returning to
     * the left), then needs a non-empty order id. Without one it shows a toast and finishes, and
     * initUI is skipped, so no presenter is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide slide2 = new Slide();
            slide2.setMode(Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.LEFT);
            slide2.setDuration(200);
            getWindow().setReturnTransition(slide2);
        }

        super.setContentView(R.layout.ui_member_order_detail);

        orderId = getIntent().getStringExtra(ORDERID);
        if (TextUtils.isEmpty(orderId)) {
            Util.showToast(this, "订单数据丢失，请重试...");
            finish();
        } else
            initUI();
    }

    /**
     * Binds every view and click listener, configures the loading indicator and Glide, then starts
     * the first detail load. The detail request is sent before presenter is assigned, and
     * onRefreshUI calls presenter.queryWorkCount, so the detail result has to arrive after this
     * method has returned.
     */
    protected void initUI() {
        //标题部分
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_info_detail_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        box = findViewById(R.id.root_view);
        rl_driver_info = (RelativeLayout) findViewById(R.id.rl_driver_info);
        rlLastOrderPrice = (RelativeLayout) findViewById(R.id.rlLastOrderPrice);
        txtLastOrderPrice = (TextView) findViewById(R.id.txtLastOrderPrice);
        workerAvatar = (ImageView) findViewById(R.id.worker_avatar);
        workerName = (TextView) findViewById(R.id.worker_name);
        checkCount = (TextView) findViewById(R.id.complete_count_view);
        driveAge = (TextView) findViewById(R.id.drive_age_view);
        findViewById(R.id.call_worker_btn).setOnClickListener(this);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_tack_car_address = (TextView) findViewById(R.id.tv_tack_car_address);
        ll_inspect_service_box = (LinearLayout) findViewById(R.id.ll_inspect_service_box);
        ll_inspect_service_box.setOnClickListener(this);
        ll_take_car_box = (LinearLayout) findViewById(R.id.ll_take_car_box);
        ll_take_car_box.setOnClickListener(this);

        tv_station_name = (TextView) findViewById(R.id.tv_station_name);
        tv_station_distance = (TextView) findViewById(R.id.tv_station_distance);
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_inspect_service_mode_name = (TextView) findViewById(R.id.tv_inspect_service_mode_name);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_inspect_price = (TextView) findViewById(R.id.tv_inspect_price);
        tv_service_mode_price = (TextView) findViewById(R.id.tv_service_mode_price);
        tv_insurance_price = (TextView) findViewById(R.id.tv_insurance_price);
        tv_inspect_discount = (TextView) findViewById(R.id.tv_inspect_discount);
        rl_insurance_box = (RelativeLayout) findViewById(R.id.rl_insurance_box);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_create_date = (TextView) findViewById(R.id.tv_create_date);
        tv_reserve_date = (TextView) findViewById(R.id.tv_reserve_date);

        priceTips = (TextView) findViewById(R.id.priceTips);

        cancelMenu = (TextView) findViewById(R.id.cancel_order_menu);
        cancelMenu.setOnClickListener(this);
        payMenu = (TextView) findViewById(R.id.pay_menu);
        payMenu.setOnClickListener(this);
        findViewById(R.id.show_progress_menu).setOnClickListener(this);
        findViewById(R.id.operate_menu).setOnClickListener(this);
        txtEditOrder = (TextView) findViewById(R.id.txtEditOrder);
        txtEditOrder.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);
        operateBar = findViewById(R.id.operate_bar);
        loadingView = ((AVLoadingIndicatorView) findViewById(R.id.loading_view));
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.red));
        loadingView.hide();
        options = new RequestOptions()
                .sizeMultiplier(0.5f)
                .centerCrop()
                .circleCrop()
                .dontAnimate();
        manager = Glide.with(this).applyDefaultRequestOptions(options);
        inspectOrderDetailPresenter = new InspectOrderDetailPresenter(this, this);
        inspectOrderDetailPresenter.getOrderDetail(orderId);
        presenter = new MemberOrderPresenter(this, this);
    }

    /**
     * 各状态，对应的显示进度
     */
    private void refreshByState() {
        // Recomputes the action bar from orderInfo's status. The pay button starts hidden and only
        // statuses 0 and 1 show it again. The edit button is hidden when isUpdate is 1 or the
        // status is 5 or above. A negative status (for example -1 after a cancel) hides the whole
        // bottom bar. For 0 or 1 with a previous order, the cancel button is hidden and the
        // previous order's paid amount is shown as a deduction. For 2 and 3, the cancel button
        // becomes the customer service contact and the deduction row follows lastOrderId. Every
        // status of 2 or more ends with the customer service label on that button.
        payMenu.setVisibility(View.GONE);

        LogUtils.e("--->订单状态：" + orderInfo.getStatus());

        int state = orderInfo.getStatus();

        //是否允许编辑
        if (orderInfo.getIsUpdate() == 1) {
            txtEditOrder.setVisibility(View.GONE);
        } else {
            txtEditOrder.setVisibility(View.VISIBLE);
        }

        // In agent model 1, the TAKING status is passed to stateTitle as TAKEN; every other
        // combination passes the real status.
        if (orderInfo.getAgentModel() == 1 && state == CheckOrder.MemberState.TAKING.code) {//代驾送取
            CheckOrder.stateTitle(CheckOrder.MemberState.TAKEN.code);
        } else {
            CheckOrder.stateTitle(state);
        }

        if (state < 0) {
            bottomBar.setVisibility(View.GONE);

        } else if (state >= 0) {
            LogUtils.e("--->orderInfo" + orderInfo.toString());

            if (state >= 5) {
                txtEditOrder.setVisibility(View.GONE);
            }

            if (state == 0 || state == 1) {
                payMenu.setVisibility(View.VISIBLE);
                payMenu.setText(CheckOrder.stateAction(state));

                if (orderInfo.getLastOrderId() == null) {
                    rlLastOrderPrice.setVisibility(View.GONE);
                    txtLastOrderPrice.setVisibility(View.GONE);
                } else {
                    cancelMenu.setVisibility(View.GONE);
                    rlLastOrderPrice.setVisibility(View.VISIBLE);
                    txtLastOrderPrice.setVisibility(View.VISIBLE);
                    txtLastOrderPrice.setText(String.format("-￥%s", BigDecimalUtils.toTwoString(orderInfo.getLastPracticalMoney(), 2)));
                }

            } else {

                if (state == 2) {
                    if (orderInfo.getLastOrderId() == null) {
                        cancelMenu.setText("联系客服");
                        cancelMenu.setVisibility(View.VISIBLE);
                        payMenu.setVisibility(View.GONE);
                        rlLastOrderPrice.setVisibility(View.GONE);
                        txtLastOrderPrice.setVisibility(View.GONE);
                    } else {
                        cancelMenu.setText("联系客服");
                        cancelMenu.setVisibility(View.VISIBLE);
                        payMenu.setVisibility(View.GONE);
                        rlLastOrderPrice.setVisibility(View.VISIBLE);
                        txtLastOrderPrice.setVisibility(View.VISIBLE);
                        txtLastOrderPrice.setText(String.format("-￥%s", BigDecimalUtils.toTwoString(orderInfo.getLastPracticalMoney(), 2)));
                    }
                }

                if (state >= 3) {

                    if (state == 3) {
                        if (orderInfo.getLastOrderId() == null) {
                            cancelMenu.setText("联系客服");
                            cancelMenu.setVisibility(View.VISIBLE);
                            payMenu.setVisibility(View.GONE);
                            rlLastOrderPrice.setVisibility(View.GONE);
                            txtLastOrderPrice.setVisibility(View.GONE);
                        } else {
                            cancelMenu.setText("联系客服");
                            cancelMenu.setVisibility(View.VISIBLE);
                            payMenu.setVisibility(View.GONE);
                            rlLastOrderPrice.setVisibility(View.VISIBLE);
                            txtLastOrderPrice.setVisibility(View.VISIBLE);
                            txtLastOrderPrice.setText(String.format("-￥%s", BigDecimalUtils.toTwoString(orderInfo.getLastPracticalMoney(), 2)));
                        }
                    }

                }
                cancelMenu.setText("联系客服");
            }
        }
    }

    /**
     * Back and the driver call button work before the order has loaded. Every other button returns
     * early while orderInfo is null. The cancel button has two meanings: at status 2 or above it
     * dials the service number, at 0 or 1 it asks for confirmation and cancels, and at negative
     * statuses it does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.call_worker_btn) {
            callPhone(workerPhone, "联系代审员");
        } else if (orderInfo == null) {
            return;
        } else if (v.getId() == R.id.pay_menu) {//继续未完成支付
            createOrderPay();
        } else if (v.getId() == R.id.operate_menu) {
            operateOnState();
        } else if (v.getId() == R.id.cancel_order_menu) {
            if (orderInfo.getStatus() >= 2) {
                callPhone("4000000000", "联系客服");
            } else if (orderInfo.getStatus() == 0 || orderInfo.getStatus() == 1) {
                interactiveDialog("取消订单", "确定取消订单吗", new OnDialogClickListener() {
                    @Override
                    public void onOk() {
                        cancelOrder();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else if (v.getId() == R.id.show_progress_menu) {
            showProgress();
        } else if (v.getId() == R.id.ll_inspect_service_box) {
            gotoServiceDetail();
        } else if (v.getId() == R.id.ll_take_car_box) {
            onNavigateChoose();
        } else if (v.getId() == R.id.txtEditOrder) {

            // The edit screen gets the id plus the current plate, contact, phone and schedule date
            // to prefill it. Its RESULT_OK answer triggers a reload.
            Intent intent = new Intent(this, UIEditOrderInfo.class);
            intent.putExtra(ORDERID, orderId);
            intent.putExtra("license", orderInfo.getLicenseCode());
            intent.putExtra("name", orderInfo.getContactPerson());
            intent.putExtra("phone", orderInfo.getPhone());
            intent.putExtra("date", orderInfo.getScheduleDate());

            startActivityForResult(intent, ORDER_EDIT_REQUEST_CODE);
        }
    }

    /**
     * Chooses the single step that the operate button stands for. In agent model 1 only status 9
     * opens the take-back confirmation dialog. In other models, status 5 starts the take-over
     * report, and 8 or 9 starts the take-back report. Status 12 with no appraisal yet opens the
     * appraisal screen whatever the model is.
     */
    private void operateOnState() {
        int state = orderInfo.getStatus();
        if (orderInfo.getAgentModel() == 1) {
            if (state == 9)
                showTakeBackDlg();
        } else {
            if (state == 5) takeOverCar(orderInfo);
            if (state == 8 ||
                    state == 9)
                takeBackCar(orderInfo);
        }
        if (state == 12 && orderInfo.getAppraise() == null)
            appraise();
    }

    /**
     * Passes productServiceId in a bundle and opens the screen through the base class's
     * openActivity.
     */
    private void gotoServiceDetail() {
        Intent intent = new Intent(this, UIProductServiceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productServiceId", orderInfo.getProductServiceId());
        intent.putExtras(bundle);
        super.openActivity(intent);
    }

    /**
     * Shows a screen-wide chooser. A result of 1 selects the AMap app and 2 the Baidu Maps app,
     * and each choice first checks the package is installed. Any other result does nothing.
     */
    public void onNavigateChoose() {
        MapChooseDlg dlg = new MapChooseDlg(this);
        dlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        dlg.setListener(new MapChooseDlg.MapChooseListener() {
            @Override
            public void mapChoose(int result) {
                if (result == 1) {
                    if (isInstallByread("com.autonavi.minimap"))
                        navigaterGaoDe(orderInfo.getLatitude(), orderInfo.getLongitude());
                    else Util.showToast(getApplicationContext(), "未安装高德地图");
                } else if (result == 2) {
                    if (isInstallByread("com.baidu.BaiduMap"))
                        navigaterBaiDu(orderInfo.getLatitude(), orderInfo.getLongitude());
                    else Util.showToast(getApplicationContext(), "未安装百度地图");
                }
            }
        });
        dlg.show();
    }

    //高德地图路径导航
    public void navigaterGaoDe(double lat, double lng) {
        // Builds an androidamap navi URI using the order's latitude and longitude unchanged,
        // restricted to the AMap package, and checks installation again before starting it.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=高德地图&lat=" + lat + "&lon=" + lng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        if (isInstallByread("com.autonavi.minimap")) startActivity(intent);
        else Util.showToast(this, "当前手机未安装地图软件，功能不可用。");
    }

    //百度地图路径导航
    public void navigaterBaiDu(double lat, double lng) {
        // The order's point is converted before it goes into the Baidu intent URI. The conversion
        // returns longitude first, so the URI writes point[1] then point[0] to give "lat,lng".
        if (isInstallByread("com.baidu.BaiduMap")) {
            double[] point = gaoDeToBaidu(lng, lat);
            try {
                Intent intent = Intent.getIntent("intent://map/navi?location=" + point[1] + "," + point[0] + "&type=TIME" + "&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else Util.showToast(this, "当前手机未安装地图软件，功能不可用。");
    }

    //高德坐标转百度坐标（52.35987755982988 = π * 3000 / 180）
    private double[] gaoDeToBaidu(double gg_lng, double gg_lat) {
        // Takes longitude then latitude and returns {longitude, latitude} in Baidu's coordinates.
        // It rotates and scales the point by small sine and cosine terms, then adds fixed offsets.
        // For a point near longitude 116.40 and latitude 39.90, the z and theta corrections are in
        // the order of 0.00002 and 0.000003, so the result is roughly 116.4065, 39.906, with the
        // 0.0065 and 0.006 offsets dominating.
        double[] bd_lat_lon = new double[2];
        double x = gg_lng, y = gg_lat;
        // Radius of the point plus a correction that depends on latitude; the multiplier is
        // π·3000/180, as the comment above says.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        // Index 0 is longitude and index 1 is latitude, which is the reverse of the parameter
        // order.
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    //判断手机中是否安装应用程序
    public boolean isInstallByread(String packageName) {
        // Forwards to Util.isInstallByread; both navigation paths use it before starting an
        // intent.
        return Util.isInstallByread(packageName);
    }

    /**
     * Holds the number between the confirmation dialog and call(). call() may run later from the
     * permission callback, so the number is kept here rather than passed as an argument.
     */
    private String currentCallPhone = null;

    /**
     * Shows a confirmation dialog with the number as its message. On OK, Lollipop and later go
     * through requestMyPermissions with code 1005 and dial from onPermission, and older versions
     * dial at once. A null phone is stored and dialled as "tel:null".
     */
    private void callPhone(String phone, String tips) {
        String dlgTitle = getString(R.string.reset_password_dlg_title);
        currentCallPhone = phone;
        interactiveDialog(dlgTitle, phone, tips, "取消", new OnDialogClickListener() {
            @Override
            public void onOk() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    requestMyPermissions(1005, false);
                else call();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Every permission grant reaching this activity dials currentCallPhone, whatever the request
     * code is.
     */
    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        call();
    }

    /**
     * ACTION_CALL dials directly without another prompt. The lint warning is suppressed because
     * the permission is requested in callPhone first.
     */
    @SuppressLint("MissingPermission")
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + currentCallPhone));
        startActivity(intent);
    }

    /**
     * Shows the driver's completed service count with the 次 suffix, for example 12 becomes "12次".
     */
    @Override
    public void onQueryCountSuccess(int count) {
        if (checkCount != null) checkCount.setText(count + "次");
    }

    /**
     * Logs the failure and at once queries the same driver again, so each failure leads to one
     * more request until one succeeds.
     */
    @Override
    public void onQueryCountFailed(int code, String msg) {
        LogUtils.e(code + "查询代审员代审次数出错：" + msg);
        if (presenter != null) presenter.queryWorkCount(worker.getUserId());
    }

    //取消订单
    private void cancelOrder() {
        // Sends the cancel request for the loaded order and shows the spinner; the result arrives
        // in onCancelOrderSuccess or onCancelOrderFailed.
        presenter.cancelOrder(orderInfo.getId());
        showLoading();
    }

    /**
     * Marks the order as cancelled with status -1 and returns it to the caller under ORDER.
     * refreshByState then hides the bottom bar because the status is negative.
     */
    @Override
    public void onCancelOrderSuccess(String msg) {
        Intent intent = new Intent();
        orderInfo.setStatus(-1);
        intent.putExtra(ORDER, orderInfo);
        setResult(RESULT_OK, intent);
        refreshByState();
        hideLoading("订单已取消");
    }

    @Override
    public void onCancelOrderFailed(int code, String msg) {
        hideLoading(msg);
    }

    /**
     * Sends a delete request for the loaded order; nothing in this screen's click handling calls
     * it.
     */
    public void delOrder() {
        presenter.delOrder(orderInfo.getId());
        showLoading();
    }

    /**
     * Status -999 marks the returned order as deleted for the caller. The screen then closes
     * through onBackPressed.
     */
    @Override
    public void onDelOrderSuccess(String msg) {
        Intent intent = new Intent();
        orderInfo.setStatus(-999);
        intent.putExtra(ORDER, orderInfo);
        setResult(RESULT_OK, intent);
        hideLoading(null);
        Toast.makeText(this, "已删除", Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onDelOrderFailed(int code, String msg) {
        hideLoading(msg);
    }

    //支付
    @SuppressLint("RestrictedApi")
    private void createOrderPay() {
        // Hands the whole order to the pay screen. Its result is handled under
        // ORDER_REQUEST_CREATE_PAY_CODE, and Lollipop and later add a scene transition.
        Intent intent = new Intent(this, UIOrderCreatePay.class);
        intent.putExtra("pre_pay_order", orderInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, ORDER_REQUEST_CREATE_PAY_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(intent, ORDER_REQUEST_CREATE_PAY_CODE);
        }
    }

    /**
     * Sets status PAID locally, redraws, returns the order to the caller and shows a success tip,
     * all without a server reload.
     */
    private void onPaySuccess() {
        orderInfo.setStatus(CheckOrder.MemberState.PAID.code);
        refreshByState();
        Intent intent = new Intent();
        intent.putExtra(ORDER, orderInfo);
        setResult(RESULT_OK, intent);
        hideLoading("支付成功");
    }

    //上报订单验车
    @SuppressLint("RestrictedApi")
    private void takeOverCar(CheckOrder order) {
        // Opens the take-over report for the given order. A RESULT_OK answer reloads the detail
        // from the server.
        Intent intent = new Intent(this, UITakeOver.class);
        LogUtils.d("takeOverCar订单状态：" + order.getStatus());
        intent.putExtra("order", order);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivityForResult(intent, ORDER_TAKE_OVER_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        else startActivityForResult(intent, ORDER_TAKE_OVER_REQUEST_CODE);
    }

    //上报订单还车
    @SuppressLint("RestrictedApi")
    private void takeBackCar(CheckOrder order) {
        // Opens the take-back report for the given order. A RESULT_OK answer reloads the detail
        // from the server.
        Intent intent = new Intent(this, UITakeBack.class);
        intent.putExtra("order", order);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivityForResult(intent, ORDER_TAKE_BACK_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        else startActivityForResult(intent, ORDER_TAKE_BACK_REQUEST_CODE);
    }

    /**
     * The dialog is created once at screen width and reused on later clicks; its confirmation
     * comes back through onTakeBack.
     */
    private void showTakeBackDlg() {
        if (takeBackDlg == null) {
            takeBackDlg = new TakeBackDlg(this);
            takeBackDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            takeBackDlg.setListener(this);
        }
        takeBackDlg.show();
    }

    /**
     * Confirms take-back by asking the server to move the order straight to BACKED_ALL, creating
     * the presenter on first use.
     */
    @Override
    public void onTakeBack() {
        if (takeBackPresenter == null) {
            takeBackPresenter = new TakeBackPresenter(this, this);
        }
        takeBackPresenter.takeBackCar(orderInfo.getId(), CheckOrder.MemberState.BACKED_ALL.code);
        showLoading();
    }

    /**
     * Stores the status returned by the server. Only BACKED_ALL also opens the completion tip
     * screen. The order is returned to the caller and the buttons are redrawn in every case.
     */
    @Override
    public void onTakeBackSuccess(int currentState) {
        orderInfo.setStatus(currentState);

        if (currentState == CheckOrder.MemberState.BACKED_ALL.code) {
            Intent intent = new Intent(this, UIOrderCompleteTip.class);
            intent.putExtra("show_order", orderInfo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            else startActivity(intent);
        }

        hideLoading(null);

        Intent intent = new Intent();
        intent.putExtra(ORDER, orderInfo);
        setResult(RESULT_OK, intent);
        refreshByState();
    }

    @Override
    public void onTakeBackFailed(int code, String msg) {
        hideLoading("确认收车失败：" + msg);
    }

    //进入上车、还车、完成进度
    private void showProgress() {
        // Opens the progress screen with the current order. It is not started for a result, so
        // nothing is reloaded on return.
        Intent intent = new Intent(this, UIOrderProgress.class);
        intent.putExtra("order_info", orderInfo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        else
            startActivity(intent);

    }

    /**
     * Opens the appraisal screen for the order. A RESULT_OK answer reloads the detail so the
     * appraisal shows up in orderInfo.
     */
    @SuppressLint("RestrictedApi")
    private void appraise() {
        Intent intent = new Intent(this, UIAppraise.class);
        intent.putExtra("appraise_order", orderInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivityForResult(intent, ORDER_APPRAISE_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        else startActivityForResult(intent, ORDER_APPRAISE_REQUEST_CODE);
    }

    /**
     * Intent extra keys: ORDER carries the order back to the caller and ORDERID carries the id
     * into this screen and the edit screen.
     */
    public static final String ORDER = "operate_order",
            APPRAISE_ID = "appraise_id",
            ORDERID = "order_id";
    /**
     * Up to two decimals without trailing zeros, for example 12.5 prints as "12.5".
     */
    public static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    /**
     * Parses the driver's licence issue date; only a string that starts in yyyy-MM-dd form gives a
     * driving age.
     */
    public static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Request codes 0x101 to 0x105 keep each child screen's result apart in onActivityResult; edit
     * is 0x105 and appraise is 0x104.
     */
    public static final int ORDER_REQUEST_CREATE_PAY_CODE = 0x101,
            ORDER_TAKE_OVER_REQUEST_CODE = 0x102,
            ORDER_TAKE_BACK_REQUEST_CODE = 0x103,
            ORDER_EDIT_REQUEST_CODE = 0x105,
            ORDER_APPRAISE_REQUEST_CODE = 0x104;
    /**
     * One 365-day year in milliseconds (31,536,000,000), used to turn the time since licence issue
     * into whole years.
     */
    private static final long YEAR = 1000L * 60 * 60 * 24 * 365L;

    //返回结果码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch reacts only to RESULT_OK and answers by reloading the order from the server
        // rather than reading the returned data. The pay branch also needs a non-null data intent.
        // Any other request code or a cancelled result leaves the screen as it is.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_TAKE_OVER_REQUEST_CODE) {//上报接车
            if (resultCode == RESULT_OK) {
                inspectOrderDetailPresenter.getOrderDetail(orderId);
            }
        } else if (resultCode == RESULT_OK && requestCode == ORDER_APPRAISE_REQUEST_CODE) {//评价上报
            inspectOrderDetailPresenter.getOrderDetail(orderId);
        } else if (resultCode == RESULT_OK && requestCode == ORDER_REQUEST_CREATE_PAY_CODE) {//提交申请支付上报
            if (data != null) inspectOrderDetailPresenter.getOrderDetail(orderId);
        } else if (requestCode == ORDER_TAKE_BACK_REQUEST_CODE) {//上报收车
            if (resultCode == RESULT_OK) {
                inspectOrderDetailPresenter.getOrderDetail(orderId);
            }
        } else if (requestCode == ORDER_EDIT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                inspectOrderDetailPresenter.getOrderDetail(orderId);
            }
        }
    }

    /**
     * Hides the action bar and shows the spinner so that buttons can't be pressed again while a
     * request is pending.
     */
    private void showLoading() {
        if (operateBar.getVisibility() == View.VISIBLE) operateBar.setVisibility(View.INVISIBLE);
        if (loadingView.getVisibility() != View.VISIBLE) loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    /**
     * Undoes showLoading. A null or empty message shows no snackbar, which is how the success
     * handlers stay silent.
     */
    private void hideLoading(String msg) {
        if (operateBar.getVisibility() != View.VISIBLE) operateBar.setVisibility(View.VISIBLE);
        if (loadingView.getVisibility() == View.VISIBLE) loadingView.setVisibility(View.INVISIBLE);
        loadingView.hide();

        if (!TextUtils.isEmpty(msg)) onOperateTip(msg);
    }

    /**
     * Builds the snackbar once, anchored on the root view with brand colours and a dismiss action
     * that does nothing, then reuses it. The placeholder text is always replaced before it is
     * shown.
     */
    protected void onOperateTip(String tip) {
        if (tipBar == null) {
            tipBar = Snackbar.make(box, "msg", Snackbar.LENGTH_LONG);
            tipBar.setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            View view = tipBar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.main_color));
            ((TextView) view.findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.white));
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        tipBar.setText(tip);
        tipBar.show();
    }

    /**
     * Only passes through to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Form callbacks from the detail view interface are left empty because this screen shows no
     * check form.
     */
    @Override
    public void onLoadFormSuccess(CheckItem item, List<String> results, String url) {
    }

    @Override
    public void onLoadFormFailed(int code, String msg) {
    }

    /**
     * A null detail is ignored and the previous orderInfo is kept. A non-null detail replaces
     * orderInfo and redraws everything. Status 2 means payment has finished, so an
     * OnPaySuccessEvent goes out on the default EventBus each time such an order is loaded,
     * including reloads.
     */
    @Override
    public void onGetOrderDetailSuccess(CheckOrder orderDetail) {
        if (orderDetail != null) {
            orderInfo = orderDetail;
            onRefreshUI(orderInfo);
            if (orderInfo.getStatus() == 2) {//代表在待支付订单页面支付成功
                EventBus.getDefault().post(new OnPaySuccessEvent(orderInfo));
            }
        }
    }

    /**
     * Any load failure shows the message and closes the screen, and that includes the reloads
     * started from onActivityResult.
     */
    @Override
    public void onGetOrderDetailFailed(int code, String msg) {
        Util.showToast(this, msg);
        finish();
    }

    //显示UI
    private void onRefreshUI(CheckOrder order) {
        // Redraws every section from the given order. Text fields are only overwritten when the
        // new value is non-empty, so an empty value leaves the earlier text or the layout default
        // on screen.
        if (order != null) {
            worker = order.getDriver();
            station = order.getStation();
            if (worker != null) {//代驾员信息
                rl_driver_info.setVisibility(View.VISIBLE);
                String photo = worker.getPhoto();
                if (TextUtils.isEmpty(photo))
                    manager.load(R.mipmap.user_avatar).into(workerAvatar);
                else manager.load(photo).into(workerAvatar);
                workerName.setText(worker.getName());
                workerPhone = worker.getPhone();
                // Driving age in whole years, rounded down, with 0 when there is no date or it
                // fails to parse. For example, a licence issued 18 months ago gives 1.5 years of
                // milliseconds divided by YEAR, which is 1, shown as "1年".
                long lz = 0;
                String rzDate = worker.getLicenseIssueDate();
                if (!TextUtils.isEmpty(rzDate)) {
                    try {
                        Date date = DF.parse(rzDate);
                        lz = (System.currentTimeMillis() - date.getTime()) / YEAR;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                driveAge.setText(lz + "年");
                // Each redraw with a driver starts a new query of the driver's completed count.
                presenter.queryWorkCount(worker.getUserId());

            } else {
                rl_driver_info.setVisibility(View.GONE);
            }

            //订单信息
            if (!TextUtils.isEmpty(order.getContactPerson()))
                tv_user_name.setText(order.getContactPerson());
            if (!TextUtils.isEmpty(order.getPhone()))
                tv_user_phone.setText(order.getPhone());
            if (!TextUtils.isEmpty(order.getLicenseCode()))
                tv_car_num.setText(order.getLicenseCode());
            if (!TextUtils.isEmpty(order.getAddress()))
                tv_tack_car_address.setText(order.getAddress());
            //检车站信息
            if (station != null && !TextUtils.isEmpty(station.getName()))
                tv_station_name.setText(station.getName());
            //服务名称
            if (!TextUtils.isEmpty(order.getProductService()))
                tv_service_name.setText(order.getProductService());
            //服务模式
            if (order.getAgentModel() == 2) {
                // Agent model 2 is the full-service mode and is the only one that shows the
                // insurance price row; every other model shows the half-service name.
                tv_inspect_service_mode_name.setText(getResources().getString(R.string.inspect_service_mode_all));
                rl_insurance_box.setVisibility(View.VISIBLE);
            } else {
                tv_inspect_service_mode_name.setText(getResources().getString(R.string.inspect_service_mode_half));
                rl_insurance_box.setVisibility(View.GONE);
            }
            //订单总价
            if (!TextUtils.isEmpty(String.valueOf(order.getPracticalMoney().doubleValue()))) {
                // The amount is shown without its sign, so -30 and 30 look the same here; the tip
                // below tells them apart. Zero or more shows the pay label in dark grey, and a
                // negative amount shows the refund-contact label in red.
                tv_pay_price.setText(String.format("￥%s", BigDecimalUtils.toTwoString(order.getPracticalMoney().abs(), 2)));

                if (order.getPracticalMoney().compareTo(BigDecimal.ZERO) == 1 ||
                        order.getPracticalMoney().compareTo(BigDecimal.ZERO) == 0) {
                    priceTips.setText(getString(R.string.order_info_detail_pay));
                    priceTips.setTextColor(Color.parseColor("#2c2c2c"));
                } else {
                    priceTips.setText(getString(R.string.order_contact_customer_refund_price));
                    priceTips.setTextColor(Color.parseColor("#ffFF0000"));
                }

            }
            // The discount is always shown with a leading minus in front of reduceCost.
            if (!TextUtils.isEmpty(String.valueOf(order.getReduceCost().doubleValue()))) {
                tv_inspect_discount.setText(String.format("-￥%s", BigDecimalUtils.toTwoString(order.getReduceCost(), 2)));
            }
            //检车详情
            String productDetail = order.getProductServiceDetail();
            // The product detail is a JSON object keyed by id strings. Per the inline comments,
            // key "5" is the inspection price, "8" is the service-mode price and "4" is the
            // insurance price, and other keys change no view. A parse error is only logged, so any
            // price set before it stays on screen.
            if (!TextUtils.isEmpty(productDetail)) {
                Map<String, String> map = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(productDetail);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObject.get(key);
                        map.put(key, value.toString());
                        if (key.equals("5")) {//检车价格
                            tv_inspect_price.setText(String.format("￥%s", BigDecimalUtils.toTwoString(value.toString(), 2)));
                        } else if (key.equals("8")) {//服务模式
                            tv_service_mode_price.setText(String.format("￥%s", BigDecimalUtils.toTwoString(value.toString(), 2)));
                        } else if (key.equals("4")) {//保险价格
                            tv_insurance_price.setText(String.format("￥%s", BigDecimalUtils.toTwoString(value.toString(), 2)));
                        }

                    }
                } catch (JSONException e) {
                    // Logs with the package name as the tag and goes on drawing the rest of the
                    // order.
                    Util.log(getPackageName(), "JSON解析异常" + e);
                }


            }
            //订单编号
            if (!TextUtils.isEmpty(String.valueOf(order.getOrderNo())))
                tv_order_num.setText(order.getOrderNo());
            //下单时间
            if (!TextUtils.isEmpty(String.valueOf(order.getCreateTime())))
                tv_create_date.setText(order.getCreateTime());
            //服务时间
            if (!TextUtils.isEmpty(order.getScheduleDate()))
                tv_reserve_date.setText(order.getScheduleDate().substring(0, 10));
            // Runs last, once every field has been written. The schedule date just before it is
            // cut to its first ten characters, the date part of a "yyyy-MM-dd HH:mm" style value,
            // and a string shorter than ten characters would throw there.
            refreshByState();
        }
    }


}
