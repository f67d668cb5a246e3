/*
 * Shows the details of one parking lot whose id arrives in the launching Intent, along with its
 * photo strip, its bookmark and booking controls, a distance from the user, navigation and a list
 * of nearby places. onCreate builds the views first, starts a one-shot location fix, and then
 * fires two POST requests: the lot details feed pageRefresh, and the photos go through the
 * Handler. pageRefresh stores the lot's coordinates in mEndLat/mendLon, which the category radio
 * groups later use for nearby-place searches whose results come back through onPoiSearched and the
 * same Handler. The current position and city come from onLocationChanged and otherwise keep their
 * starting values.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParkInfoAdapter;
import com.elvetor.boxunparking.adapter.ParkPicListAdapter;
import com.elvetor.boxunparking.amap.GPSNaviActivity;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.fragment.HomeFragment;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.model.ParkPictureModel;
import com.elvetor.boxunparking.model.ReserveInfoModel;
import com.elvetor.boxunparking.uiview.activity.UIImage;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 停车场详情页面
 */
public class ParkInfoActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Message codes for the Handler: the first carries a ParkPictureModel for the photo strip, the
     * second carries the list of PoiItem search results.
     */
    private static final int REFRESH_PIC_LIST = 1;
    private static final int REFRESH_CONTENT_LIST = 2;
    private RecyclerView bannerListView;
    private ParkPicListAdapter bannerAdapter;
    private TextView priceTipsView;
    private TextView priceView;
    private TextView nameView;
    private ImageView parkPicView;
    private ImageView reserveLink;
    private ImageView favorited;
    private ImageView unFavorite;
    private TextView parkCountView;
    private TextView addressView;
    private TextView distanceView;
    private TextView payTyeView;
    private TextView totalParkCountView;
    private TextView parkTypeView;
    private LinearLayout topPageBox;
    private View headSectionView;
    // 定位
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Starting position and city, used until onLocationChanged overwrites them. They are also
     * restored when the location callback gets null, so distance and navigation always have a
     * start point.
     */
    private double mCurrentLat = 26.639838;
    private double mCurrentLon = 106.646391;
    private String city = "贵阳市";
    private PoiSearch.Query queryNear;
    private String parkId;
    /**
     * Park coordinates stay 0 until pageRefresh parses them from the lot details. A category
     * switch made before then searches around 0,0.
     */
    private double mEndLat = 0;
    private double mendLon = 0;
    private TextView topTitleView;
    private ParkInfoAdapter mAdapter;
    private RecyclerView listView;
    private RadioGroup sectionBar;
    private RadioButton foodMenu;
    private RadioButton hotelMenu;
    private RadioButton shopingMenu;
    private RadioButton placeMenu;
    private View navView;
    /**
     * Backing list shared with bannerAdapter. The Handler edits this list in place, so it must
     * never be replaced by a new list, or the adapter would stop seeing updates.
     */
    private List<ParkPictureModel.ParkPhoto> parkPhotos = new ArrayList<>();
    private View headView;
    /**
     * Backing list shared with mAdapter for nearby places. Like parkPhotos, it is cleared and
     * refilled in place.
     */
    private List<PoiItem> datas = new ArrayList<>();
    private RadioGroup itemBar;
    private RadioButton itemFood;
    private RadioButton itemHotel;
    private RadioButton itemShoping;
    private RadioButton itemPlace;
    private ImageView disReseveLink;
    LinearLayoutManager manager;
    private View sectionView;
    /**
     * Screen height and width in pixels, read in initUI, used to size the photo box and the empty
     * view.
     */
    private int sh;
    private int sw;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_info);

        // May be null or empty. In that case no request is made and the page keeps only its
        // inflated layout.
        parkId = getIntent().getStringExtra("parkId");
        initUI();
        initLocation();

        // initUI must run before these requests, because their callbacks write into the header
        // views and adapters it creates.
        if (!TextUtils.isEmpty(parkId)){
            getParkInfo(parkId);
            getParkPic(parkId);
        }
    }

    private void initUI() {

        // Sizes come from HomeFragment helpers, so this page uses the same pixel measures as the
        // home screen.
        sw = (int) HomeFragment.getWidthInPx(this);
        sh = (int) HomeFragment.getHeightInPx(this);

        topTitleView = (TextView) findViewById(R.id.tv_park_name_title);
        navView = findViewById(R.id.park_info_section_view);
        sectionBar = (RadioGroup) findViewById(R.id.rg_park_near_content);
        // One listener instance serves both sectionBar and itemBar. The two groups hold buttons
        // with the same ids, which lets a single switch drive both.
        SectionBarCheckListener sectionListener = new SectionBarCheckListener();
        sectionBar.setOnCheckedChangeListener(sectionListener);
        foodMenu = (RadioButton) findViewById(R.id.rb_type_food);
        hotelMenu = (RadioButton) findViewById(R.id.rb_type_hotel);
        shopingMenu = (RadioButton) findViewById(R.id.rb_type_shopping);
        placeMenu = (RadioButton) findViewById(R.id.rb_type_scenic);

        // The header is inflated with no parent. The adapter later places it as a list row through
        // setHeadView, so it scrolls with the content.
        headView = LayoutInflater.from(this).inflate(R.layout.park_info_head_view, null);
        parkPicView = (ImageView) headView.findViewById(R.id.iv_park_picture);
        nameView = (TextView) headView.findViewById(R.id.tv_park_name);
        reserveLink = (ImageView) headView.findViewById(R.id.iv_reserve);
        disReseveLink = (ImageView) headView.findViewById(R.id.iv_reserve_no);
        favorited = (ImageView) headView.findViewById(R.id.iv_collect);
        unFavorite = (ImageView) headView.findViewById(R.id.iv_collect_no);
        parkCountView = (TextView) headView.findViewById(R.id.tv_remaining_park_num);
        distanceView = (TextView) headView.findViewById(R.id.tv_distance);
        priceView = (TextView) headView.findViewById(R.id.tv_price);
        priceTipsView = (TextView) headView.findViewById(R.id.tv_park_price_tips);
        payTyeView = (TextView) headView.findViewById(R.id.tv_pay_type);
        totalParkCountView = (TextView) headView.findViewById(R.id.tv_park_num);
        parkTypeView = (TextView) headView.findViewById(R.id.tv_park_type);
        addressView = (TextView) headView.findViewById(R.id.tv_park_address);
        // mInfo is read when the tap happens, not now. A tap before the details load passes a null
        // ListBean to ParkMapActivity.
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParkInfoActivity.this, ParkMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ListBean",mInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        headSectionView = headView.findViewById(R.id.ll_industry_selection_tips);
        topPageBox = (LinearLayout) headView.findViewById(R.id.ll_industry_selection);
        LinearLayout.LayoutParams boxParam = (LinearLayout.LayoutParams) topPageBox.getLayoutParams();
        // The photo box height is a fixed 34:75 ratio of screen width, in integer math: a 1080 px
        // wide screen gives 1080*34 = 36720, and 36720/75 = 489 px, with the fraction dropped.
        boxParam.height = sw * 34/75;

        bannerListView = (RecyclerView) headView.findViewById(R.id.pic_list_view);
        // The photo strip scrolls sideways, one ParkPicListAdapter item per photo.
        LinearLayoutManager m = new LinearLayoutManager(this);
        m.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerListView.setLayoutManager(m);

        bannerAdapter = new ParkPicListAdapter(this, parkPhotos);
        bannerListView.setAdapter(bannerAdapter);

        // A second copy of the category bar, placed inside the list as a section row. navView is
        // the copy that stays fixed outside the list.
        sectionView = LayoutInflater.from(this).inflate(R.layout.park_info_section_view, null);
        itemBar = (RadioGroup) sectionView.findViewById(R.id.rg_park_near_content);
        // The in-list bar and the fixed bar share the listener, so picking a category in either
        // one reaches the same search.
        itemBar.setOnCheckedChangeListener(sectionListener);
        itemBar.setOnCheckedChangeListener(sectionListener);
        itemFood = (RadioButton) sectionView.findViewById(R.id.rb_type_food);
        itemHotel = (RadioButton) sectionView.findViewById(R.id.rb_type_hotel);
        itemShoping = (RadioButton) sectionView.findViewById(R.id.rb_type_shopping);
        itemPlace = (RadioButton) sectionView.findViewById(R.id.rb_type_scenic);
        emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null);

        // The scroll listener reads manager, which is only assigned a few lines below. This works
        // because onScrolled cannot fire before the adapter is attached at the end of initUI.
        listView = (RecyclerView) findViewById(R.id.rv_near_content_list);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fixed category bar appears once the first visible position is 1 or more,
                // meaning the first row has scrolled away. It is hidden again while position 0 is
                // at the top, so only one category bar is ever visible.
                int firstVisible = manager.findFirstVisibleItemPosition();
                if (firstVisible >= 1 ){
                    if (navView.getVisibility() != View.VISIBLE){
                        navView.setVisibility(View.VISIBLE);
                    }
                }else if (firstVisible <=1){
                    if (navView.getVisibility() == View.VISIBLE){
                        navView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // This same manager instance is the one queried in onScrolled.
        manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);

        // The adapter is given the header, the section row and the empty view. It renders datas
        // below them and falls back to emptyView, as ParkInfoAdapter decides.
        mAdapter = new ParkInfoAdapter(this, datas);
        mAdapter.setHeadView(headView);
        RecyclerView.LayoutParams sectionParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, HomeFragment.dip2px(this,34));
        sectionView.setLayoutParams(sectionParams);
        mAdapter.setSectionView(sectionView);
        // The empty view fills the screen height left below a 34dp section row and a 300dp header
        // area. For example, if dip2px returned 102 and 900 on a 1920 px screen, the empty view
        // would be 1920 - 1002 = 918 px tall.
        int topHeight = sectionParams.height + HomeFragment.dip2px(this,300);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, sh - topHeight);
        emptyView.setLayoutParams(layoutParams);
        mAdapter.setEmptyView(emptyView);

        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_park_info_back)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_park_info_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化位置
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        // Fixes are delivered to onLocationChanged on this activity.
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // startLocation is only called after the fine and coarse location permissions are granted.
        // With setOnceLocation(true), that yields a single onLocationChanged call. On denial the
        // defaults remain and a toast is shown.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            //启动定位
                            mLocationClient.startLocation();
                        } else {
                            UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                        }
                    }
                });
    }

    /**
     * Last lot details loaded by getParkInfo, set before pageRefresh runs. It is passed as the
     * ListBean extra to ParkMapActivity.
     */
    private MarkerModel.ListBean mInfo;

    /**
     * Fills every header view from one ListBean, wires the header's click handlers around that
     * bean, then starts the first nearby search. It runs once for each successful details
     * response.
     */
    private void pageRefresh(final MarkerModel.ListBean listBean) {
        // lnglat is "longitude,latitude" with one comma. For "106.6,26.6", index is 5, so the
        // longitude is "106.6" and the latitude is "26.6". A value with no comma or non-numeric
        // parts throws here.
        String lnglat = listBean.getLnglat();
        int index = lnglat.indexOf(",");
        double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        double endlng = Double.parseDouble(lnglat.substring(0, index));
        // Saved to fields so later category switches in SectionBarCheckListener search around the
        // lot rather than the user.
        mEndLat = endlat;
        mendLon = endlng;
        topTitleView.setText(listBean.getParkname());
        nameView.setText(listBean.getParkname());

        // Images fall back to the launcher icon when the URL is empty or loading fails. They are
        // cached in memory and on disk, and drawn with 5 px rounded corners.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)//url为空时的默认图片
                .showImageOnFail(R.mipmap.ic_launcher)//加载错误时的默认图片
                .cacheInMemory(true)
                .cacheOnDisc(true)//对从网络上抓取过来的图片进行内存和本地磁盘缓存
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
        // The lot image is the server's file named by getUrl(), shown whole by UIImage on a tap.
        ImageLoader.getInstance().displayImage(ConstantUtil.DOWNLOAD_URL + listBean.getUrl(), parkPicView, options);
        parkPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkInfoActivity.this, UIImage.class);
                intent.putExtra(UIImage.URL, ConstantUtil.DOWNLOAD_URL + listBean.getUrl());
                startActivity(intent);
            }
        });

        // The booking button and its greyed-out twin are mutually exclusive, with exactly one
        // visible. Only showStatus "1" counts as bookable, and null is treated as not bookable.
        if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
            reserveLink.setVisibility(View.VISIBLE);
            disReseveLink.setVisibility(View.GONE);
        } else {
            reserveLink.setVisibility(View.GONE);
            disReseveLink.setVisibility(View.VISIBLE);
        }

        disReseveLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showToastSafe("该停车场暂不支持预约...");
            }
        });

        //预约
        reserveLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being logged in means a non-empty stored user id. Without one the user is sent
                // to LoginActivity, and no request is made.
                String userid = SharedpreferenceUtils.getString(ParkInfoActivity.this, ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(ParkInfoActivity.this, LoginActivity.class));
                } else {
                    // Bookability is checked again at tap time, and a lot id is also required,
                    // before the booking data request is sent.
                    if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1") && !TextUtils.isEmpty(listBean.getId())) {
                        loadParkReserveInfo(listBean.getId(), listBean.getParkname(), listBean.getRemainparknum(), listBean.getPrice());
                    } else {
                        UIUtils.showToastSafe("该停车场暂不支持预约...");
                    }
                }
            }
        });
        if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
            reserveLink.setVisibility(View.VISIBLE);
            disReseveLink.setVisibility(View.GONE);
        } else {
            reserveLink.setVisibility(View.GONE);
            disReseveLink.setVisibility(View.VISIBLE);
        }

        // The bookmark state is only fetched for a logged-in user. Otherwise both icons keep their
        // layout visibility.
        String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        if (!TextUtils.isEmpty(userID)) {
            isCollect(favorited, unFavorite, listBean.getId());
        }

        unFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedpreferenceUtils.getSp(ParkInfoActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(ParkInfoActivity.this, LoginActivity.class));
                } else {
                    //收藏
                    collect(listBean.getId(), favorited, unFavorite);
                }
            }
        });

        favorited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedpreferenceUtils.getSp(ParkInfoActivity.this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(userid)) {
                    UIUtils.showToastSafe("您还没有登录,请先登录...");
                    startActivity(new Intent(ParkInfoActivity.this, LoginActivity.class));
                } else {
                    //取消收藏
                    cancleCollect(listBean.getId(), favorited, unFavorite);
                }
            }
        });

        // The distance uses whatever position is known when the details arrive. If the location
        // fix has not come back yet, the starting coordinates are used.
        LatLng latLng1 = new LatLng(mCurrentLat, mCurrentLon);
        LatLng latLng2 = new LatLng(endlat, endlng);
        float Tdistance = AMapUtils.calculateLineDistance(latLng1, latLng2);

        // Under 1 km the distance is shown in metres, otherwise in km, both rounded half-up to 2
        // decimals. For example, 850.126 m shows as 850.13m, and 2345.678 m becomes 2.345678 and
        // then 2.35km. Going through float can add small binary errors before rounding.
        if (Tdistance / 1000 < 1) {
            BigDecimal b = new BigDecimal(Tdistance);
            float lastdistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distanceView.setText("距离" + lastdistance + "m");
        } else {
            float lastDiatance = Tdistance / 1000;
            BigDecimal b = new BigDecimal(lastDiatance);
            float Ldistance = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distanceView.setText("距离" + Ldistance + "km");
        }

        // Both lines come from format strings in resources. The free time and the price are placed
        // into their placeholders by String.format.
        String feeScale = UIUtils.getResources().getString(R.string.park_fee_scale_tips);
        String feeScaleTips = String.format(feeScale,listBean.getFreeTime());
        priceTipsView.setText(feeScaleTips);
        String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);
        String priceTips = String.format(price,listBean.getPrice());
        priceView.setText(priceTips);
        // Payment type follows the same showStatus "1" rule as booking: online payment with the
        // online color, or the plain font color otherwise.
        if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
            payTyeView.setText("在线支付");
            payTyeView.setTextColor(UIUtils.getColor(R.color.pay_type_online));
        } else {
            payTyeView.setText("非在线支付");
            payTyeView.setTextColor(UIUtils.getColor(R.color.normal_font_color));
        }
        totalParkCountView.setText("总车位："+listBean.getParknum());
        addressView.setText(listBean.getAddress());
        if (!TextUtils.isEmpty(listBean.getRemainparknum())){
            parkCountView.setText("" + listBean.getRemainparknum());
        }
        // Lot type codes "1" through "7" map to fixed labels. Any other code gets the same label
        // as "7".
        if (listBean.getParktype().equals("1")) {
            parkTypeView.setText("机关");
        }else if (listBean.getParktype().equals("2")) {
            parkTypeView.setText("医院");
        }else if (listBean.getParktype().equals("3")) {
            parkTypeView.setText("CBD");
        }else if (listBean.getParktype().equals("4")) {
            parkTypeView.setText("交通枢纽");
        }else if (listBean.getParktype().equals("5")) {
            parkTypeView.setText("小区");
        }else if (listBean.getParktype().equals("6")) {
            parkTypeView.setText("游乐场");
        }else if (listBean.getParktype().equals("7")) {
            parkTypeView.setText("其他");
        }else {
            parkTypeView.setText("其他");
        }

        // Navigation targets the parsed lot coordinates captured in this closure, not the fields,
        // so it always uses this bean's position.
        headView.findViewById(R.id.iv_nagative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigater(endlat,endlng);
            }
        });

        // Food is chosen as the starting category in the in-list bar, and a food search is started
        // right away around the lot.
        itemFood.setChecked(true);
        searchParkNear("美食",city,endlat,endlng);

    }

    /**
     * Builds one AMap POI query for a category label, limited to a 2 km circle around the given
     * point, and starts it without blocking. Results arrive later in onPoiSearched. Only the four
     * button labels compared below set a new query.
     */
    private void searchParkNear(String type, String city, double lat, double lng) {
        // Each label maps to an AMap POI category code with an empty keyword. city sets the
        // query's region and comes from the latest location fix.
        if (type.equals("景点")){
            queryNear = new PoiSearch.Query("", "110000",city);
        }else if (type.equals("酒店")){
             queryNear = new PoiSearch.Query("", "100000",city);
        }else if (type.equals("购物")){
             queryNear = new PoiSearch.Query("", "060000",city);
        }else if (type.equals("美食")){
             queryNear = new PoiSearch.Query("", "050000",city);
        }
        //keyWord表示搜索字符串，第二个参数表示POI搜索类型，二者选填其一，市code表示POI搜索区域，这里可以传空字符串，空字符串代表全国在全国范围内进行搜索
        queryNear.setPageSize(18);// 设置每页最多返回多少条poiitem
        queryNear.setPageNum(0);//设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, queryNear);
        // The circle is centred on the lot's coordinates, not on the user.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng),
                2000));//设置搜索区域为以该点为圆心、半径2000米的范围
        poiSearch.setOnPoiSearchListener(this);
        // Each call sends a new request. If responses arrive out of order, the last one to arrive
        // fills the list.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 发起导航
     *
     * @param endlat 终点纬度
     * @param endlng 终点经度
     */
    private void navigater(double endlat, double endlng) {
        // The URI asks the AMap app to navigate to the lot. setPackage ties the Intent to that
        // app, so it is only started after the install check.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "高德地图" + "&lat=" + endlat + "&lon=" + endlng + "&dev=" + 0 + "&style=" + 2));
        intent.setPackage("com.autonavi.minimap");
        if (UIUtils.isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else if (UIUtils.isInstallByread("com.baidu.BaiduMap")) {
            try {
                intent = Intent.getIntent("intent://map/navi?location=" + endlat + "," + endlng + "&type=TIME" + "&src=thirdapp.navi.hndist.sydt" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // The in-app route needs non-zero start and end coordinates. If any is 0 the method
            // does nothing.
            if (mCurrentLon != 0.0 && mCurrentLat != 0.0 && endlat != 0 && endlng != 0) {
                Intent navintent = new Intent(this, GPSNaviActivity.class);
                navintent.putExtra("startLat", mCurrentLat);
                navintent.putExtra("startLon", mCurrentLon);
                navintent.putExtra("endLat", endlat);
                navintent.putExtra("endLon", endlng);
                startActivity(navintent);
            }
        }
    }

    /**
     * 通过停车场id获取停车场详情
     *
     * @param parkId
     */
    private void getParkInfo(String parkId) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PARKID_PARK_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkid", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissProgressDialog();
                    Log.d(getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    Log.d(getPackageName(), response);
                    // The response is parsed with Gson into MarkerModel. Only the first list entry
                    // is used, and an empty or null list shows the server's message instead.
                    MarkerModel parkInfo = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                    if (parkInfo.getList() != null && parkInfo.getList().size() > 0) {
                        MarkerModel.ListBean info = parkInfo.getList().get(0);
                        // mInfo is set before pageRefresh so the address click handler can pass it
                        // on.
                        mInfo = info;
                        pageRefresh(info);
                    } else {
                        UIUtils.showToastSafe(parkInfo.getMessage());
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Gets the booking rules for a lot and opens ReserveInfoActivity with them plus the lot name,
     * free spaces, price and id passed in from pageRefresh.
     */
    private void loadParkReserveInfo(final String parkId, final String parkName, final String remainParkNum, final String price) {
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_RESERVE_INFO_URL;
            OkHttpUtils.post().url(url).addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    Log.d(getPackageName(), response);
                    ReserveInfoModel reserveInfoModel = (ReserveInfoModel) GsonUtils.jsonToBean(response, ReserveInfoModel.class);
                    // Only the state "success" counts as a success. Any other state, including
                    // null, shows the server message.
                    if (reserveInfoModel.getState() != null && reserveInfoModel.getState().equals("success")) {
                        // A success without booking manager data opens nothing and shows no
                        // message.
                        if (reserveInfoModel.getBookParkManager() != null) {
                            String bookNum = reserveInfoModel.getBookParkManager().getBookNumber();
                            String bookStartTime = reserveInfoModel.getBookParkManager().getBookStartTime();
                            String bookEndTime = reserveInfoModel.getBookParkManager().getBookEndTime();
                            String freeTime = reserveInfoModel.getBookParkManager().getFreeTime();
                            String cancelTime = reserveInfoModel.getBookParkManager().getCancelTime();
                            Intent intent = new Intent(UIUtils.getContext(), ReserveInfoActivity.class);
                            intent.putExtra("parkName", parkName);
                            intent.putExtra("FreeParking", remainParkNum);
                            intent.putExtra("Price", price);
                            intent.putExtra("ParkID", parkId);
                            intent.putExtra("bookNum", bookNum);
                            intent.putExtra("bookStartTime", bookStartTime);
                            intent.putExtra("bookEndTime", bookEndTime);
                            intent.putExtra("freeTime", freeTime);
                            intent.putExtra("cancelTime", cancelTime);
                            startActivity(intent);
                        }
                    } else {
                        String message = reserveInfoModel.getMessage();
                        UIUtils.showToastSafe(message);
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * 收藏
     *
     * @param id
     */
    private void collect(String id, final ImageView collect, final ImageView collectNo) {
        if (hasNetWork()) {
            String url = ConstantUtil.SET_COLLECT_URL;
            // The user id is read again here because the click handler already checked it. An
            // empty id would still be sent if this were called directly.
            String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userid).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    UIUtils.showToastSafe("网络连接错误，请稍后再试");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    // The literal comes first in equals, so a null state counts as failure instead
                    // of throwing.
                    if ("success".equals(model.getState())) {
                        collect.setVisibility(View.VISIBLE);
                        collectNo.setVisibility(View.GONE);
                        UIUtils.showToastSafe(model.getMessage());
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
     * 取消收藏
     */
    private void cancleCollect(String id, final ImageView collect, final ImageView collectNo) {
        if (hasNetWork()) {
            String url = ConstantUtil.CANCEL_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userID).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("cs", "---error--" + e.getMessage());
                    UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    if ("success".equals(model.getState())) {
                        collect.setVisibility(View.GONE);
                        collectNo.setVisibility(View.VISIBLE);
                        UIUtils.showToastSafe(model.getMessage());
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
     * 是否已收藏
     */
    private void isCollect(final ImageView collect, final ImageView collectNo, String parkid) {
        if (hasNetWork()) {
            String url = ConstantUtil.IS_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url).addParams("userId", userID).addParams("parkId", parkid).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    // Here "error" means not bookmarked, not a failed call. Any state other than
                    // "error" or "success" leaves the icons unchanged.
                    if ("error".equals(model.getState())) {
                        collectNo.setVisibility(View.VISIBLE);
                        collect.setVisibility(View.GONE);
                    } else if ("success".equals(model.getState())) {
                        collectNo.setVisibility(View.GONE);
                        collect.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    /**
     * 获取停车场轮播图
     */
    private void getParkPic(String parkId) {
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_PICTURE_URL;
            OkHttpUtils.post().url(url).addParams("parkId", parkId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(), e.toString());
                }

                @Override
                public void onResponse(String response) {
                    Log.d(getPackageName(), response);
                    ParkPictureModel parkPictureModel = (ParkPictureModel) GsonUtils.jsonToBean(response, ParkPictureModel.class);
                    // The model is passed through a Message, so the photo list is changed inside
                    // handleMessage.
                    Message msg = handler.obtainMessage();
                    msg.what = REFRESH_PIC_LIST;
                    msg.obj = parkPictureModel;
                    handler.sendMessage(msg);
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates it. Here that is the
     * thread running the activity's field setup, so both refreshes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PIC_LIST:
                    ParkPictureModel parkPictureModel = (ParkPictureModel) msg.obj;
                    // A null photo list hides both the label and the box. A non-null list, even an
                    // empty one, shows them.
                    if (parkPictureModel.getList() != null) {
                        parkPhotos.clear();
                        bannerAdapter.notifyDataSetChanged();
                        parkPhotos.addAll(parkPictureModel.getList());
                        headSectionView.setVisibility(View.VISIBLE);
                        topPageBox.setVisibility(View.VISIBLE);
                    } else {
                        headSectionView.setVisibility(View.GONE);
                        topPageBox.setVisibility(View.GONE);
                    }
                    break;
                case REFRESH_CONTENT_LIST:
                    // The previous search results are fully replaced, never appended, so switching
                    // categories shows only the newest results.
                    List<PoiItem> result = (ArrayList) msg.obj;
                    datas.clear();
                    datas.addAll(result);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stores the fix's position and city for later distance, navigation and search calls. A
        // null fix or a fix with an error code restores the starting values.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
        } else {
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        // 1000 is the code this listener accepts as success. With a null result nothing changes,
        // and any other code shows a failure toast and logs the code.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null) {
                Message msg = handler.obtainMessage();
                msg.what = REFRESH_CONTENT_LIST;
                msg.obj = poiResult.getPois();
                handler.sendMessage(msg);
            }
        } else {
            UIUtils.showToastSafe("检索周边失败");
            Log.d("boxunpark", "errorCode:" + errorCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Keeps the fixed bar and the in-list bar on the same category and starts a search for it. The
     * button's visible text picks the POI category in searchParkNear, so a changed label that no
     * longer matches one of the four values stops the category from switching.
     */
    class SectionBarCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
            switch (id) {
                case R.id.rb_type_food:
                    // Both groups are set to the same button. setChecked on a button that is
                    // already checked does nothing, so the two groups stop echoing each other
                    // after one round.
                    foodMenu.setChecked(true);
                    itemFood.setChecked(true);
                    searchParkNear(foodMenu.getText().toString().trim(), city, mEndLat, mendLon);
                    break;
                case R.id.rb_type_hotel:
                    hotelMenu.setChecked(true);
                    itemHotel.setChecked(true);
                    searchParkNear(hotelMenu.getText().toString().trim(), city, mEndLat, mendLon);
                    break;
                case R.id.rb_type_shopping:
                    shopingMenu.setChecked(true);
                    itemShoping.setChecked(true);
                    searchParkNear(shopingMenu.getText().toString().trim(), city, mEndLat, mendLon);
                    break;
                case R.id.rb_type_scenic:
                    placeMenu.setChecked(true);
                    itemPlace.setChecked(true);
                    searchParkNear(placeMenu.getText().toString().trim(), city, mEndLat, mendLon);
                    break;
                default:
                    break;
            }
        }
    }
}
