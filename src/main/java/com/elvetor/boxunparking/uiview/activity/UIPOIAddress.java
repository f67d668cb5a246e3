/*
 * Lets the user pick a point of interest near a map position inside a given city and returns it to
 * the caller as RESULT_POI. The intent supplies the city and the pcd string, plus starting
 * coordinates when SELECTED_LOCAL is true; without coordinates, the pcd text is geocoded to centre
 * the map. A finished camera move stores the new centre in searchPoint and, unless a typed
 * suggestion was just picked, reverse-geocodes it; that updates the city and runs a POI search
 * within 500 metres. Typing requests input tips limited to the current city, and picking a tip
 * moves the map there and searches directly. Results fill the shared address list behind the
 * RecyclerView adapter, and tapping a result ends the activity with that item.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.uiview.adapter.POIListAdapter;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.MapPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址进行搜索
 */
public class UIPOIAddress extends BaseActivity implements TextWatcher,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        View.OnClickListener, POIListAdapter.OnPOIItemClickListener,
        Inputtips.InputtipsListener, AdapterView.OnItemClickListener {

    private static final String TAG = "UIPOIAddress";
    /**
     * The first entry means no type filter: doSearchQuery sends an empty type string when
     * searchType equals it.
     */
    private static final String[] TYPES = new String[]{"全部", "住宅区", "楼宇", "学校", "商场"};
    private RecyclerView listView;
    private POIListAdapter adapter;
    private TextureMapView mapView;
    private AMap aMap;

    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Centre of every reverse geocode and POI search. It is set from the intent coordinates, the
     * geocoded pcd, a chosen tip, or the camera target after each move.
     */
    private LatLonPoint searchPoint;
    private GeocodeSearch geocoderSearch;
    private GeocodeSearch cityGeocoderSearch;
    private MapPanelView panelView;
    private Marker locationMarker;
    private AutoCompleteTextView input;
    private List<String> autoCompleteList = new ArrayList<>();
    /**
     * Kept in the same order as autoCompleteList, so a drop-down position indexes straight into
     * it.
     */
    private List<Tip> autoTips; //自动完成提示列表
    /**
     * Set when a tip is chosen so that the camera move that follows does not trigger a reverse
     * geocode; onCameraChangeFinish clears it again.
     */
    private boolean isInputKeySearch = false;
    private String city = "";
    private String searchType = TYPES[0];
    private String searchKey = "";
    private double lat;
    private double lng;
    /**
     * Shared with POIListAdapter. onPoiSearched replaces its contents in place and notifies the
     * adapter rather than creating a new list.
     */
    private List<PoiItem> address = new ArrayList<>();
    private TextView cityView;
    private String pcd;
    private boolean isItemClickAction = false;
    /**
     * Only the first successful tip response opens the drop-down explicitly.
     */
    private boolean isFirstInput = true;

    public static final String RESULT_POI = "result_poi";
    public static final String SELECTED_CITY = "selected_city";
    public static final String LOCAL_LAT = "local_lat";
    public static final String LOCAL_LNG = "local_lng";
    public static final String SELECTED_LOCAL = "is_local";
    public static final String SELECTED_PCD = "selected_pcd";
    private boolean isLocal = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, the screen slides in from the right on entry and out to the right
        // on return, 200 ms each.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);
            Slide slide2 = new Slide();
            slide2.setMode(android.transition.Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.RIGHT);
            slide2.setDuration(200);
            getWindow().setReturnTransition(slide2);
        }
        pcd = getIntent().getStringExtra(SELECTED_PCD);
        city = getIntent().getStringExtra(SELECTED_CITY);
        isLocal = getIntent().getBooleanExtra(SELECTED_LOCAL, false);
        if (isLocal) {
            // Coordinates are read only when SELECTED_LOCAL is true, and default to 0 if those
            // extras are missing.
            lat = getIntent().getDoubleExtra(LOCAL_LAT, 0);
            lng = getIntent().getDoubleExtra(LOCAL_LNG, 0);
        }
        // Both values are required: city limits tips and searches, and pcd feeds the geocode
        // fallback, so the activity closes before building any views without them.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(pcd)) {
            finish();
            return;
        }
        setContentView(R.layout.ui_poi_address);
        cityView = (TextView) findViewById(R.id.city_view);
        cityView.setText(city);
        initMap(savedInstanceState);
        initUI();
        if (!isLocal) {
            locationAddress();
        } else {
            // With known coordinates, the map is centred at zoom 16 and a POI search starts right
            // away, without waiting for geocoding.
            searchPoint = new LatLonPoint(lat, lng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
            isInputKeySearch = false;
            // Clearing the box fires afterTextChanged with an empty key, which requests no tips.
            input.setText("");
            doSearchQuery();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs the activity's lifecycle calls forwarded to it, here and in
        // onPause, onSaveInstanceState and onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_bar_back) {
            onBackPressed();
        }
        // Any tap on the root view or the back arrow also hides the soft keyboard.
        hideSoft();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    private void initUI() {
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        input = (AutoCompleteTextView) findViewById(R.id.key_input);
        input.addTextChangedListener(this);
        input.setOnItemClickListener(this);
        panelView = (MapPanelView) findViewById(R.id.cover_view);
        listView = (RecyclerView) findViewById(R.id.result_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new POIListAdapter(this, address);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) findViewById(R.id.map);
        // This runs before getMap so the map can restore any saved state.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(false);
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                searchPoint = new LatLonPoint(cameraPosition.target.latitude,
                        cameraPosition.target.longitude);
                // Either flag marks a move started by code that already searches on its own. Both
                // flags are cleared afterwards, so only this one move skips the reverse geocode.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                }
                isInputKeySearch = false;
                isItemClickAction = false;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng pos = aMap.getCameraPosition().target;
                // The marker is pinned to the screen pixel of the camera target, so it stays fixed
                // on screen while the map pans beneath it, marking the point that searchPoint will
                // take.
                Point anchorPoint = aMap.getProjection().toScreenLocation(pos);
                // Anchor (1.0, 1.0) puts the icon's bottom-right corner on that pixel, and z-index
                // 1 draws it above default-level overlays.
                locationMarker = aMap.addMarker(new MarkerOptions().anchor(1.0f, 1.0f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_address_marker)));
                locationMarker.setPositionByPixels(anchorPoint.x,
                        anchorPoint.y);
                locationMarker.setZIndex(1);
            }
        });
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 获取输入城市或区域的中心点
     */
    private void locationAddress() {
        // The city geocoder is created once and reused; it has its own listener, separate from the
        // activity's reverse-geocode handler.
        if (cityGeocoderSearch == null) {
            cityGeocoderSearch = new GeocodeSearch(this);
            cityGeocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult result, int i) {
                    if (i == AMapException.CODE_AMAP_SUCCESS) {
                        List<GeocodeAddress> addresses = result.getGeocodeAddressList();
                        // When there are no results, the map stays where it is.
                        if (addresses == null || addresses.size() == 0) {
                            return;
                        }
                        GeocodeAddress address = addresses.get(0);
                        LatLng latLng = new LatLng(address.getLatLonPoint().getLatitude(),
                                address.getLatLonPoint().getLongitude());
                        searchPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                        // Clearing the flag lets the camera move that follows reach geoAddress,
                        // which reverse-geocodes the centre and then searches.
                        isInputKeySearch = false;
                        input.setText("");
                    }
                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                }
            });
        }
        // The pcd text serves as the address to geocode, with no city restriction.
        GeocodeQuery query = new GeocodeQuery(pcd, null);
        cityGeocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click position past the end of the current tip list, for example after
        // a newer, shorter response has replaced it.
        if (autoTips != null && autoTips.size() > position) {
            Tip tip = autoTips.get(position);
            searchPoi(tip);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult
                    .getRegeocodeAddress().getFormatAddress() != null) {
                String address = regeocodeResult.getRegeocodeAddress().getProvince()
                        + regeocodeResult.getRegeocodeAddress().getCity()
                        + regeocodeResult.getRegeocodeAddress().getDistrict()
                        + regeocodeResult.getRegeocodeAddress().getTownship();
                // The city shown, and used for tips, is replaced by the one found at the map
                // centre, so panning into another city switches later suggestions to it.
                city = regeocodeResult.getRegeocodeAddress().getCity();
                cityView.setText(city);
                doSearchQuery();
            }
        } else {
            Util.log(TAG, "error code is " + i);
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Only the reply to the latest query object is shown; a slower reply to an earlier
                // search is ignored.
                if (poiResult.getQuery().equals(query)) {
                    List<PoiItem> poiItems = poiResult.getPois();
                    // An empty result keeps the previous list and only shows a toast.
                    if (poiItems.size() > 0) {
                        address.clear();
                        address.addAll(poiItems);
                        adapter.notifyDataSetChanged();
                        // The result panel is expanded only when it is currently hidden.
                        if (panelView.isHide(panelView.getBottom())) {
                            panelView.expand();
                        }
                    } else {
                        Toast.makeText(this,
                                "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this,
                        "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 响应地图移动事件
     */
    public void geoAddress() {
        // 重新设置查询结果
        input.setText("");
        // Nothing is sent until a position is known. The query covers 200 metres around
        // searchPoint in the library's AMAP coordinate system.
        if (searchPoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(searchPoint, 200,
                    GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onPOIItemSelected(PoiItem item) {
        LogUtils.d("选择了地址："+item.getSnippet());
        // The chosen PoiItem goes back under RESULT_POI with RESULT_OK.
        Intent data = new Intent();
        data.putExtra(RESULT_POI, item);
        setResult(RESULT_OK, data);
        onBackPressed();
        hideSoft();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            String key = editable.toString().trim();
            // Blank or whitespace-only input sends no request, so clearing the box leaves the
            // previous tips in place.
            if (key.length() > 0) {
                InputtipsQuery inputquery = new InputtipsQuery(key, city);
                Inputtips inputTips = new Inputtips(UIPOIAddress.this, inputquery);
                // The city limit keeps suggestions inside the current city, which reverse
                // geocoding may have changed.
                inputquery.setCityLimit(true);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            // Each response replaces both lists wholesale; for example, three tips give an
            // autoCompleteList of their three names at positions 0 to 2.
            autoTips = list;
            autoCompleteList.clear();
            Util.log(TAG, "查询成功：" + i);
            for (int index = 0; index < list.size(); index++) {
                String term = list.get(index).getName();
                Util.log(TAG, "查询结果：" + term);
                autoCompleteList.add(term);
            }
            // A new adapter is attached each time so the drop-down reflects the latest names.
            input.setAdapter(new ArrayAdapter<String>(UIPOIAddress.this, R.layout
                    .auto_complete_list_item_view, autoCompleteList));
            if (isFirstInput) {
                input.showDropDown();
                isFirstInput = false;
            }
        } else {
            Util.log(TAG, "查询错误：" + i);
        }
    }

    /**
     * 检索自动完成选中的地址
     */
    private void searchPoi(Tip tip) {
        isInputKeySearch = true;
        // A tip without a point sets searchPoint to null, so the camera stays where it is and
        // doSearchQuery sends no request.
        searchPoint = tip.getPoint();
        hideSoft();
        if (searchPoint != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(searchPoint.getLatitude(), searchPoint
                            .getLongitude()), 16));
        }
        doSearchQuery();
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // searchKey keeps its empty initial value here, so the search is by area alone, within the
        // chosen type.
        String type = !TextUtils.equals(searchType, TYPES[0]) ? searchType : "";
        query = new PoiSearch.Query(searchKey, type, "");
        // Requests the first page of at most 20 items, limited to the city and to a 500-metre
        // circle around searchPoint.
        query.setCityLimit(true);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        if (searchPoint != null) {
            // A new PoiSearch is built for each query, and onPoiSearched tells replies apart by
            // comparing their query with this field.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(searchPoint, 500, true));
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void hideSoft() {
        // Uses the input field's window token, so it depends on initUI having run.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps a reply that arrives after destruction from reaching this
        // activity.
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(null);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
