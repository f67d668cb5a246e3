/*
 * Runs a vehicle-inspection booking screen. It builds a licence plate from eight one-character
 * cells, locates the user, loads inspection stations near that place and the services of the
 * chosen station, then packs everything into a CheckOrder for the next screen. A location fix, a
 * picked address or a POI result calls ReserveInspectPresenter.getStationList. Its success
 * callback auto-selects the first station, which requests that station's services and auto-selects
 * the first service. Submitting validates the form, then either asks SingleCheckPresenter whether
 * the plate may be ordered or, when a previous order id was passed in, calls sendOrderInfo at
 * once; sendOrderInfo fills submitOrder and opens UIOrderInfoSubmitActivity. State is shared
 * through fields (licenceCode, mAuto, selected station, service, coordinates, submitOrder), and an
 * OnOrderSubmitSuccess event closes the screen.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.CheckStation;
import com.elvetor.boxunparking.model.entity.InspectItems;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.MyLocation;
import com.elvetor.boxunparking.model.entity.PCAItem;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;
import com.elvetor.boxunparking.model.entity.event.OnOrderSubmitSuccess;
import com.elvetor.boxunparking.model.entity.result.MemberOrderSubmitResult;
import com.elvetor.boxunparking.model.entity.singleton.AMP;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.ReserveInspectPresenter;
import com.elvetor.boxunparking.presenter.SingleCheckPresenter;
import com.elvetor.boxunparking.presenter.view.ReserveInspectView;
import com.elvetor.boxunparking.presenter.view.SingleCheckView;
import com.elvetor.boxunparking.uiview.dialog.AutoPositionConfirmDlg;
import com.elvetor.boxunparking.uiview.dialog.OrderTipDlg;
import com.elvetor.boxunparking.uiview.dialog.PCAPicker;
import com.elvetor.boxunparking.uiview.dialog.TimePicker;
import com.elvetor.boxunparking.utils.TimeUtiles;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.CommonEditInput;
import com.elvetor.boxunparking.view.custom.LicenceKeyboard;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for clicks, plate-cell text changes, AMap location and POI search, date
 * selection, the position dialog, the checkbox and both presenters' view callbacks, so every
 * result lands on this activity instance.
 */
public class UIInspectActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, AMapLocationListener,
        OnTimeSelectListener , ReserveInspectView ,
        AutoPositionConfirmDlg.OnSwitchNewPCDListener, PoiSearch.OnPoiSearchListener, SingleCheckView, CompoundButton.OnCheckedChangeListener {

    /**
     * Created lazily by handleMsg once location may start; it is stopped and destroyed in
     * onDestroy.
     */
    private AMapLocationClient client;
    //当前定位位置
    private AMapLocation currentLocation;

    //当前省市县
    private String curProName, curCityName, curCountyName;
    /**
     * Administrative code of the last fix; its first four and first two digits give the city and
     * province codes, e.g. "370102" gives city "370100" and province "370000".
     */
    private String curCode;
    //选中省市县
    private String selectedAddress = null;
    /**
     * Coordinates of an address the user picked or a POI search found; 0 means nothing was picked,
     * and sendOrderInfo then falls back to mCurrentLat and mCurrentLon.
     */
    private double selectedLat, selectedLng;
    //当前纬度  经度
    private double  mCurrentLat = 0.0d,  mCurrentLon = 0.0d;
    private PoiItem poiItem;


    /**
     * Page number passed to the station list request in onLocationChanged and to the service list
     * request in showInspectStation.
     */
    private int      curPage = 1;
    private TextView tv_title, tv_inspect_reserve_date, tv_inspect_reserve_address;
    private TextView tv_inspect_station_name, tv_inspect_station_distance;
    private TextView tv_inspect_station_address, tv_inspect_service_name;
    private LinearLayout ll_inspect_address, ll_inspect_station_box, ll_inspect_service_box;
    private RelativeLayout ll_service_mode_all;
    private LinearLayout ll_inspect_service;
    /**
     * Rebuilt by afterTextChanged from all eight cells; onSubmit requires at least seven
     * characters.
     */
    private String       licenceCode;//车牌号
    private CommonEditInput tv_inspect_user_name, tv_inspect_user_phone;
    private TextView           tv_next;
    private TextView           tv_choose_car_num;

    //车牌输入
    private TextView pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput;// 车牌文本框
    /**
     * The eight plate cells in order, province cell first; a cell's position matches the index
     * that onClick passes to showLicenceKeyBoard, up to the keyboard's max index 7.
     */
    private TextView[] inputs;

    private KeyboardView      keyboard_view;
    private LicenceKeyboard   keyboard;
    /**
     * Vehicle whose car number afterTextChanged keeps in step with licenceCode; it must exist
     * before any cell receives text.
     */
    private   Auto            mAuto        = null;
    private   boolean         isLocalCity  = true;
    /**
     * Centre point for doSearchQuery; while it is null, no POI search runs.
     */
    private   LatLonPoint     searchPoint;
    private   TimePicker      datePicker;
    private   PCAPicker       pcaPicker;
    /**
     * Current station; while it is null, onSubmit stops, and it is reset to null when a station
     * list is empty or fails.
     */
    private   InspectStation  mSelectedStaion;
    /**
     * Current product service; set to the first service of the station's list and cleared when
     * that list is empty or fails.
     */
    private   ProductService  mSelectedService;
    private   MyLocation      myLocation;
    /**
     * Loads stations and services; the results come back through the onRefresh callbacks below.
     */
    private   ReserveInspectPresenter reserveInspectPresenter;
    /**
     * Created on first use in showPositionConfirmDlg and reused after that.
     */
    private   AutoPositionConfirmDlg  positionConfirmDlg;

    /**
     * Request codes that onActivityResult and handleMsg dispatch on; each must stay distinct or
     * one result would be handled as another.
     */
    private static final int    REQUEST_ADDRESS_CODE = 0X112;
    private static final int    REQUEST_LOCATION     = 0X115;

    private long                         lastLocationTime      = System.currentTimeMillis();
    private static final int    SELECT_CAR_NUM_REQUEST_CODE = 0x111;
    private static final int    SELECT_STATION_REQUEST_CODE = 0x113;
    private static final int    SELECT_SERVICE_REQUEST_CODE = 0x114;
    private PoiItem selectedPoi;

    /**
     * Formats distances with at most two decimals, e.g. 1534 m divided by 1000 is shown as
     * "1.53Km".
     */
    private static final DecimalFormat FORMAT      = new DecimalFormat("#.##");
    private static final String[]      TYPES       = {"全部",
            "住宅区", "楼宇", "学校", "商场"};
    private String             searchType  = TYPES[0];
    private PoiSearch.Query query;
    private PoiSearch poiSearch;


    /**
     * Created on the first code-1 answer in onCheckOrderByCarFailed and reused, together with its
     * click listener.
     */
    private OrderTipDlg orderTipDlg;
    /**
     * Built lazily by onOperateTip and reused for every tip.
     */
    private Snackbar    tipBar;
    private RelativeLayout drawer_layout;

    /**
     * Previous-order extras read in onCreate. A non-empty lastOrderId skips the plate order check
     * in onSubmit, and gotoInfoSubmit copies each of the four that is present into submitOrder.
     */
    private String  lastOrderId;
    private String  practicalMoney;
    private String  state;
    private String  lastOrderNo;
    /**
     * Order being assembled. showInspectService and onCheckedChanged write its agent model;
     * onSubmit, sendOrderInfo and the address handlers read it.
     */
    private CheckOrder submitOrder;
    /**
     * Checked means whole-course mode; its row is visible only when the service has a non-zero
     * whole-course charge.
     */
    private CheckBox rb_inspect_service_all;
    private TextView tv_service_mode_all;
    /**
     * Asks whether a plate may be ordered; the answer comes back through the onCheckOrderByCar
     * callbacks.
     */
    private SingleCheckPresenter singleCheckPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up, the screen slides in from the right and, on return, slides out to the
        // left, each over 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideEnterTransition = new Slide();
            slideEnterTransition.setSlideEdge(Gravity.RIGHT);
            slideEnterTransition.setDuration(200);
            getWindow().setEnterTransition(slideEnterTransition);
            Slide slideReturnTransition = new Slide();
            slideReturnTransition.setMode(Visibility.MODE_OUT);
            slideReturnTransition.setSlideEdge(Gravity.LEFT);
            slideReturnTransition.setDuration(200);
            getWindow().setReturnTransition(slideReturnTransition);
        }
        setContentView(R.layout.activity_ui_inspect);
        // Extras written by startThis; any of them may be null when no previous order exists.
        lastOrderId= getIntent().getStringExtra("lastOrderId");
        practicalMoney= getIntent().getStringExtra("practicalMoney");
        state= getIntent().getStringExtra("state");
        lastOrderNo= getIntent().getStringExtra("lastOrderNo");
        // A fresh order for each screen instance, so no earlier booking carries over.
        submitOrder=new CheckOrder();
        LogUtils.e("----->orderInput:"+submitOrder.toString());
        // Registered here and unregistered in onDestroy, so the OnOrderSubmitSuccess subscriber
        // can close this screen while it is alive.
        EventBus.getDefault().register(this);
        initUI();
    }

    /**
     * Binds views and listeners, pre-fills the plate and phone, sets the default date, starts
     * location through the permission path and creates both presenters.
     */
    private void initUI() {
        drawer_layout=   findViewById(R.id.drawer_layout);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.inspect_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_choose_car_num).setOnClickListener(this);

        licenceCode = Me.info().licence;
        // mAuto is created before initLicenceInput and the pre-fill loop because each cell's
        // setText fires afterTextChanged, which writes to mAuto.
        mAuto = new Auto();
        initLicenceInput();
        if (!TextUtils.isEmpty(licenceCode)) {
            mAuto.setCarNumber(licenceCode);
            // Spreads the stored plate over the cells, one character per cell; for example, a
            // seven-character plate fills cells 0 to 6 and leaves the eighth empty.
            int i = 0;
            for (char c : licenceCode.toCharArray()) {
                inputs[i].setText(String.valueOf(c));
                i++;
            }
        }
        keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new LicenceKeyboard(this, keyboard_view, inputs);
        // Max index 7 matches the last of the eight cells.
        keyboard.setMaxIndex(7);
        tv_inspect_service_name = (TextView) findViewById(R.id.tv_inspect_service_name);
        tv_inspect_reserve_date = (TextView) findViewById(R.id.tv_inspect_reserve_date);
        tv_inspect_reserve_date.setOnClickListener(this);
        ll_inspect_address = findViewById(R.id.ll_inspect_address);
        ll_inspect_address.setOnClickListener(this);
        tv_inspect_reserve_address = (TextView) findViewById(R.id.tv_inspect_reserve_address);
        ll_inspect_station_box = findViewById(R.id.ll_inspect_station_box);
        ll_inspect_station_box.setOnClickListener(this);
        // The station and service boxes stay hidden until a list request returns a first item to
        // show.
        ll_inspect_station_box.setVisibility(View.GONE);
        tv_inspect_station_name = (TextView) findViewById(R.id.tv_inspect_station_name);
        tv_inspect_station_distance = (TextView) findViewById(R.id.tv_inspect_station_distance);
        tv_inspect_station_address = (TextView) findViewById(R.id.tv_inspect_station_address);

        ll_inspect_service_box = findViewById(R.id.ll_inspect_service_box);
        ll_inspect_service_box.setVisibility(View.GONE);

        ll_inspect_service = findViewById(R.id.ll_inspect_service);
        ll_inspect_service.setOnClickListener(this);
        ll_service_mode_all = findViewById(R.id.ll_service_mode_all);
        tv_service_mode_all = findViewById(R.id.tv_service_mode_all);
        rb_inspect_service_all = findViewById(R.id.rb_inspect_service_all);
        rb_inspect_service_all.setOnCheckedChangeListener(this);

        tv_inspect_user_name = (CommonEditInput) findViewById(R.id.tv_inspect_user_name);
        tv_inspect_user_phone = (CommonEditInput) findViewById(R.id.tv_inspect_user_phone);
        tv_inspect_user_phone.setText(Me.info().phone);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        // From 17:00 on, the default date moves forward by 86,400,000 ms (one day), so 18:30
        // defaults to tomorrow; only the first ten characters of the formatted date are shown.
        long startDay = System.currentTimeMillis();
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 17) {//17点以后从次日开始预约
            startDay += 24 * 60 * 60 * 1000;
        }
        tv_inspect_reserve_date.setText(TimeUtiles.getDate(String.valueOf(startDay)).substring(0, 10));

        // API 21 and up requests permission with code 1002, and onPermission then starts location;
        // older versions post the location message directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(1002, true);
        } else {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }

        reserveInspectPresenter=new ReserveInspectPresenter(this,this);
        singleCheckPresenter=new SingleCheckPresenter(this,this);
    }

    /**
     * Hooks each plate cell to this watcher and click listener. inputs is assigned last, so
     * afterTextChanged, which checks inputs for null, does nothing until all eight cells exist.
     */
    private void initLicenceInput() {
        pInput = findViewById(R.id.province_view);
        pInput.addTextChangedListener(this);
        pInput.setOnClickListener(this);
        cInput = findViewById(R.id.code_view);
        cInput.addTextChangedListener(this);
        cInput.setOnClickListener(this);
        firstInput = findViewById(R.id.first_view);
        firstInput.addTextChangedListener(this);
        firstInput.setOnClickListener(this);
        secondInput = findViewById(R.id.second_view);
        secondInput.addTextChangedListener(this);
        secondInput.setOnClickListener(this);
        thirdInput = findViewById(R.id.third_view);
        thirdInput.addTextChangedListener(this);
        thirdInput.setOnClickListener(this);
        fourthInput = findViewById(R.id.fourth_view);
        fourthInput.addTextChangedListener(this);
        fourthInput.setOnClickListener(this);
        fifthInput = findViewById(R.id.fifth_view);
        fifthInput.addTextChangedListener(this);
        fifthInput.setOnClickListener(this);
        sixthInput = findViewById(R.id.sixth_view);
        sixthInput.addTextChangedListener(this);
        sixthInput.setOnClickListener(this);
        inputs = new TextView[]{pInput, cInput, firstInput, secondInput, thirdInput,
                fourthInput, fifthInput, sixthInput};
    }


    /**
     * Plate cells open the plate keyboard at their index (province 0, code 1, then 2 to 7); other
     * views open pickers or sub-screens, or submit. The soft keyboard is hidden after every click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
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
            case R.id.province_view:
                showLicenceKeyBoard(0);
                break;
            case R.id.tv_inspect_reserve_date:
                showDatePicker();
                break;
            case R.id.ll_inspect_address:
                gotoAddressManager();
                break;
            case R.id.ll_inspect_station_box:
                gotoStationManager();
                break;
            case R.id.ll_inspect_service:
                gotoServiceManager();
                break;
            case R.id.tv_next:
                onSubmit();
                break;
            case R.id.tv_choose_car_num:
                gotoLicenceManager();
                break;
        }
        hideSoft();
    }

    /**
     * POI搜索
     *
     * @param keyWord 搜索关键字
     */
    protected void doSearchQuery(String keyWord,String searchType) {
        // Searches for keyWord within the city, 20 results per page starting at page 0, inside 500
        // m of searchPoint. onPoiSearched gets the answer and compares it with query, so only the
        // latest query counts.
        query = new PoiSearch.Query(keyWord,"", "");
        query.setPageSize(20);
        query.setPageNum(0);
        query.setCityLimit(true);
        if (searchPoint != null) {//周边搜索
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(searchPoint, 500, true));
            poiSearch.searchPOIAsyn();
        }
    }


    @Override
    protected void onPermission(int code) {
        super.onPermission(code);
        // Only code 1002, the one initUI requests, starts location.
        if (code == 1002) {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case REQUEST_LOCATION:
                // The null check keeps a repeated REQUEST_LOCATION message from creating a second
                // client.
                if (client == null) {
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                    client.startLocation();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a valid fix. Each valid fix stores the region names and
        // coordinates, rewrites the address text and reloads stations for the fix's city and
        // province codes, e.g. adCode "370102" requests "370100" and "370000". Any other result
        // only shows a toast.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentLocation = aMapLocation;
            curProName = currentLocation.getProvince();
            curCityName = currentLocation.getCity();
            curCountyName = currentLocation.getDistrict();
            mCurrentLat = currentLocation.getLatitude();
            mCurrentLon = currentLocation.getLongitude();
            tv_inspect_reserve_address.setText(currentLocation.getAddress());
            curCode = currentLocation.getAdCode();
            reserveInspectPresenter.getStationList(curCode.substring(0,4)+"00",curCode.substring(0,2)+"0000",mCurrentLat+"",mCurrentLon+"", curPage);
        } else {
            Util.showToast(this, "未定位到当前位置!");
        }
    }

    @Override
    public void onDestroy() {
        // The location client is stopped and destroyed and EventBus is unregistered before the
        // base class tears down.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Opens the plate list with action check_action; the chosen vehicle returns under
     * SELECT_CAR_NUM_REQUEST_CODE. A scene transition is used on API 21 and up when an activity is
     * available.
     */
    @SuppressLint("RestrictedApi")
    private void gotoLicenceManager() {
        Intent intent = new Intent(this, UILicenceManager.class);
        intent.setAction("check_action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity()!=null) {
            startActivityForResult(intent, SELECT_CAR_NUM_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, SELECT_CAR_NUM_REQUEST_CODE);
        }
    }
    /**
     * Checks in a fixed order and stops at the first failure with an alert: a plate of at least 7
     * characters, a date, an address, a contact, a phone accepted by Util.isMobileNo, a station, a
     * service, and agent model 1 or 2. It then either asks singleCheckPresenter about the plate,
     * when there is no previous order id, or builds the order at once.
     */
    private void onSubmit() {
        //检查数据正确性
        if (TextUtils.isEmpty(licenceCode)
                || licenceCode.length() < 7) {
            alert("请输入车牌号", null);
            return;
        }
        if (TextUtils.isEmpty(tv_inspect_reserve_date.getText().toString())) {
            alert("请输入预约日期", null);
            tv_inspect_reserve_date.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(tv_inspect_reserve_address.getText().toString())) {
            alert("请输入预约取车地点", null);
            tv_inspect_reserve_address.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(tv_inspect_user_name.getText().toString())) {
            alert("请输入联系人", null);
            tv_inspect_user_name.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(tv_inspect_user_phone.getText().toString())
                || !Util.isMobileNo(tv_inspect_user_phone.getText().toString())) {
            alert("请输入正确的联系电话", null);
            tv_inspect_user_phone.requestFocus();
            return;
        }
        if (mSelectedStaion == null) {
            alert("未选择检测站，请先选择检测站", null);
            return;
        }
        if (mSelectedService == null) {
            alert("未选择产品服务，请先选择产品服务", null);
            return;
        }
        if(submitOrder.getAgentModel() !=1&&submitOrder.getAgentModel()!=2){
            alert("该检测服务不支持任何服务模式，请重新选择", null);
            return;
        }
        //判断是否 能下单
        if(lastOrderId==null||lastOrderId.isEmpty()){
            singleCheckPresenter.checkCarOrder(licenceCode);
        }else {
            sendOrderInfo();
        }
        // Marks the order as in flight; onCheckOrderByCarFailed clears this for code 2 and any
        // other code except 1.
        submitOrder.setRequesting(true);
    }



    private void showDatePicker() {
        // The picker is built once and reused, so its date range is fixed when it first opens.
        if (datePicker == null) {
            long mDay = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            int amPm = calendar.get(Calendar.AM_PM);
            // Converts 12-hour fields to a 24-hour value, e.g. 5 PM gives 12 + 5 = 17, which moves
            // the earliest date to tomorrow.
            int hour = amPm == Calendar.AM ? calendar.get(Calendar.HOUR) : 12 + calendar.get(Calendar.HOUR);
            if (hour >= 17) {//17点以后从次日开始预约
                mDay = new Date().getTime() + 24 * 60 * 60 * 1000;//当前日期+1天
            }

            //只能预约最近日期+30天
            long maxDay = mDay + 30L * 24 * 60 * 60 * 1000;
            Calendar minDate = Calendar.getInstance();
            minDate.setTimeInMillis(mDay);
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTimeInMillis(maxDay);
            datePicker = new TimePicker(this, minDate, maxDate, false);
            datePicker.getWindow().getAttributes().width = (int) Util.getWidthInPx(this);
            datePicker.setListener(this);
        }
        datePicker.show();
    }

    /**
     * Needs a located province and a current fix; otherwise it alerts or shows a toast. It passes
     * the fix as the start point, which the last picked coordinates replace when both are
     * non-zero, plus the province and either the picked POI's city or the located city. The chosen
     * POI returns under REQUEST_ADDRESS_CODE.
     */
    @SuppressLint("RestrictedApi")
    private void gotoAddressManager() {
        if (TextUtils.isEmpty(curProName)){
            alert("请选择预约审车省市",null);
            return;
        }
        if (currentLocation == null) {
            Util.showToast(this, "定位中或定位失败!");
            return;
        }
        Intent intent = new Intent(this, UIPOIAddress.class);
        intent.putExtra("is_local", isLocalCity);
        if(isLocalCity){
           intent.putExtra("local_lat", currentLocation.getLatitude());
           intent.putExtra("local_lng", currentLocation.getLongitude());
        }

        if(selectedLat!=0&&selectedLng!=0){
            intent.putExtra("is_local", true);
            intent.putExtra("local_lat", selectedLat);
            intent.putExtra("local_lng", selectedLng);
        }

        intent.putExtra("selected_city", curProName);
        if(selectedPoi!=null){
            intent.putExtra("selected_pcd", selectedPoi.getCityName());
        }else{
            intent.putExtra("selected_pcd", curCityName);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity()!=null) {
            startActivityForResult(intent, REQUEST_ADDRESS_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, REQUEST_ADDRESS_CODE);
        }
    }

    /**
     * Passes the current fix and the picked POI, either of which may be null, to the station list;
     * the chosen station returns under SELECT_STATION_REQUEST_CODE.
     */
    @SuppressLint("RestrictedApi")
    private void gotoStationManager() {
        Intent intent = new Intent(this, UIChooseStationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("location", currentLocation);
        bundle.putParcelable("poiItem", selectedPoi);
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity()!=null) {
            startActivityForResult(intent, SELECT_STATION_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, SELECT_STATION_REQUEST_CODE);
        }
    }

    /**
     * Passes the current station, which may be null, to the service list; the chosen service
     * returns under SELECT_SERVICE_REQUEST_CODE.
     */
    @SuppressLint("RestrictedApi")
    private void gotoServiceManager() {
        Intent intent=new Intent(this,UIChooseServiceActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("selectedStation",mSelectedStaion);
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity()!=null) {
            startActivityForResult(intent, SELECT_SERVICE_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, SELECT_SERVICE_REQUEST_CODE);
        }
    }

    /**
     * 封装订单数据，跳转填写个人信息页面提交订单
     */
    private void sendOrderInfo() {
        // Relies on onSubmit having already checked that the station and service are non-null and
        // the agent model is 1 or 2.
        submitOrder.setLicenseCode(licenceCode);

        submitOrder.setAuto(mAuto);//车辆信息


        // Builds the price breakdown keyed "0" to "8". Keys 0 to 4 hold the item prices parsed
        // from getItemsPrice, with "0" for an absent item and all five left out when parsing
        // yields null. Keys 5 to 7 hold the detection, settlement and negotiated prices, and key 8
        // the whole-course or half-course charge for model 2 or 1. The map is stored as JSON.
        Map<String,String> map=new HashMap<>();
        String  itemsPrice=mSelectedService.getItemsPrice();
        Gson gson=new Gson();
        InspectItems inspectItems= gson.fromJson(itemsPrice, InspectItems.class);
        if(inspectItems!=null){
            if(inspectItems.getSecuritCheck()!=null){
                map.put("0", String.valueOf(inspectItems.getSecuritCheck().getPrice()));
            }else{
                map.put("0", "0");
            }
            if(inspectItems.getTailCheck()!=null){
                map.put("1", String.valueOf(inspectItems.getTailCheck().getPrice()));
            }  else{
                map.put("1", "0");
            }
            if(inspectItems.getComprehensiveInspection()!=null){
                map.put("2", String.valueOf(inspectItems.getComprehensiveInspection().getPrice()));
            }  else{
                map.put("2", "0");
            }
            if(inspectItems.getSetting()!=null){
                map.put("3", String.valueOf(inspectItems.getSetting().getPrice()));
            }  else{
                map.put("3", "0");
            }
            if(inspectItems.getInsurance()!=null){
                map.put("4", String.valueOf(inspectItems.getInsurance().getPrice()));
            }  else{
                map.put("4", "0");

            }
        }
        map.put("5", String.valueOf(mSelectedService.getDetectionPrice()));
        map.put("6", String.valueOf(mSelectedService.getSettlementPrice()));
        map.put("7", String.valueOf(mSelectedService.getNegotiatedPrice()));
        if(submitOrder.getAgentModel()==2){
            //全程代办
            map.put("8", String.valueOf(mSelectedService.getWholeCourseServiceCharge()));
        }else if (submitOrder.getAgentModel()==1){
            //半程代办
            map.put("8", String.valueOf(mSelectedService.getHalfwayServiceCharge()));
        }
        submitOrder.setProductServiceDetail(new Gson().toJson(map));


        submitOrder.setContactPerson(tv_inspect_user_name.getText().toString());//联系人 手机
        submitOrder.setPhone(tv_inspect_user_phone.getText().toString());

        submitOrder.setAddress(tv_inspect_reserve_address.getText().toString());//取车位置 经纬度
        // A zero picked coordinate means nothing was picked, so the located one is used: with
        // selectedLat 0 and mCurrentLat 36.65, the order stores 36.65.
        if (selectedLat !=0){
            submitOrder.setLatitude(selectedLat);
        }else{
            submitOrder.setLatitude(mCurrentLat);
        }
        if (selectedLng !=0){
            submitOrder.setLongitude(selectedLng);
        }else{
            submitOrder.setLongitude(mCurrentLon);
        }

        submitOrder.setUserId(Me.info().id);
        submitOrder.setStationId(mSelectedStaion.getId());//检测站
        submitOrder.setPlaceName(mSelectedStaion.getName());//检测站
        // Appends midnight to the date text to form the schedule timestamp.
        submitOrder.setScheduleDate(tv_inspect_reserve_date.getText().toString()+" 00:00:00");//取车时间

        //省/ 市 预约审车地点
        if(selectedPoi!=null){
            submitOrder.setProvince(selectedPoi.getProvinceCode());
            submitOrder.setCity(selectedPoi.getAdCode().substring(0,4)+"00");
            submitOrder.setReserveProCity(selectedPoi.getProvinceName()+selectedPoi.getCityName());
        }else {
            if(!TextUtils.isEmpty(curCode)){
                submitOrder.setProvince(curCode.substring(0,2)+"0000");
                submitOrder.setCity(curCode.substring(0,4)+"00");
            }
            submitOrder.setReserveProCity(curProName+curCityName);
        }
        submitOrder.setStation(mSelectedStaion);//检测站

        //服务
        submitOrder.setmProductService(mSelectedService);
        submitOrder.setProductService(mSelectedService.getProductService());
        submitOrder.setProductServiceId(mSelectedService.getId());//产品服务
        //订单费用相关
        submitOrder.setTestItemMoney(new BigDecimal(mSelectedService.getDetectionPrice()));  //检测项目费用

        gotoInfoSubmit();
    }

    /**
     * Copies whichever previous-order extras are present into the order; practicalMoney must be
     * decimal text for BigDecimal and state integer text for Integer.valueOf. It then hands the
     * fix and the order to UIOrderInfoSubmitActivity through the base class's openActivity.
     */
    private void gotoInfoSubmit() {

        if(lastOrderId!=null){
            submitOrder.setLastOrderId(lastOrderId);
        }
        if(practicalMoney!=null){
            submitOrder.setLastPracticalMoney(new BigDecimal(practicalMoney));
        }
        if(state !=null){
            submitOrder.setStatus(Integer.valueOf(state));
        }
        if(lastOrderNo!=null){
            submitOrder.setLastOrderNo(lastOrderNo);
        }

        LogUtils.e("--->gotoInfoSubmit:"+submitOrder.toString());
        Intent intent=new Intent(this, UIOrderInfoSubmitActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("location", currentLocation);
        bundle.putSerializable("checkOrder",submitOrder);
        intent.putExtras(bundle);
        super.openActivity(intent);
    }

    /**
     * 显示车牌键盘
     *
     * @param index 当前输入索引
     */
    private void showLicenceKeyBoard(int index) {
        // Does nothing until initUI has created the keyboard.
        if (keyboard != null) {
            keyboard.toggleIndex(index);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoft() {
        // Any view's window token can hide the soft keyboard; the phone field serves because
        // initUI binds it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_inspect_user_phone.getApplicationWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_CAR_NUM_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null && resultCode==RESULT_OK) {
                    // Only the first selected vehicle is used; a missing or empty list leaves the
                    // screen as it was.
                    ArrayList<Auto> list = (ArrayList<Auto>) data.getSerializableExtra("select_result");
                    if(list== null ||list.size()==0){
                        return;
                    }
                    Auto auto=list.get(0);
                    LogUtils.e("选择车牌信息"+auto.toString());
                    mAuto=auto;
                    submitOrder.setAuto(mAuto);
                    // Each setText below fires afterTextChanged, which rebuilds licenceCode and
                    // the new mAuto's number from the cells. Clearing the trailing cells keeps old
                    // characters out of the plate, and a trimmed plate longer than eight
                    // characters leaves the cells untouched.
                    licenceCode=auto.getCarNumber();
                    if(!TextUtils.isEmpty(licenceCode)){
                        char[] chars = licenceCode.trim().toCharArray();
                        if(chars.length>inputs.length){
                            return;
                        }
                        int index=0;
                        for (char c : chars) {
                            inputs[index].setText(String.valueOf(c));
                            index++;
                        }
                        for (; index < inputs.length; index++) {
                            inputs[index].setText("");
                        }
                    }
                }
            }
        } else if (requestCode == SELECT_STATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Showing the returned station also reloads its services through
                // showInspectStation.
                mSelectedStaion = (InspectStation) data.getSerializableExtra("selectedStation");
                showInspectStation(mSelectedStaion);
            }
        } else if (requestCode == SELECT_SERVICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mSelectedService = (ProductService) data.getSerializableExtra("selectedService");
                showInspectService(mSelectedService);
            }
        } else if (requestCode == REQUEST_ADDRESS_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The picked POI becomes the address and coordinates, and stations reload from
                // page 1 for its city code (adCode cut to four digits plus "00") and province
                // code.
                PoiItem poiItem = data.getParcelableExtra("result_poi");
                selectedPoi=poiItem;
                selectedAddress = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getSnippet();
                selectedLat = poiItem.getLatLonPoint().getLatitude();
                selectedLng = poiItem.getLatLonPoint().getLongitude();
                reserveInspectPresenter.getStationList(poiItem.getAdCode().substring(0,4)+"00",poiItem.getProvinceCode(),selectedLat+"",selectedLng+"", 1);
                tv_inspect_reserve_address.setText(selectedAddress);

                // In whole-course mode the order's address and coordinates are updated at once;
                // sendOrderInfo rewrites them again at submit.
                if(submitOrder.getAgentModel()==2){
                    //全程代办
                    submitOrder.setAddress(selectedAddress);
                    submitOrder.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    submitOrder.setLongitude(poiItem.getLatLonPoint().getLongitude());
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Any cell change rebuilds the plate by joining all eight cells, so seven filled cells and an
     * empty eighth give a seven-character plate that passes onSubmit's length check.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (this.inputs != null) {
            //输入框内容变化后重新拼接车牌号
            StringBuffer buffer = new StringBuffer();
            for (TextView text : inputs) {
                buffer.append(text.getText());
            }
            licenceCode = buffer.toString();
            mAuto.setCarNumber(licenceCode);
        }
    }

    @Override
    public void onTimeSelect(Date data, View view) {
        // sendOrderInfo later appends " 00:00:00" to this text to form the schedule time.
        String tag = TimePicker.DF.format(data);
        if (tv_inspect_reserve_date != null) {
            tv_inspect_reserve_date.setText(tag);
        }
    }

    @Override
    public void onRefreshStationListSuccess(List<InspectStation> stationList, long totalCount) {
        // Auto-selects the first station, which starts its service request. An empty list or a
        // zero total hides both boxes and clears station and service, so submit stops.
        if(stationList!=null&&totalCount>0){
            mSelectedStaion=stationList.get(0);
            showInspectStation(mSelectedStaion);
        }else {
            Util.showToast(this, "抱歉，当前省市没有合作的检测站");
            ll_inspect_station_box.setVisibility(View.GONE);
            mSelectedStaion=null;
            ll_inspect_service_box.setVisibility(View.GONE);
            mSelectedService=null;
        }

    }

    private void showInspectStation(InspectStation inspectStation){
        // Null is ignored. The distance is parsed from the station's text and shown only when a
        // fix exists: above 1000 m in kilometres (1534 gives "1.53Km"), otherwise in metres (1000
        // gives "1000m").
        if(inspectStation!=null){
            ll_inspect_station_box.setVisibility(View.VISIBLE);
            tv_inspect_station_name.setText(inspectStation.getName());
            tv_inspect_station_address.setText(inspectStation.getAddress());
            if(currentLocation!=null){
                tv_inspect_station_distance.setVisibility(View.VISIBLE);
                double distance = Double.valueOf(inspectStation.getDistance());
                String  distanceText;
                if(distance > 1000) {
                    distanceText = FORMAT.format(distance / 1000D)+"Km";
                } else {
                    distanceText = FORMAT.format(distance)+"m";
                }
                tv_inspect_station_distance.setText(distanceText);
            }else {
                tv_inspect_station_distance.setVisibility(View.GONE);
            }
            //检测站产品服务
            reserveInspectPresenter.getProductServiceList(inspectStation.getId(),curPage,"0");

        }
    }

    private void showInspectService(ProductService productService) {
        // Shows the service name and shows the whole-course row only for a non-zero whole-course
        // charge, then resets to half-course. setAgentModel(1) is called directly because
        // setChecked(false) fires onCheckedChanged only when the box was checked.
        if (productService != null) {
            ll_inspect_service_box.setVisibility(View.VISIBLE);
            tv_inspect_service_name.setText(productService.getProductService());
            //展示服务模式
            productService.getHalfwayServiceCharge();
            if(productService.getWholeCourseServiceCharge()!=0){
                ll_service_mode_all.setVisibility(View.VISIBLE);
            }else{
                ll_service_mode_all.setVisibility(View.GONE);
            }
            //默认是半程
            rb_inspect_service_all.setChecked(false);
            submitOrder.setAgentModel(1);
        }
    }

    @Override
    public void onRefreshStationListFailed(int code, String msg) {
        // Failure clears both station and service, the same as the empty-list branch.
        Util.showToast(this, msg);
        ll_inspect_station_box.setVisibility(View.GONE);
        mSelectedStaion=null;
        ll_inspect_service_box.setVisibility(View.GONE);
        mSelectedService=null;
    }

    @Override
    public void onRefreshServiceListSuccess(List<ProductService> serviceList, long totalCount) {
        // Auto-selects the first service; an empty list or a zero total clears the service, so
        // submit stops.
        if (serviceList != null && totalCount > 0) {
            mSelectedService = serviceList.get(0);
            showInspectService(mSelectedService);
        } else {
            Util.showToast(this, "该审车站没有相关产品服务");
            ll_inspect_service_box.setVisibility(View.GONE);
            mSelectedService=null;
        }
    }

    @Override
    public void onRefreshServiceListFailed(int code, String msg) {
        // Clears only the service; the station stays selected.
        Util.showToast(this, msg);
        ll_inspect_service_box.setVisibility(View.GONE);
        mSelectedService=null;
    }


    /**
     * Runs on the main thread when an order submission is posted, closing this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSubmitSuccess(OnOrderSubmitSuccess success){
        finish();
    }

    /**
     * Creates the dialog once at full screen width and reuses it; each call moves its marker to
     * the given point, and a confirmed position arrives in onSwitchNewPCDSuccess.
     */
    private void showPositionConfirmDlg(double lat, double lng) {
        if (positionConfirmDlg == null) {
            positionConfirmDlg = new AutoPositionConfirmDlg(this);
            positionConfirmDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            positionConfirmDlg.setListener(this);
        }
        LatLng markerLatLng = new LatLng(lat, lng);
        positionConfirmDlg.show(markerLatLng);
    }

    @Override
    public void onSwitchNewPCDSuccess(MyLocation myLocation) {
        PCAItem province = new PCAItem();//省
        province.setId(myLocation.getpCode());
        province.setName(myLocation.getP());
        PCAItem city = new PCAItem();//市
        city.setId(myLocation.getcCode());
        city.setName(myLocation.getC());
        PCAItem county = new PCAItem();//县
        county.setId(myLocation.getdCode());
        county.setName(myLocation.getD());
        String add=myLocation.getAddress();
        // Takes the confirmed address and coordinates, reloads stations from page 1 with its city
        // and province codes, and in whole-course mode writes them into the order.
        selectedAddress= add;

        selectedLat = myLocation.getLat();
        selectedLng =myLocation.getLng();

        reserveInspectPresenter.getStationList(myLocation.getcCode(),myLocation.getpCode(),selectedLat+"",selectedLng+"", 1);
        tv_inspect_reserve_address.setText(selectedAddress);

        if(submitOrder.getAgentModel()==2){
            //全程代办
            submitOrder.setAddress(selectedAddress);
            submitOrder.setLatitude(myLocation.getLat());
            submitOrder.setLongitude(myLocation.getLng());
        }
    }

    /**
     * POI搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Non-success codes are ignored without a message. A result whose query is not the current
        // one is dropped, so an older search cannot overwrite a newer one; the first POI becomes
        // the address and reloads stations by its city and province codes.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    if (result.getPois().size() > 0) {
                        poiItem = result.getPois().get(0);

                        selectedAddress = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getSnippet();
                        tv_inspect_reserve_address.setText(selectedAddress);
                        selectedLat = poiItem.getLatLonPoint().getLatitude();
                        selectedLng = poiItem.getLatLonPoint().getLongitude();
                        reserveInspectPresenter.getStationList(poiItem.getCityCode(),poiItem.getProvinceCode(),selectedLat+"",selectedLng+"", 1);
                        tv_inspect_reserve_address.setText(selectedAddress);

                        if(submitOrder.getAgentModel()==2){
                            //全程代办
                            submitOrder.setAddress(selectedAddress);
                            submitOrder.setLatitude(poiItem.getLatLonPoint().getLatitude());
                            submitOrder.setLongitude(poiItem.getLatLonPoint().getLongitude());
                        }

                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * These view callbacks have empty bodies, so station matching, yearly checks, order
     * submission, tags, load-more pages and single-product results have no effect on this screen.
     */
    @Override
    public void onMatchStationsSuccess(List<CheckStation> list, LatLng latLng) {

    }

    @Override
    public void onMatchStationsFailed(String s, String message) {

    }

    @Override
    public void onYearlyCheckSuccess(YearlyCheckResponse yearlyCheckResponse) {

    }

    @Override
    public void onYearlyCheckFailed(String s, YearlyCheckResponse yearlyCheckResponse) {

    }

    @Override
    public void onOrderSubmitSuccess(MemberOrderSubmitResult memberOrderSubmitResult) {

    }

    @Override
    public void onOrderSubmitFailed(int i, String msg) {

    }

    @Override
    public void onGetProductTagListSuccess(List<ProductServiceTag> list) {

    }

    @Override
    public void onGetProductTagListFailed(int i, String s) {

    }

    @Override
    public void onLoadMoreStationListSuccess(List<InspectStation> list, long l) {

    }

    @Override
    public void onLoadMoreStationListFailed(int i, String s) {

    }

    @Override
    public void onLoadMoreServiceListSuccess(List<ProductService> list, long l) {

    }

    @Override
    public void onLoadMoreServiceListFailed(int i, String s) {

    }

    @Override
    public void onGetProductSuccess(ProductService productService) {

    }

    @Override
    public void onGetProductFailed(int i, String s) {

    }

    /**
     * Continues the path that onSubmit started with checkCarOrder, building and handing on the
     * order.
     */
    @Override
    public void onCheckOrderByCarSuccess() {
        //验证 车辆是否能 下单  可以下单
        sendOrderInfo();
    }

    @Override
    public void onCheckOrderByCarFailed(int code, String msg) {
        //1.该车牌已下单,但未支付,是否继续!
        //2.订单已支付
        if(code==1){
            // For code 1, OK builds the order and cancel backs out of the screen. Codes 2 and
            // others clear the requesting flag and show a snackbar, the last one with the server
            // message.
            if (orderTipDlg == null) {
                orderTipDlg = new OrderTipDlg(getActivity());
                orderTipDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
                orderTipDlg.setClickListener(new OnDialogClickListener() {
                    @Override
                    public void onOk() {
                        sendOrderInfo();
                    }
                    @Override
                    public void onCancel() {
                        if(getActivity()!=null){
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
            orderTipDlg.show("继续", "否", "该车牌已下单,但未支付,是否继续下单?");
        }else if (code==2){
            submitOrder.setRequesting(false);
            onOperateTip("该车牌已下单并已支付,请选择其它车牌下单!", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            submitOrder.setRequesting(false);
            onOperateTip(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * Builds one indefinite snackbar on drawer_layout once, with the main-colour background, white
     * text and an empty action. Later calls swap in any given action listener and replace the
     * text, so one tip bar is reused.
     */
    protected void onOperateTip(String message, View.OnClickListener listener) {
        if (tipBar == null) {
            tipBar = Snackbar.make(drawer_layout, "", Snackbar.LENGTH_INDEFINITE);
            View view = tipBar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
            tipBar.setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (listener != null) {
            tipBar.setAction("知道了", listener);
        }
        tipBar.setText(message);
        tipBar.show();
    }

    /**
     * Launches this screen with previous-order extras; with null lastOrderId, submit goes through
     * the per-plate order check.
     */
    public static void startThis(Context context, String lastOrderId, String practicalMoney, String state,
                                 String lastOrderNo) {
        Intent intent=new Intent(context,UIInspectActivity.class);
        intent.putExtra("lastOrderId",lastOrderId);
        intent.putExtra("practicalMoney",practicalMoney);
        intent.putExtra("state",state);
        intent.putExtra("lastOrderNo",lastOrderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked selects whole-course (2) with a cyan label; unchecked selects half-course (1)
        // with a faded label.
        if(b){
            submitOrder.setAgentModel(2);
            tv_service_mode_all.setTextColor(getResources().getColor(R.color.cyan));

        }else {
            submitOrder.setAgentModel(1);
            tv_service_mode_all.setTextColor(getResources().getColor(R.color.alpha50));
        }
    }
}
