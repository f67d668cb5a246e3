/*
 * Shows nearby car parks on a map as markers whose colour reflects how many spaces are free, and
 * opens a detail card for the one tapped. The flow runs in a chain: location permission, then a
 * location fix, then the camera moves there, then the finished camera move asks the presenter for
 * parks in view, then its callbacks redraw the markers. Tapping a marker highlights it and asks
 * the presenter for that park's details, and the detail callback fills the bottom card. The card's
 * navigate button hands the destination to an installed map app. Two boolean flags keep only one
 * list request and one detail request in flight at a time.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.ParkInfo;
import com.elvetor.boxunparking.model.entity.singleton.AMP;
import com.elvetor.boxunparking.presenter.NearParkPresenter;
import com.elvetor.boxunparking.presenter.view.NearParkView;
import com.elvetor.boxunparking.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页地图展示停车场
 * 包名：com.elvetor.boxunparking.uiview.activity
 */

public class UIMapParkActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, NearParkView {

    /**
     * Message code posted to the base class handler to start or restart location, from startup,
     * from the locate button and after permission is granted.
     */
    private static final int REQUEST_LOCATION = 0X102;
    private TextureMapView map;
    private AMap aMap;
    private LinearLayout ll_map_location,ll_map_big,ll_map_small;
    /**
     * Last successful fix; only written in onLocationChanged.
     */
    private AMapLocation currentLocation;
    private AMapLocationClient client;
    /**
     * Stay 0.0 until the first location callback, so the location marker and card distances use
     * 0,0 before then.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private CardView ll_bottom_park;
    private NearParkPresenter nearParkPresenter;
    private String city;
    /**
     * Holds only the park markers, each carrying its ParkInfo as the marker object; the user's own
     * location marker is added to the map but not to this list.
     */
    private List<Marker> markerList=new ArrayList<>();
    private String curParkId;
    private RequestOptions options;
    private RequestManager manager;
    /**
     * True while an all-parks list request is pending; both list callbacks reset it, so camera
     * moves that finish during a request trigger no new request.
     */
    private boolean isload = false;
    /**
     * True while a park detail request is pending; marker taps still re-highlight icons but send
     * no second request until a detail callback clears it.
     */
    private boolean isDetailLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window enter and return transitions only exist from API 21, so older devices open
        // without the slide; entry slides in from the right, return slides out to the left, each
        // over 200 ms.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Slide slideEnter=new Slide();//进入动画
            slideEnter.setSlideEdge(Gravity.RIGHT);
            slideEnter.setDuration(200);
            getWindow().setEnterTransition(slideEnter);

            Slide slideExit=new Slide();//退出动画
            slideExit.setMode(Visibility.MODE_OUT);
            slideExit.setSlideEdge(Gravity.LEFT);
            slideExit.setDuration(200);
            getWindow().setReturnTransition(slideExit);
        }
        // Shared Glide options for the card photo: the launcher icon stands in while loading and
        // on error, and the image is requested at half size, cropped and cut to a circle.
        options = new RequestOptions()
                .placeholder(getResources().getDrawable(R.mipmap.ic_launcher))
                .error(R.mipmap.ic_launcher)
                .sizeMultiplier(0.5f)
                .centerCrop()
                .circleCrop()
                .dontAnimate();

        // The layout must be set before initUI, which looks up every view by id.
        setContentView(R.layout.activity_ui_map_park);
        initUI(savedInstanceState);
    }

    private void initUI(Bundle savedInstanceState) {
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        map = (TextureMapView) this.findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before init calls getMap on it.
        map.onCreate(savedInstanceState);
        ll_map_location=(LinearLayout) findViewById(R.id.ll_map_location);
        ll_map_big=(LinearLayout) findViewById(R.id.ll_map_big);
        ll_map_small=(LinearLayout) findViewById(R.id.ll_map_small);
        ll_bottom_park =(CardView) this.findViewById(R.id.ll_bottom_park);
        ll_map_location.setOnClickListener(this);
        ll_map_big.setOnClickListener(this);
        ll_map_small.setOnClickListener(this);

        // The presenter reports back through the NearParkView callbacks implemented below.
        nearParkPresenter=new NearParkPresenter(this,this);
        init();
        CameraUpdateFactory.zoomTo(3);
        // From API 21 location starts only after the permission request code 1002 comes back
        // through onPermission; on older versions the location message is posted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(1002, true);
        } else {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check keeps listeners and UI settings from being set twice if init runs again.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setCompassEnabled(false);//隐藏指北针
            aMap.getUiSettings().setZoomControlsEnabled(false);//去掉自带缩放按钮
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
        }
    }

    /**
     * Routes the zoom buttons, the locate button, which repeats the permission-then-locate chain
     * from initUI, and the back button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_map_big://放大
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ll_map_small://缩小
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.ll_map_location://定位
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    requestMyPermissions(1002, true);
                } else {
                    handler.sendEmptyMessage(REQUEST_LOCATION);
                }
                break;
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The client only exists once a location message has been handled, so it may still be null
        // here; it is stopped before being destroyed.
        if (client !=null){
            client.stopLocation();//停止定位
            client.onDestroy();//销毁定位客户端
        }
        // The map view is destroyed before the base class teardown, matching the order of the
        // other lifecycle forwards.
        map.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle: resumed after super here, paused before
        // super in onPause.
        map.onResume();
    }

    @Override
    public void onPause() {
        map.onPause();
        super.onPause();
    }
    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Only request code 1002, the one sent from initUI and the locate button, leads on to
        // location.
        if (requestCode == 1002) {
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
    }
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == REQUEST_LOCATION) {
            // The client is created and given this activity as listener once; later messages just
            // start it again.
            if (client == null) {
                client = AMP.getAmp().createClient();
                client.setLocationListener(this);
                client.startLocation();
            }else{
                client.startLocation();
            }
        }
    }
    /**
     * Picks the coordinates and city the park query will use, then jumps the camera there at zoom
     * 16; the finished camera move in turn triggers the park list request.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a usable fix; a null result or any other code falls through to
        // the fixed coordinates and city name below.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentLocation = aMapLocation;
            mCurrentLat = currentLocation.getLatitude();
            mCurrentLon = currentLocation.getLongitude();
            city=currentLocation.getCity();
        } else {
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city="贵阳市";
        }
        //定位的时候会请求一次
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat,mCurrentLon), 16.0f));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes the detail card and returns every park marker to its
        // unselected icon.
        ll_bottom_park.setVisibility(View.GONE);
        //执行地图上的停车场点击事件
        for (int i=0;i<markerList.size();i++){
            // Each marker's icon is rebuilt from its stored total and remaining counts, so the
            // colour follows the same ratio bands as getMarkerBitmap.
            ParkInfo parkInfo = (ParkInfo) markerList.get(i).getObject();
            String totalParkNum = parkInfo.getParknum();
            String remainParkNum = parkInfo.getRemainparknum();
            Bitmap markerBitmap = getMarkerBitmap(totalParkNum, remainParkNum, false);
            markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));

        }
    }

    /**
     * Highlights the tapped park and asks for its details; returning true tells the map the tap is
     * handled here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        ParkInfo curParkInfo= (ParkInfo) marker.getObject();
        //执行地图上的停车场点击事件
        for (int i=0;i<markerList.size();i++){
            ParkInfo parkInfo = (ParkInfo) markerList.get(i).getObject();
            String totalParkNum = parkInfo.getParknum();
            String remainParkNum = parkInfo.getRemainparknum();


            // Parks are matched by position, not by object: the clicked marker gets the pressed
            // icon, every other list marker gets the plain one.
            boolean equals = marker.getPosition().equals(markerList.get(i).getPosition());
            if (equals){
                Bitmap bitmap = getMarkerBitmap(totalParkNum, remainParkNum, true);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }else{
                Bitmap markerBitmap = getMarkerBitmap(totalParkNum, remainParkNum, false);
                markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
            }
        }
        //获取停车场详细信息
        //执行网络请求
        if (!isDetailLoad){
            // The detail request carries the tapped park's ParkInfo, and the callback hands it
            // back so the card can still show it if the request fails.
            nearParkPresenter.getParkInfo(curParkInfo);
            isDetailLoad = true;
        }
        return true;
    }



    /**
     * Nothing happens while the camera is still moving; work starts only when the move ends.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Both corners come from the current view size, so the query covers what is on screen
        // after each pan or zoom.
        LatLng centerPoint = getMapCenterPoint();//屏幕中心经纬度
        LatLng rightTopPoint = getMapLeftPoint();//左上角经纬度
        //获得可视范围内所有停车场列表信息
        //执行网络请求
        if (!isload){
            // Coordinates go out as strings in longitude, latitude order, for the centre first and
            // then the top-left corner.
            nearParkPresenter.getAllParkList(city,""+centerPoint.longitude,""+centerPoint.latitude,""+rightTopPoint.longitude,""+rightTopPoint.latitude);
            isload = true;
        }
    }

    @Override
    public void getNearParkSuccess(List<ParkInfo> parkList) {
        // The flag is cleared before the null check so a null list still allows the next camera
        // move to request again.
        isload = false;
        if (parkList!=null){
            setMark(parkList);
        }
    }

    @Override
    public void getNearParkFailed(String errCode, String errInfo) {
        // Failures also clear the flag so the next camera move can retry, and show the server's
        // message.
        isload = false;
        Util.showToast(this,errInfo);
    }

    @Override
    public void getAllParkSuccess(List<ParkInfo> parkList) {
        isload = false;
        if (parkList!=null){
            setMark(parkList);
        }
    }

    @Override
    public void getAllParkFailed(String errCode, String errInfo) {
        isload = false;
        Util.showToast(this,errInfo);
    }

    @Override
    public void getParkSuccess(ParkInfo parkInfo, List<ParkInfo> parkList) {
        // Clears the detail guard so the next marker tap can request again.
        isDetailLoad = false;
        if (parkInfo !=null){
            // When the list is not empty, its first entry's remaining count replaces the one on
            // the tapped park before the card is drawn.
            if (parkList!=null&&parkList.size()>0){
                parkInfo.setRemainparknum(parkList.get(0).getRemainparknum());
            }
            showBottomView(parkInfo);
        }
    }

    @Override
    public void getParkFailed(ParkInfo parkInfo, String errCode, String errInfo) {
        // On failure the card still opens with the data already held by the marker, instead of
        // leaving the tap with no result.
        isDetailLoad = false;
        LogUtils.e(errInfo);
        if (parkInfo!=null){
            showBottomView(parkInfo);//获取停车场失败
        }
    }

    /**
     * 获取当前屏幕中心经纬度
     * @return
     */
    private LatLng getMapCenterPoint() {
        // The view's own edges give its width and height; the centre point is then in coordinates
        // relative to the view, which is what fromScreenLocation expects.
        int left = map.getLeft();
        int top = map.getTop();
        int right = map.getRight();
        int bottom = map.getBottom();
        // This is half the view's size, relative to the view. For example, with a width of 1080,
        // x is 540.
        int x = (int) ((right - left) / 2);		//获取中心点的屏幕坐标的x坐标
        int y = (int) ((bottom - top) / 2);		//获取中心点的屏幕坐标的y坐标
        return aMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    /**
     * 获取当前屏幕左上角经纬度
     * @return
     */
    private LatLng getMapLeftPoint() {
        // Only x and y at 0,0 are used; the top-left of the view is mapped to a map coordinate.
        int left = map.getLeft();
        int top = map.getTop();
        // The top-left corner is the point 0,0 relative to the view.
        int x = 0;
        int y = 0;
        return aMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    /**
     * 向地图添加marker
     */
    private void setMark(List<ParkInfo> parkList) {
        if (null == parkList) {
            return;
        }
        // clear removes every overlay, including the location marker, which is why that marker is
        // added again straight after.
        aMap.clear();
        LatLng locationLatLng = new LatLng(mCurrentLat, mCurrentLon);
        aMap.addMarker(new MarkerOptions()
                .position(locationLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_location_marker)));

        // The old Marker objects were removed by clear, so the list is emptied to keep it in step
        // with the map.
        if (markerList!=null&&markerList.size()!=0){
            markerList.clear();
        }
        for (int i=0;i<parkList.size();i++){
            String lnglat = parkList.get(i).getLnglat();
            // lnglat holds longitude first, then a comma, then latitude: "120.5,30.25" gives 120.5
            // as longitude and 30.25 as latitude.
            int index = lnglat.indexOf(",");
            String longitude_str = lnglat.substring(0, index);
            String latitude_str = lnglat.substring(index + 1, lnglat.length());
            double longitude_d = Double.parseDouble(longitude_str);
            double latitude_d = Double.parseDouble(latitude_str);
            MarkerOptions markerOptions = new MarkerOptions();
            // LatLng takes latitude first, so the parsed values are swapped back here.
            markerOptions.position(new LatLng(latitude_d,longitude_d));
            markerOptions.draggable(false);// 设置Marker不可拖动
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(parkList.get(i).getParknum(), parkList.get(i).getRemainparknum(), false)));
            Marker marker = aMap.addMarker(markerOptions);
            // The ParkInfo stored on the marker is what the click handlers read back to rebuild
            // icons and request details.
            marker.setObject(parkList.get(i));

            markerList.add(marker);
        }
    }

    /**
     * 设置标注图标
     * @param parknum
     * @param remainparknum
     */
    private Bitmap getMarkerBitmap(String parknum, String remainparknum, boolean isSelect) {
        View view=null;
        TextView tv_empty_num=null;
        if (isSelect){
            view = View.inflate(getActivity(), R.layout.item_marker_press, null);
            LinearLayout ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
            tv_empty_num = (TextView) view.findViewById(R.id.tv_empty_num);
            // Ratio bands: below 0.05 is red, 0.05 up to below 0.2 is orange, otherwise green;
            // with 100 spaces, 3 free gives 0.03 red, 10 free gives 0.1 orange, 50 free gives 0.5
            // green.
            if (Double.valueOf(remainparknum)/Double.valueOf(parknum)<0.05){
                ll_background.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_press_red));
                tv_empty_num.setTextColor(getActivity().getResources().getColor(R.color.red));
            }else if (Double.valueOf(remainparknum)/Double.valueOf(parknum)>=0.05&&
                    Double.valueOf(remainparknum)/Double.valueOf(parknum)<0.2){
                ll_background.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_press_orange));
                tv_empty_num.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }else{
                ll_background.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_press_green));
                tv_empty_num.setTextColor(getActivity().getResources().getColor(R.color.home_car_bind_press_color));
            }
        }else{
            view = View.inflate(getActivity(), R.layout.item_marker, null);
            LinearLayout ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
            tv_empty_num = (TextView) view.findViewById(R.id.tv_empty_num);
            if (Double.valueOf(remainparknum)/Double.valueOf(parknum)<0.05){
                ll_background.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_red));
                tv_empty_num.setTextColor(getActivity().getResources().getColor(R.color.red));
            }else if (Double.valueOf(remainparknum)/Double.valueOf(parknum)>=0.05&&
                    Double.valueOf(remainparknum)/Double.valueOf(parknum)<0.2){
                ll_background.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_orange));
                tv_empty_num.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }else{
                ll_background.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_marker_green));
                tv_empty_num.setTextColor(getActivity().getResources().getColor(R.color.home_car_bind_press_color));
            }

        }

        // Counts above 99 show as "99+", so 120 free places show "99+" while 42 shows the original
        // string "42".
        tv_empty_num.setText(Double.valueOf(remainparknum)>99?"99+":remainparknum);
        return loadBitmapFromView(view);
    }

    /**
     * 将View绘制为Bitmap
     * @param view
     * @return
     */
    private Bitmap loadBitmapFromView(View view) {
        // The inflated view is never attached to a window, so it is measured and laid out by hand
        // before its drawing cache can be built.
        view.setDrawingCacheEnabled(true);
        // Both dimensions are measured unconstrained, so the bitmap takes the layout's natural
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The drawing cache is turned into the returned bitmap, which becomes the marker icon.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return bitmap;
    }

    /**
     * 在ll_bottom_park中显示底部信息
     * @param parkInfo
     */
    private void showBottomView(final ParkInfo parkInfo) {
        //拿到具体的某一个停车场的ID
        curParkId = parkInfo.getId();
        //拿终止点的经纬度
        String lnglat = parkInfo.getLnglat();
        // Same longitude-comma-latitude split as setMark, giving the navigation end point.
        int index = lnglat.indexOf(",");
        String longitude_str = lnglat.substring(0, index);
        String latitude_str = lnglat.substring(index + 1, lnglat.length());
        // Final so the navigate button's listener below can capture the coordinates.
        final double endlat = Double.parseDouble(latitude_str);
        final double endlng = Double.parseDouble(longitude_str);
        //显示底部弹出详情框
        ImageView iv_photo = (ImageView) ll_bottom_park.findViewById(R.id.iv_park_picture);//显示停车场图片
        ImageView iv_nagative = (ImageView) ll_bottom_park.findViewById(R.id.iv_nagative);//导航按钮
        TextView tv_park_name = (TextView) ll_bottom_park.findViewById(R.id.tv_park_name);//停车场名字
        TextView tv_pay_type = (TextView) ll_bottom_park.findViewById(R.id.tv_pay_type);//是否支持在线支付
        TextView tv_distance = (TextView) ll_bottom_park.findViewById(R.id.tv_distance);//计算所在位置与停车场的距离
        ImageView iv_reserve_no = (ImageView) ll_bottom_park.findViewById(R.id.iv_reserve_no);//暂不支持在线预约
        ImageView iv_reserve = (ImageView) ll_bottom_park.findViewById(R.id.iv_reserve);//是否支持在线预约
        ImageView iv_collect_no = (ImageView) ll_bottom_park.findViewById(R.id.iv_collect_no);//收藏此停车场
        ImageView iv_collect_yes = (ImageView) ll_bottom_park.findViewById(R.id.iv_collect);//已经收藏此停车场
        TextView tv_remaining_park_num = (TextView) ll_bottom_park.findViewById(R.id.tv_remaining_park_num);//剩余停车位数量
        TextView tv_park_price_tips = (TextView) ll_bottom_park.findViewById(R.id.tv_park_price_tips);//显示小时计费价格
        TextView tv_park_price = (TextView) ll_bottom_park.findViewById(R.id.tv_park_price);//停车费

        //加载停车场图片
        Glide.with(this)
                .load(Http.ROOT + "apporder/order/index/download?filename="+parkInfo.getUrl())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(iv_photo);

        tv_park_name.setText(parkInfo.getParkname());
        //显示是否支持在线预约
        if (parkInfo.getShowStatus()!=null&&parkInfo.getShowStatus().equals("1")){
            iv_reserve.setVisibility(View.VISIBLE);
            iv_reserve_no.setVisibility(View.GONE);
        }else{
            iv_reserve.setVisibility(View.GONE);
            iv_reserve_no.setVisibility(View.VISIBLE);
        }

        // Straight-line distance in metres from the last known position, which is 0,0 until a
        // location callback has run.
        float distance = AMapUtils.calculateLineDistance(
                new LatLng(mCurrentLat,mCurrentLon),
                new LatLng(endlat, endlng));
        // Below 1 km the metre value is shown, otherwise kilometres, each rounded half-up to two
        // places: 850 m shows "距离850.0m" and 2345.678 m gives 2.345678, shown as "距离2.35km".
        float v = distance / 1000;
        if (v<1){
            tv_distance.setText("距离"+new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()+"m");
        }else{
            tv_distance.setText("距离"+new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()+"km");
        }

        //显示是否支持在线支付
        if (parkInfo.getShowStatus()!=null&&parkInfo.getShowStatus().equals("1")){
            tv_pay_type.setText("在线支付");
            tv_pay_type.setTextColor(getResources().getColor(R.color.pay_type_online));
        }else{
            tv_pay_type.setText("暂不支持在线支付");
            tv_pay_type.setTextColor(getResources().getColor(R.color.normal_font_color));
        }

        // Both texts come from string resource templates filled with the park's free time and
        // price.
        tv_park_price_tips.setText(String.format(getResources().getString(R.string.park_fee_scale_tips),parkInfo.getFreeTime()));
        tv_park_price.setText(String.format(getResources().getString(R.string.park_fee_scale_price),parkInfo.getPrice()));
        // The string concatenation turns a null count into "null", which is not empty, so the text
        // is written even when no count is set.
        if (!TextUtils.isEmpty(""+parkInfo.getRemainparknum())) {
            tv_remaining_park_num.setText(""+parkInfo.getRemainparknum());
        }
        // A new listener is set on each call, so the button always navigates to the park shown
        // last.
        iv_nagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开始导航到该停车场
                navigater(endlat,endlng);
            }
        });

        ll_bottom_park.setVisibility(View.VISIBLE);
    }

    /**
     * 开启高德地图导航，
     * @param endlat
     * @param endlng
     */
    private void navigater(double endlat, double endlng) {
        //启动路径规划，先判断手机端是否安装高德地图
        //如果安装了高德地图就可以直接调用
        String uri="androidamap://navi?sourceApplication=高德地图&lat="+endlat+"&lon="+endlng+"&dev=0&style=2";
        // The intent is pinned to the map app's package so no other app handles this navigation
        // URI.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        boolean installed = Util.isInstallByread("com.autonavi.minimap");
        if (installed) {
            startActivity(intent);
        }else{
            //如果没有安装高德地图，就调用百度地图
            boolean baiduinstalled = Util.isInstallByread("com.baidu.BaiduMap");
            if (baiduinstalled){
                // The second app takes coordinates in its own system, so the end point is
                // converted first; the converted longitude-side value is at index 0 and the
                // latitude-side value at index 1.
                double[] bdll = gaoDeToBaidu(endlng, endlat);
                try {
                    // Intent.getIntent parses the intent URI with its scheme and package; the
                    // location is sent as latitude then longitude, hence index 1 before index 0.
                    Intent intent1 = Intent.getIntent("intent://map/navi?location="+bdll[1]+","+bdll[0]+"&type=TIME" +
                            "&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent1); //启动调用
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }else{
                Util.showToast(this, "当前手机未安装地图软件，功能不可用。");
            }
        }
    }
    //高德地图转百度地图坐标
    private double[] gaoDeToBaidu(double gd_lon,double gd_lat){
        double[] bd_lat_lon = new double[2];
        // The angle factor scales the input degrees before the small sine and cosine corrections
        // are taken.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        // The radius is the point's distance from 0,0, plus a small correction from the latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        // Index 0 comes from the cosine, the longitude side of the pair, and index 1 from the
        // sine, the latitude side, despite the array's name.
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }
}
