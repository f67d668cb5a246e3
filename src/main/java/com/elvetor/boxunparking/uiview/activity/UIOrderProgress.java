/*
 * Shows the progress of one inspection order on a screen that pairs a map with a sliding panel of
 * six stage rows. The order arrives as a serializable intent extra. onCreate takes the route start
 * from the order's coordinates and the route end from its station. A delayed IRunnable then
 * inflates the real layout, sets up the map and navigation, and builds the UI. initUI asks
 * OrderProgressPresenter for the progress list and, for some statuses, the driver's GPS; the
 * answers come back through the OrderProgressView callbacks, which light up stage rows and redraw
 * the route with the car position as a waypoint. Tapping stage icons opens detail screens, and the
 * phone button places a call after a confirmation dialog.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.AbstractAliMapNavigateListener;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.OrderGPS;
import com.elvetor.boxunparking.model.entity.OrderProgress;
import com.elvetor.boxunparking.model.entity.WorkerInfo;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.OrderProgressPresenter;
import com.elvetor.boxunparking.presenter.view.OrderProgressView;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单进度
 */

public class UIOrderProgress extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener, OrderProgressView {
    /**
     * Intent extra key under which callers put the CheckOrder; onCreate finishes the activity at
     * once when this extra is absent.
     */
    public static final String ORDER_INFO = "order_info";

    /**
     * Read once in onCreate and never reassigned; its status decides whether a tap on the return
     * icon opens the return screen.
     */
    private CheckOrder order;//订单对象
    private InspectStation station;//检车订单的驻馆对象

    private TextView tv_title;//标题的TextView
    private TextView phoneView;//联系代审员的TextView
    /**
     * Filled only from the MEETING progress entry, so it stays null until the progress list loads,
     * and callWorker does nothing before then.
     */
    private String workerPhone;//代审员电话
    private TextureMapView mapView;//地图视图
    private SlidingUpPanelLayout slidingView;//底部滑动布局
    private AMap aMap;
    private AMapNavi aMapNavi;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private RouteOverLay routeOverLay;//路线
    /**
     * Only crossPoints is initialized here; startPoints and endPoints are created in onCreate,
     * each holding one point. crossPoints is cleared on every route calculation, so it holds at
     * most the car's latest position.
     */
    private List<NaviLatLng> startPoints, endPoints, crossPoints = new ArrayList<>();//路径

    private TextView startView, endView, workDateView;
    private AVLoadingIndicatorView loading;
    private TextView guideView;//滑动操作的指示文本
    private View spanView;//间隔布局view
    private ProgressBar progressBar;//订单进度条
    private ImageView dot1, dot2, dot3, dot4, dot5, dot6;//圆点视图
    private TextView workerView, pickDate, arriveDate, leaveDate, backDate, finishDate, backTitle;
    private View pickTitle, arriveTitle, leaveTitle, finishTitle;//文字视图
    private View pickIcon, arriveIcon;//图片视图
    private ImageView returnLinkIcon;//还车按钮
    /**
     * Placeholder from the initial layout, visible until IRunnable has built the real content.
     */
    private View initView;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm");//时间格式
    private OrderProgressPresenter presenter;
    /**
     * Arrival photo URL, set only by onLoadArrivedPicSuccess; showArrivePic ignores taps while it
     * is empty.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an order there is nothing to show, so the activity closes before any layout or
        // map work starts.
        order = (CheckOrder) getIntent().getSerializableExtra(ORDER_INFO);
        if (order == null) {//订单数据检查
            finish();
            return;
        }
        station = order.getStation();
        startPoints = new ArrayList<>();
        startPoints.add(new NaviLatLng(order.getLatitude(), order.getLongitude()));
        endPoints = new ArrayList<>();
        // Station coordinates are strings parsed here, so station must be non-null and both values
        // numeric, or Double.valueOf throws before setContentView runs.
        endPoints.add(new NaviLatLng(Double.valueOf(station.getLatitude()), Double.valueOf(station.getLongitude())));//设置目的地坐标
        setContentView(R.layout.ui_order_progress);
        initView = findViewById(R.id.init_view);
        // Setup is deferred by 1000 ms: the map, the presenter and every view except initView stay
        // null until IRunnable runs, which is why the lifecycle methods check mapView for null.
        handler.postDelayed(new IRunnable(savedInstanceState), 1000);
    }

    /**
     * Looks up views that exist only after the stub is inflated, and relies on initMap having run
     * first, because a GPS answer calls calculateDriveRoute, which uses aMapNavi.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_process_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        slidingView = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        guideView = (TextView) findViewById(R.id.guide_view);
        // Only the end state matters: the guide label reads collapse when the panel is fully
        // expanded and expand in every other state, including dragging and hidden.
        slidingView.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    guideView.setSelected(true);
                    guideView.setText("收起进度");
                } else {
                    guideView.setSelected(false);
                    guideView.setText("展开进度");
                }
            }
        });
        spanView = findViewById(R.id.span_view);
        //地址
        startView = (TextView) findViewById(R.id.start_place_view);
        startView.setText(order.getAddress());
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        endView = (TextView) findViewById(R.id.end_place_view);
        endView.setText(station.getName());
        //进度视图
        dot1 = (ImageView) findViewById(R.id.dot1);
        workerView = (TextView) findViewById(R.id.start_pro_title);
        phoneView = (TextView) findViewById(R.id.call_worker_btn);
        workDateView = (TextView) findViewById(R.id.start_date);
        pickTitle = findViewById(R.id.pick_pro_title);
        pickDate = (TextView) findViewById(R.id.pick_date);
        pickIcon = findViewById(R.id.pick_pic);
        dot2 = (ImageView) findViewById(R.id.dot2);
        arriveTitle = findViewById(R.id.arrive_pro_title);
        arriveDate = (TextView) findViewById(R.id.arrive_date);
        arriveIcon = findViewById(R.id.arrive_pic);
        dot3 = (ImageView) findViewById(R.id.dot3);
        leaveTitle = findViewById(R.id.leave_pro_title);
        leaveDate = (TextView) findViewById(R.id.leave_date);
        dot4 = (ImageView) findViewById(R.id.dot4);
        returnLinkIcon = (ImageView) findViewById(R.id.return_info_icon);
        backTitle = (TextView) findViewById(R.id.back_pro_title);
        backDate = (TextView) findViewById(R.id.back_date);
        dot5 = (ImageView) findViewById(R.id.dot5);
        dot6 = (ImageView) findViewById(R.id.dot6);
        finishTitle = findViewById(R.id.finish_pro_title);
        finishDate = (TextView) findViewById(R.id.finish_date);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.hide();
        presenter = new OrderProgressPresenter(this, this);
        presenter.requestProgress(order.getId());
        WorkerInfo driver = order.getDriver();
        // GPS is requested only for statuses 4, 9 and 6 and only when the driver has a non-empty
        // id; the request itself sends driver.getUserId().
        if ((order.getStatus() == 4 ||
                order.getStatus() == 9 ||
                order.getStatus() == 6)
                && driver != null && !TextUtils.isEmpty(driver.getId())) {
            presenter.requestGPS(order.getId(), driver.getUserId());
        }
        // Called after both requests are sent; the two progress callbacks end it through
        // hideLoading, while the GPS callbacks do not touch it.
        showLoading();

    }

    /**
     * 加载GPS信息成功回调
     *
     * @param gps GPS坐标信息
     */
    @Override
    public void onLoadGPSSuccess(OrderGPS gps) {
        // A null result leaves the route as drawn after navigation init, without a car waypoint.
        if (gps != null) {
            //规划还车线路
            calculateDriveRoute(new LatLonPoint(gps.getCurrentLat(), gps.getCurrentLon()));
        }
    }

    /**
     * 加载GPS信息失败回调
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    @Override
    public void onLoadGPSFailed(int errorCode, String error) {

    }

    /**
     * 加载订单进度成功回调
     */
    @Override
    public void onLoadProgressSuccess(List<OrderProgress> progresses) {
        // Each stage block runs only when the list has at least as many entries as the stage's
        // position, from one for assignment up to six for finished return. It scans every entry
        // for that stage's state, marks the stage finished and stamps its time, then marks it
        // selected if the last entry is that state. Example: MEETING then TAKEN gives dot1
        // finished, pick-up finished and selected, and progress 3; blocks three to six are
        // skipped.
        LogUtils.e("订单进度：" + new Gson().toJson(progresses));
        hideLoading(true, null);
        if (progresses.size() >= 1) {
            for (OrderProgress progress : progresses) {
                //派单进度
                if (progress.getNewstate() == CheckOrder.MemberState.MEETING.code) {
                    if (!TextUtils.isEmpty(progress.getAgencyName())) {
                        // Only the first character of the agency name is kept and prefixed to the
                        // accepted text; the call button's click listener is attached only here.
                        String start = progress.getAgencyName().substring(0, 1);
                        workerView.setText(start + "师傅已接单");
                        workerPhone = progress.getAgencyPhone();
                        phoneView.setOnClickListener(this);
                    }
                    dot1.setImageResource(R.mipmap.order_progress_finish_icon);
                    // Keeps the first 16 characters, the same length as the DF pattern, so
                    // getCreateTime must be at least that long or substring throws.
                    workDateView.setText(progress.getCreateTime().substring(0, 16));
                }
            }
            // Runs after the loop so that, when this is the latest stage, the selected icon
            // replaces the finished icon set above.
            if (progresses.get(progresses.size() - 1).getNewstate() == CheckOrder.MemberState.MEETING.code) {//如果最终进度是派单
                workerView.setSelected(true);
                dot1.setImageResource(R.mipmap.order_progress_selected_icon);
                workDateView.setSelected(true);
            }
        }
        //接车进度
        if (progresses.size() >= 2) {
            for (OrderProgress progress : progresses) {
                if (progress.getNewstate() == CheckOrder.MemberState.TAKEN.code) {
                    // Progress values grow per stage: 3, 5, 7, 9, 11, and 12 with an appraisal.
                    // Later blocks overwrite earlier values, so the bar shows the furthest stage
                    // found.
                    progressBar.setProgress(3);
                    pickTitle.setEnabled(true);
                    pickDate.setEnabled(true);
                    pickDate.setText(progress.getCreateTime().substring(0, 16));
                    pickIcon.setOnClickListener(this);
                    dot2.setImageResource(R.mipmap.order_progress_finish_icon);
                }
            }
            if (progresses.get(progresses.size() - 1).getNewstate() == CheckOrder.MemberState.TAKEN.code) {//如果最终进度是接车
                dot2.setImageResource(R.mipmap.order_progress_selected_icon);
                pickTitle.setSelected(true);
                pickDate.setSelected(true);

            }
        }
        //车辆到馆进度
        if (progresses.size() >= 3) {
            for (OrderProgress progress : progresses) {
                if (progress.getNewstate() == CheckOrder.MemberState.CHECKING.code) {
                    progressBar.setProgress(5);
                    arriveTitle.setEnabled(true);
                    arriveDate.setEnabled(true);
                    arriveIcon.setOnClickListener(this);
                    arriveDate.setText(progress.getCreateTime().substring(0, 16));
                    // The arrival photo URL is fetched only once this stage is found; its result
                    // arrives in onLoadArrivedPicSuccess.
                    presenter.loadArrivePic(order.getId());
                    dot3.setImageResource(R.mipmap.order_progress_finish_icon);
                }
            }
            if (progresses.get(progresses.size() - 1).getNewstate() == CheckOrder.MemberState.CHECKING.code) {//如果最终进度是已到馆
                arriveTitle.setSelected(true);
                arriveDate.setSelected(true);
                dot3.setImageResource(R.mipmap.order_progress_selected_icon);
            }
        }
        //车辆离馆进度
        if (progresses.size() >= 4) {
            for (OrderProgress progress : progresses) {
                if (progress.getNewstate() == CheckOrder.MemberState.LEAVE.code) {
                    progressBar.setProgress(7);
                    leaveTitle.setEnabled(true);
                    leaveDate.setEnabled(true);
                    leaveDate.setText(progress.getCreateTime().substring(0, 16));
                    dot4.setImageResource(R.mipmap.order_progress_finish_icon);
                }
            }
            if (progresses.get(progresses.size() - 1).getNewstate() == CheckOrder.MemberState.LEAVE.code) {//如果最终进度是离馆
                leaveTitle.setSelected(true);
                leaveDate.setSelected(true);
                dot4.setImageResource(R.mipmap.order_progress_selected_icon);
            }
        }
        //正在还车
        if (progresses.size() >= 5) {
            for (OrderProgress progress : progresses) {
                // Either the partial or the full backing state counts as the return stage;
                // returnLinkIcon becomes clickable here and again in the finished block.
                if (progress.getNewstate() == CheckOrder.MemberState.BACKING_PART.code ||
                        progress.getNewstate() == CheckOrder.MemberState.BACKING_ALL.code) {
                    progressBar.setProgress(9);
                    backTitle.setEnabled(true);
                    backDate.setEnabled(true);
                    backDate.setText(progress.getCreateTime().substring(0, 16));
                    dot5.setImageResource(R.mipmap.order_progress_finish_icon);
                    returnLinkIcon.setOnClickListener(this);
                }
            }
            OrderProgress progress = progresses.get(progresses.size() - 1);
            if (progress.getNewstate() == CheckOrder.MemberState.BACKING_PART.code ||
                    progress.getNewstate() == CheckOrder.MemberState.BACKING_ALL.code) {//如果最终进度是正在还车
                backTitle.setSelected(true);
                backDate.setSelected(true);
                dot5.setImageResource(R.mipmap.order_progress_selected_icon);
            }
        }
        //已还车进度
        if (progresses.size() >= 6) {
            for (OrderProgress progress : progresses) {
                if (progress.getNewstate() == CheckOrder.MemberState.BACKED_ALL.code) {
                    progressBar.setProgress(11);
                    // A present appraisal lifts the bar one step beyond the finished-return value.
                    if (order.getAppraise() != null) {
                        progressBar.setProgress(12);
                    }
                    finishTitle.setEnabled(true);
                    finishDate.setEnabled(true);
                    finishDate.setText(progress.getCreateTime().substring(0, 16));
                    dot6.setImageResource(R.mipmap.order_progress_finish_icon);
                }
            }
            if (progresses.get(progresses.size() - 1).getNewstate() == CheckOrder.MemberState.BACKED_ALL.code) {//如果最终进度是还车
                finishTitle.setSelected(true);
                finishDate.setSelected(true);
                dot6.setImageResource(R.mipmap.order_progress_selected_icon);
                // Forces dot5 to the finished icon even when the list holds no backing entry.
                dot5.setImageResource(R.mipmap.order_progress_finish_icon);
                returnLinkIcon.setOnClickListener(this);
            }
        }
    }

    /**
     * 加载订单进度失败回调
     */
    @Override
    public void onLoadProgressFailed(int errorCode, String error) {
        // Passing the error text makes hideLoading show an alert; spanView stays hidden because
        // success is false.
        hideLoading(false, error);
    }

    @Override
    public void onLoadArrivedPicSuccess(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {//返回
            finish();
        } else if (v.getId() == R.id.call_worker_btn) {//联系代审员
            callWorker();
        } else if (v.getId() == R.id.pick_pic) {//查看接车信息
            showTakeOverInfo();
        } else if (v.getId() == R.id.arrive_pic) {//查看到馆照片
            showArrivePic();
        } else if (v.getId() == R.id.return_info_icon) {
            // Both checks open the same screen. Statuses outside these four leave the tap with no
            // effect, even though the icon has a listener.
            if (order.getStatus() == CheckOrder.MemberState.BACKING_PART.code ||
                    order.getStatus() == CheckOrder.MemberState.BACKED_PART.code) {
                showGiveBackDetail();
            }
            if (order.getStatus() == CheckOrder.MemberState.BACKING_ALL.code ||
                    order.getStatus() == CheckOrder.MemberState.BACKED_ALL.code) {
                showGiveBackDetail();
            }
        }
    }

    /**
     * 显示接车信息
     */
    private void showTakeOverInfo() {
        // only_show and the order go to UITakeOver. On API 21 and up a scene transition is used,
        // and if that throws, the trace is printed and the screen is not opened.
        Intent intent = new Intent(UIOrderProgress.this, UITakeOver.class);
        intent.putExtra("only_show", true);
        intent.putExtra("order", order);
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * 显示到馆图片
     */
    private void showArrivePic() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(UIOrderProgress.this, UIImage.class);
        intent.putExtra("show_pic_url", url);
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // The arrival icon is the shared element, matched by its transition name.
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, arriveIcon,
                        ViewCompat.getTransitionName(arriveIcon)).toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * 显示还车信息详情
     */
    private void showGiveBackDetail() {
        Intent intent = new Intent(UIOrderProgress.this, UITakeBack.class);
        intent.putExtra("order", order);
        intent.putExtra("only_show", true);
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * 拨打电话
     */
    private void callWorker() {
        if (TextUtils.isEmpty(workerPhone)) {
            return;
        }
        // The dialog shows the phone number as its message. On API 21 and up, confirming asks for
        // permissions with request code 1005 and onPermission places the call; below that it calls
        // at once.
        interactiveDialog(getString(R.string.reset_password_dlg_title), workerPhone, "联系代审员", "取消", new OnDialogClickListener() {

            @Override
            public void onOk() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    requestMyPermissions(1005, false);
                } else {
                    call();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // call() runs for any request code, since 1005 is the only request this activity makes.
        call();
    }

    /**
     * ACTION_CALL dials at once with workerPhone as the tel: target; the lint check is suppressed
     * because the permission path goes through callWorker.
     */
    @SuppressLint("MissingPermission")
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + workerPhone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is null until IRunnable runs, so IRunnable resumes the map itself for the first
        // resume.
        if (mapView != null) {
            mapView.onResume();//刷新地图
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // deactivate nulls locationClient, so a later activate call from the map builds a new
        // client.
        if (mapView != null) {
            mapView.onPause();
            deactivate();
        }
    }

    /**
     * aMap is taken from the view only once. The route overlay starts with no path and gets one on
     * each successful route calculation.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);
        }
        aMapNavi = AMapNavi.getInstance(this);//获取实例
        routeOverLay = new RouteOverLay(aMap, null, getApplicationContext());//创建路线
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_progress_take_icon));//设置起点标记
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_progress_station_icon));//设置终点标记
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_progress_car_icon));//设置车辆标记
        // After init, a route is computed without a waypoint; GPS data later triggers a second
        // calculation with the car as waypoint. Each success sets the new path on the same overlay
        // and adds it to the map.
        aMapNavi.addAMapNaviListener(new AbstractAliMapNavigateListener() {
            //初始化成功回调
            @Override
            public void onInitNaviSuccess() {
                super.onInitNaviSuccess();
                calculateDriveRoute(null);
            }

            /**
             * 路线计算成功调用
             */
            @Override
            public void onCalculateRouteSuccess(int[] ints) {
                AMapNaviPath aMapNaviPath = aMapNavi.getNaviPath();
                if (aMapNaviPath == null) {
                    return;
                }
                LogUtils.e("计算路径成功");
                routeOverLay.setAMapNaviPath(aMapNaviPath);//设置导航路线
                routeOverLay.addToMap();//添加至地图
                //移动视角至订单位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(order.getLatitude(), order.getLongitude()), 12));
            }
        });
    }

    /**
     * 计算还车路径
     *
     * @param point 车辆实时坐标
     */
    private void calculateDriveRoute(LatLonPoint point) {
        // Cleared first so a call without a point drops any earlier car waypoint.
        crossPoints.clear();
        if (point != null) {
            crossPoints.add(new NaviLatLng(point.getLatitude(), point.getLongitude()));
        }
        // The route runs from the order's coordinates to the station, through the car position
        // when one is given.
        aMapNavi.calculateDriveRoute(startPoints, endPoints, crossPoints, 0);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this after setLocationSource. A client is created only when none exists,
        // and it is set to one high-accuracy fix, so each client delivers a single location.
        locationChangedListener = onLocationChangedListener;
        LogUtils.d("地图绘制完成" + (onLocationChangedListener == null));
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            //是否只定位一次。
            locationOption.setOnceLocation(true);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            LogUtils.d("开始定位");
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any fix that arrives late.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位服务回调
     *
     * @param aMapLocation 定位结果信息
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are used only while activated and only with error code 0. Whichever camera move
        // comes last, this zoom-16 move or the route's zoom-12 move, decides the final view.
        if (locationChangedListener != null && aMapLocation != null) {
            LogUtils.e("定位返回");
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                LogUtils.e("定位返回");
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));//移动至当前定位位置
            } else {
                LogUtils.e("定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    private void showLoading() {
        // spanView is hidden while loading and shown again only after a successful load.
        if (spanView.getVisibility() == View.VISIBLE) {
            spanView.setVisibility(View.INVISIBLE);
        }
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
        }
        loading.show();
    }

    private void hideLoading(boolean success, String reason) {
        // spanView reappears only on success; any non-empty reason is shown in an alert after the
        // indicator is hidden.
        if (success && spanView.getVisibility() != View.VISIBLE) {
            spanView.setVisibility(View.VISIBLE);
        }
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.INVISIBLE);
        }
        loading.hide();
        if (!TextUtils.isEmpty(reason)) {
            alert(reason, null);
        }
    }

    @Override
    protected void onDestroy() {
        // These may be null if the activity finished in onCreate for a missing order, or before
        // the delayed setup ran.
        if (presenter != null) {
            presenter.destroy();
        }
        if (aMapNavi != null) {
            aMapNavi.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // deactivate may already have released and cleared this client during onPause.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Carries the saved state across the 1000 ms delay so initMap can restore the map from it.
     */
    class IRunnable implements Runnable {
        private Bundle savedInstanceState;

        public IRunnable(Bundle savedInstanceState) {
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void run() {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_order_progress_view);
            // Inflating the stub creates the views that initMap and initUI look up by id, so it
            // must come first.
            stub.inflate();
            initMap(savedInstanceState);//初始化地图
            initUI();
            if (mapView != null) {
                // The activity's own onResume ran earlier while mapView was null, so the map is
                // resumed here.
                mapView.onResume();//刷新地图
            }
            // Hides the placeholder once the map and progress views are ready.
            initView.setVisibility(View.INVISIBLE);
        }
    }
}
