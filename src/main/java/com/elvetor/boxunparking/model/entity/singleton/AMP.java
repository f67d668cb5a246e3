/*
 * Wraps the AMap SDK as one lazily created shared object: a low-power, single-shot location client
 * plus forward and reverse geocoding through one static GeocodeSearch. Location results arrive in
 * onLocationChanged, which caches the fix and posts an OnLocationChange event on the default
 * EventBus. init must store a Context before the first getAmp call, because the constructor builds
 * the location client from that static context. toggleLocation raises the in-flight flag that
 * onLocationChanged lowers, so isLocation reports whether a requested fix is still pending.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.QueryAddress;
import com.elvetor.boxunparking.model.entity.event.OnLocationChange;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class AMP implements AMapLocationListener {
    /**
     * Set by init and read by the constructor and by both geocoding methods; it is held for the
     * life of the process.
     */
    private static Context context;
    private static AMP amp;
    /**
     * Created on first use by either geocoding method and then shared by both; both methods are
     * synchronized on this instance, so the lazy creation happens under that lock.
     */
    private static GeocodeSearch GSearch;
    private AMapLocation currentLocation;
    //声明AMapLocationClient对象
    private AMapLocationClient location = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    //城市
    private String city;
    /**
     * Stay 0.00 until the first successful fix, and keep the last good values when a later fix
     * fails.
     */
    private double mCurrentLat = 0.00;//获取纬度
    private double mCurrentLon = 0.00;//获取经度
    /**
     * True from toggleLocation until the next callback, whether that callback reports success or
     * an error.
     */
    private AtomicBoolean isLocation = new AtomicBoolean(false);

    public AMP() {
        initLocation();
    }

    /**
     * Creates the single instance on the first call; later calls return the same object and its
     * same location client.
     */
    public static AMP getAmp() {
        if (amp == null) amp = new AMP();
        return amp;
    }

    public static void init(Context context) {
        AMP.context = context;
    }

    /**
     * Starts the client set up in initLocation; with once-location set, each start produces one
     * callback to onLocationChanged.
     */
    public void toggleLocation() {
        location.startLocation();
        isLocation.getAndSet(true);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Caches the latest fix and its coordinates, then broadcasts it on the default EventBus.
        // The in-flight flag is cleared after posting, or at once when the result carries an error.
        if (amapLocation.getErrorCode() != 0) {
            LogUtils.e("AMP定位失败：" + amapLocation.getErrorCode() + "--" + amapLocation.getErrorInfo());
            isLocation.getAndSet(false);
            return;
        }
        currentLocation = amapLocation;
        mCurrentLat = amapLocation.getLatitude();//获取纬度
        mCurrentLon = amapLocation.getLongitude();//获取经度
        LogUtils.d("AMP定位成功：" + currentLocation.getAdCode() + "--" + currentLocation.getCity() +
                " 经度：" + mCurrentLon + "纬度：" + mCurrentLat);
        EventBus.getDefault().post(new OnLocationChange(amapLocation));
        isLocation.getAndSet(false);
    }

    //通过地址获取经纬度
    public synchronized List<GeocodeAddress> getPointByAddress(QueryAddress address) throws AMapException {
        // Any AMapException from the SDK query is not caught and reaches the caller; the list is
        // returned as the SDK gave it, after each point is logged.
        if (GSearch == null) GSearch = new GeocodeSearch(context);
        //第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address.getAddress(), address.getCity());
        List<GeocodeAddress> geocodeAddress = GSearch.getFromLocationName(query);
        for (GeocodeAddress geocode : geocodeAddress) {
            LogUtils.d("地址：" + geocode.getLatLonPoint().getLatitude() + "---" + geocode.getLatLonPoint().getLongitude());
        }
        return geocodeAddress;
    }

    /**
     * 格式化地址：根据坐标逆地理编码得到省市区，拼接去掉区名后的详细地址，
     * 失败时使用 addressFormat；workAddress 非空时以括号附加在末尾。
     */
    public synchronized String formatAddress(LatLonPoint point,
                                             String address, String workAddress, String addressFormat) {
        //逆向转换地址
        String formatAddress;
        // Reverse-geocodes the point within a 200 metre radius, taking it as AMap coordinates,
        // then joins province, city and district with the given street address after every
        // occurrence of the district name is removed from it.
        if (GSearch == null) GSearch = new GeocodeSearch(context);
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        try {
            RegeocodeAddress regeocodeAddress = GSearch.getFromLocation(query);
            String province = regeocodeAddress.getProvince();
            String city = regeocodeAddress.getCity();
            String district = regeocodeAddress.getDistrict();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(province).append(city).append(district);
            // replaceAll reads the district as a regular expression. Example: province P, city C,
            // district X and address "X Road 1" give "PCX Road 1", so the district is not printed
            // twice.
            if (!TextUtils.isEmpty(address)) sBuilder.append(address.replaceAll(district, ""));
            formatAddress = sBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure of the query or of the string building, such as a null district reaching
            // replaceAll, falls back to the caller's addressFormat unchanged.
            formatAddress = addressFormat;
        }
        // Applied to either result: workAddress "Gate 2" turns "PCX Road 1" into "PCX Road 1(Gate
        // 2)".
        if (!TextUtils.isEmpty(workAddress)) formatAddress += "(" + workAddress + ")";
        LogUtils.e(point.getLongitude() + "@" + point.getLatitude() + "格式化后地址：" + formatAddress + "<----" + addressFormat);
        return formatAddress;
    }

    //初始化定位
    private AMapLocationClient initLocation() {
        //初始化client
        locationOption = new AMapLocationClientOption();
        // The client and its options are kept in fields so toggleLocation restarts this same
        // client; its results are delivered to this object's onLocationChanged.
        location = new AMapLocationClient(context);
        location.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //是否单次定位
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2 * 60 * 1000);
        location.setLocationOption(locationOption);
        return location;
    }

    /**
     * Builds a further client with the same options except the interval and returns it without
     * storing it, so the caller must start and stop it. Its fixes still land in onLocationChanged
     * and overwrite the shared cached location and coordinates.
     */
    public AMapLocationClient createClient() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        AMapLocationClient location = new AMapLocationClient(context);
        location.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置是否返回地址信息
        option.setNeedAddress(true);
        //是否单次定位
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        location.setLocationOption(option);
        return location;
    }

    /**
     * Null until the first successful fix; a failed fix leaves the previous value in place.
     */
    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }

    public boolean isLocation() {
        return isLocation.get();
    }
}
