/*
 * Lets a signed-in user type a keyword, searches the AMap POI service for matching places in the
 * device's current city, and keeps a per-user history of chosen places in a local SQLite table. On
 * start it checks location permission, then posts a handler message that starts a one-shot AMap
 * location fix whose callback stores the city. Every text change runs an asynchronous POI search
 * that refills ampList. A click on either list writes or refreshes a history row, then opens
 * SearchResultActivity with the place's name, address and coordinates as strings. The history list
 * is reloaded from the database after every write and on every resume.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.SearchGaodeAdapter;
import com.elvetor.boxunparking.adapter.SearchRecordAdapter;
import com.elvetor.boxunparking.base.NoCompatBaseActivity;
import com.elvetor.boxunparking.model.SearchRecordModel;
import com.elvetor.boxunparking.db.RecordSQLiteOpenHelper;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.WindowRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the text watcher, location listener, POI search listener, click listener
 * for both adapters and the root view's touch interceptor, so all callbacks below share these
 * fields.
 */
public class SearchParkByKeyActivity extends NoCompatBaseActivity implements TextWatcher,AMapLocationListener,
        PoiSearch.OnPoiSearchListener,
        SearchGaodeAdapter.MyItemClickListener,
        WindowRelativeLayout.WindowLayoutListener{
    private static final String TAG = "SearchParkByKeyActivity";
    @Bind(R.id.root_view) WindowRelativeLayout mainView;
    @Bind(R.id.key_input) EditText input;
    @Bind(R.id.history_list_box) View historyBox;
    @Bind(R.id.history_list_view) RecyclerView historyListView;
    @Bind(R.id.empty_view) View emptyView;
    @Bind(R.id.amp_list_box) View ampBox;
    @Bind(R.id.amp_list_view) RecyclerView ampListView;
    /**
     * Replaced by every call to searchFromAMPByKey that has both a city and a key.
     */
    private PoiSearch.Query query;
    private SearchGaodeAdapter ampAdapter;
    private SearchRecordAdapter historyAdapter;
    /**
     * Requested together; onRequestPermissionsResult treats the whole request as refused if any
     * result is not granted.
     */
    private static final String[]PERMISSIONS={
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Rebuilt on each checkMyPermission call so only permissions not yet granted are requested.
     */
    private List<String> deniedPermissions=new ArrayList<>();
    /**
     * Null until the first location fix; while it is empty, searchFromAMPByKey never queries and
     * only clears and hides the results.
     */
    private String city=null;
    private RecordSQLiteOpenHelper helper;
    /**
     * historyAdapter holds this same list, so it is cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<SearchRecordModel> histories=new ArrayList<>();
    public AMapLocationClient mLocationClient=null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    private static final int HANDLE_MSG_LOCATION=0x1;
    /**
     * Location always starts through this message, whether it comes straight from initUI or from
     * onPermission after the permission check.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLE_MSG_LOCATION:
                    initLocation();
                    break;
            }
        }
    };
    /**
     * Shared with ampAdapter like histories; each search response replaces its whole content.
     */
    private List<PoiItem> ampList=new ArrayList<>();
    /**
     * When null or empty, getAllUserHistory and insertHistory do nothing.
     */
    private String userId=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_park_by_key_activity);
        helper=new RecordSQLiteOpenHelper(this);
        userId= SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_ID,null);
        initUI();
    }

    private void initUI() {
        //增加输入值得监听，用于界面crud
        input.addTextChangedListener(this);
        // Above SDK 21 location waits for the permission check; otherwise the message is posted at
        // once.
        if (Build.VERSION.SDK_INT>21){
            checkMyPermission(0,PERMISSIONS);
        }else{
            handler.sendEmptyMessage(HANDLE_MSG_LOCATION);
        }
        //拦截window事件
        mainView.addWindowLayoutListener(this);
        // Both adapters must exist before getAllUserHistory, which calls
        // historyAdapter.notifyDataSetChanged.
        initHistoryBox();
        initAmpBox();
        getAllUserHistory();
    }

    private void initHistoryBox() {
        historyListView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter=new SearchRecordAdapter(this,histories);
        // History clicks go to the same onItemClick as search results; a call carrying only a
        // model is handled as a history click.
        historyAdapter.setItemClickListener(this);
        historyListView.setAdapter(historyAdapter);
        // histories is still empty here because getAllUserHistory runs afterwards, so the empty
        // view shows until the load fills the list.
        if (histories.isEmpty()){
            if (emptyView.getVisibility()!=View.VISIBLE){
                emptyView.setVisibility(View.VISIBLE);
            }
        }else{
            if (emptyView.getVisibility()==View.VISIBLE){
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initAmpBox() {
        ampListView.setLayoutManager(new LinearLayoutManager(this));
        ampAdapter=new SearchGaodeAdapter(this,ampList);
        ampAdapter.setItemClickListener(this);
        ampListView.setAdapter(ampAdapter);
    }
    @OnClick({R.id.search_cancel,R.id.clear_history})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.search_cancel:
                onBackPressed();
                break;
            case R.id.clear_history:
                clearHistory();
                break;
        }
    }


    @Override
    public void onInterceptTouch(MotionEvent ev) {
        // Only the initial press of a gesture hides the keyboard, so a touch anywhere in the root
        // layout dismisses it once.
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            hideSoft();
        }
    }

    /**
     * 查询所有查询记录
     */
    private void getAllUserHistory(){
        // Loads every row of the current user, passing queryTime as the ordering column; times are
        // stored as decimal strings of milliseconds.
        if (helper!=null&&!TextUtils.isEmpty(userId)){
            Cursor c=helper.queryRecords("SearchRecords","userId=?",
                    new String[]{userId},"queryTime");
            histories.clear();
            if (c!=null){
                // With no rows, moveToFirst fails and isAfterLast is already true, so the loop
                // body never runs and the list stays empty.
                c.moveToFirst();
                while (!c.isAfterLast()){
                    SearchRecordModel record=new SearchRecordModel();
                    record.setId(c.getInt(c.getColumnIndex("id")));
                    record.setUserId(c.getString(c.getColumnIndex("userId")));
                    record.setCreatTime(c.getString(c.getColumnIndex("creatTime")));
                    record.setQueryTime(c.getString(c.getColumnIndex("queryTime")));
                    record.setParkName(c.getString(c.getColumnIndex("parkName")));
                    record.setParkAddress(c.getString(c.getColumnIndex("parkAddress")));
                    record.setLat(c.getDouble(c.getColumnIndex("lat")));
                    record.setLng(c.getDouble(c.getColumnIndex("lng")));
                    histories.add(record);
                    c.moveToNext();
                }
                c.close();
            }
            // The empty view is shown for zero rows and hidden otherwise.
            historyAdapter.notifyDataSetChanged();
            if (histories.isEmpty()){
                if (emptyView.getVisibility()!=View.VISIBLE){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }else{
                if (emptyView.getVisibility()==View.VISIBLE){
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 插入查询记录
     * @param poiItem
     */
    private void insertHistory(PoiItem poiItem){
        // Rows are matched by parkName and userId, so a second place with the same title only
        // refreshes that row's queryTime and keeps its stored address and coordinates.
        if (helper!=null&&!TextUtils.isEmpty(userId)){
            //则首先去数据库查询是否存在该名称的记录
            Cursor c=helper.queryRecords("SearchRecords","parkName=? and userId=?",
                    new String[]{poiItem.getTitle(),userId},null);
             // On a freshly returned cursor, moveToNext lands on the first row, so this is true
             // when at least one match exists.
             if (c!=null&&c.moveToNext()){//此时数据库已存在查询记录，则只需要更新查询时间
                 int id=c.getInt(c.getColumnIndex("id"));
                 c.close();
                 Log.i(TAG,"插入前检测："+id);
                 updateHistoryTime(id);
             }else{//此时数据库不存在查询记录，则直接插入
                 if (c!=null){
                     c.close();
                 }
                 Map<String,String>record=new HashMap<String, String>();
                 record.put("userId",userId);
                 // One timestamp is used for both columns, so a new row starts with creatTime
                 // equal to queryTime.
                 long currentTime=System.currentTimeMillis();
                 record.put("creatTime",""+currentTime);
                 record.put("queryTime",""+currentTime);
                 record.put("parkName",poiItem.getTitle());
                 record.put("parkAddress",poiItem.getSnippet());
                 // Coordinates are stored as decimal strings and read back with getDouble in
                 // getAllUserHistory.
                 record.put("lat",""+poiItem.getLatLonPoint().getLatitude());
                 record.put("lng",""+poiItem.getLatLonPoint().getLongitude());
                 helper.insertRecord("SearchRecords",record);
                 // Reloading refreshes the list and the empty view after the insert.
                 getAllUserHistory();
             }
        }
    }

    /**
     * Sets only queryTime on the row with this id, which is passed as a string argument, then
     * reloads the list so the new time takes effect in the display.
     */
    private void updateHistoryTime(long id){
        if (helper!=null){
            //更新查询时间
            Map<String,String>record=new HashMap<String, String>();
            long currentTime=System.currentTimeMillis();
            record.put("queryTime",""+currentTime);
            helper.updateRecord("SearchRecords",record,"id=?",new String[]{""+id});
            getAllUserHistory();
        }

    }

    /**
     * 动态获得权限
     *
     * @param mRequestCode
     * 请求码
     * @param permission
     * 需要的权限
     */
    private final void checkMyPermission(final int mRequestCode,
                                         final String[] permission) {
        // Drops results of any earlier check before collecting the permissions still missing.
        deniedPermissions.clear();
        // checkSelfPermission 判断权限是否开启
        for (String s : permission) {
            int hasCameraPermission = ActivityCompat.checkSelfPermission(this,s);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(s);
            }
        }

        // With nothing missing, onPermission runs at once; otherwise the system answers in
        // onRequestPermissionsResult with the same request code.
        if (deniedPermissions.size() != 0) {
            try {
                requestPermissions(deniedPermissions.
                        toArray(new String[deniedPermissions.size()]),mRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //如果已经授权，可直接执行
            onPermission(mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as true, so an empty grantResults array leaves it true and location is started.
        boolean isPermission = true;
        if (grantResults.length > 0) {
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
        }
        if (isPermission) {
            onPermission(requestCode);
        } else {
            Toast.makeText(this, "权限不足，无法定位！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * requestCode is not used, so every granted request starts location the same way.
     */
    protected void onPermission(int requestCode){
        handler.sendEmptyMessage(HANDLE_MSG_LOCATION);
    }

    /**
     * Builds a new client and options on each call; setOnceLocation(true) makes it report a single
     * fix into onLocationChanged.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any non-null result overwrites city, even with an empty value, which keeps searches
        // disabled.
        if (null != aMapLocation) {
            //解析定位结果
            city=aMapLocation.getCity();
            Log.i(TAG,"定们成功："+city);
        }
    }

    private void searchFromAMPByKey(String key){
        // Both a city and a non-empty key are needed; clearing the input therefore empties and
        // hides the results box.
        if (!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(key)){
            query=new PoiSearch.Query(key,"",city);
            // Only the first page of up to 10 places is ever requested.
            query.setPageSize(10);
            query.setPageNum(0);
            PoiSearch poiSearch=new PoiSearch(this,query);
            poiSearch.setOnPoiSearchListener(this);
            try{
                // Runs asynchronously; the outcome arrives in onPoiSearched.
                poiSearch.searchPOIAsyn();
            }catch (Exception e){
                Log.i(TAG,"查询失败"+e.getMessage());
            }

        }else{
            query=null;
            ampList.clear();
            ampAdapter.notifyDataSetChanged();
            if (ampBox.getVisibility()==View.VISIBLE){
                ampBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // A failed search shows a toast and leaves the previous results on screen; a null result
        // is only logged.
        if (rcode == AMapException.CODE_AMAP_SUCCESS){
            if (poiResult != null) {
                if (poiResult.getQuery() == null || !poiResult.getQuery().equals(query)) {
                    return;
                }
                ampList.clear();
                Log.i(TAG, "查询结果数量:"+poiResult.getPois().size());
                ampList.addAll(poiResult.getPois());
                ampAdapter.notifyDataSetChanged();
                // The results box is visible only while at least one place is listed.
                if (ampList.size()==0){
                    if (ampBox.getVisibility()==View.VISIBLE){
                        ampBox.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if (ampBox.getVisibility()!=View.VISIBLE){
                        ampBox.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Log.i(TAG, "查询结果为空！");
            }
        } else {
            UIUtils.showToastSafe("没有找到该地址对应的结果");
            Log.i(TAG, "errorCode:" + rcode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    public void clearHistory(){
        helper.clearRecords("SearchRecords");
        histories.clear();
        historyAdapter.notifyDataSetChanged();
        // histories was just cleared, so this always takes the first branch and shows the empty
        // view.
        if (histories.isEmpty()){
            if (emptyView.getVisibility()!=View.VISIBLE){
                emptyView.setVisibility(View.VISIBLE);
            }
        }else{
            if (emptyView.getVisibility()==View.VISIBLE){
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Searches with the whole current text after every edit, including deletions.
        searchFromAMPByKey(s.toString());
    }

    @Override
    public void onItemClick(PoiItem poiItem, SearchRecordModel model) {
        // A call with both arguments null is ignored.
        if (poiItem!=null||model!=null){
            if (poiItem!=null){
                insertHistory(poiItem);
            }
            // History clicks only refresh the row's time; search clicks go through insertHistory,
            // which inserts or refreshes.
            if (poiItem==null&&model!=null){
                updateHistoryTime(model.getId());
            }
            Intent intent=new Intent(this,SearchResultActivity.class);
            // Each value comes from whichever argument is non-null; coordinates become strings, so
            // a latitude of 31.2 is sent as "31.2".
            String name=poiItem==null?model.getParkName():poiItem.getTitle();
            String address=poiItem==null?model.getParkAddress():
                    poiItem.getSnippet();
            String lat=poiItem==null?""+model.getLat():
                    ""+poiItem.getLatLonPoint().getLatitude();
            String lng=poiItem==null?""+model.getLng():
                    ""+poiItem.getLatLonPoint().getLongitude();
            // city is passed as is and can still be null if a history item is clicked before the
            // first fix.
            intent.putExtra("city",city);
            intent.putExtra("parkName",name);
            intent.putExtra("parkAddress",address);
            intent.putExtra("lat",lat);
            intent.putExtra("lng",lng);
            startActivity(intent);
            // New screen slides in from the right; 0 gives this activity no exit animation.
            overridePendingTransition(R.anim.in_from_right,0);
        }

    }

    /**
     * 隐藏软键盘的方法
     */
    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root layout's window token, with no flags.
        imm.hideSoftInputFromWindow(mainView.getApplicationWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user and reloads history on every resume, so returning from
        // SearchResultActivity shows the refreshed query times.
        userId= SharedpreferenceUtils.getSp(UIUtils.getContext()).getString(ConstantUtil.USER_ID,null);
        getAllUserHistory();
        input.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Lets the helper release its resources before the activity finishes destruction.
        if (helper!=null){
            helper.onDestory();
        }
        if (mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
