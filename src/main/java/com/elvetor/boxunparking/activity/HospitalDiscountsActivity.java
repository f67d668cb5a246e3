/*
 * Lets a signed-in user claim a hospital parking discount for the plate bound to their account. On
 * create it binds the views, opens the local record store, loads the saved history, asks for
 * location permission and starts a single location fix. The fix posts its coordinates for the list
 * of nearby hospital parks and selects the first one. The spinner sets currentType, and submit
 * posts plate, park id, type and the entered number. On a "success" state the claim is saved to
 * HospitalRecords and the history list is reloaded; parkInfo is written by the park list, history
 * taps and each park response, and read at submit and on success.
 */
package com.elvetor.boxunparking.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.HospitalParkAdapter;
import com.elvetor.boxunparking.adapter.HospitalRecordAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CancelModel;
import com.elvetor.boxunparking.model.HospitalParkModel;
import com.elvetor.boxunparking.model.HospitalRecordModel;
import com.elvetor.boxunparking.model.ParkInfo;
import com.elvetor.boxunparking.db.RecordSQLiteOpenHelper;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 医疗优惠缴费页面
 * */
public class HospitalDiscountsActivity extends BaseActivity implements AMapLocationListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_use_tips)
    TextView tv_use_tips;

    @Bind(R.id.ll_hospital_location)
    LinearLayout ll_hospital_location;
    @Bind(R.id.tv_hospital_location)
    TextView tv_hospital_location;
    @Bind(R.id.spinner_discounts_type)
    Spinner spinner_discounts_type;

    @Bind(R.id.et_discounts_code)
    EditText et_discounts_code;
    @Bind(R.id.tv_submit)
    TextView tv_submit;

    @Bind(R.id.ll_history_record)
    LinearLayout ll_history_record;
    @Bind(R.id.tv_clear)
    TextView tv_clear;
    @Bind(R.id.rel_history_record)
    RecyclerView rel_history_record;

    @Bind(R.id.ll_hospital_choose)
    LinearLayout ll_hospital_choose;
    @Bind(R.id.rel_hospital_choose)
    RecyclerView rel_hospital_choose;
    @Bind(R.id.tv_hospital_choose)
    TextView tv_hospital_choose;

    /**
     * A single list instance that is cleared and refilled on every park response, so the adapter
     * keeps pointing at the same object.
     */
    private List<ParkInfo> parkInfos=new ArrayList<ParkInfo>();
    private HospitalParkAdapter parkAdapter;
    /**
     * The park currently chosen. It stays null until the first park response or a history tap, and
     * submit then sends an empty parkId.
     */
    private ParkInfo parkInfo;
    /**
     * Replaced by the list from queryDate on each reload; the history click listener reads it by
     * position, so it must match what the adapter shows.
     */
    private List<HospitalRecordModel> recordModels=new ArrayList<HospitalRecordModel>();
    private HospitalRecordAdapter recordAdapter;
    /**
     * Holds "1", "2" or "3" for spinner positions 0, 1 and 2. It is stored as the record type and
     * mapped back with type-1 when a history row is tapped.
     */
    private String currentType;//当前类型 门诊号 与住院单号
    private RecordSQLiteOpenHelper helper;
    /**
     * Opened fresh in insertData, deleteData and queryDate and closed in their finally blocks, so
     * it is never held open between calls.
     */
    private SQLiteDatabase db;
    /**
     * Read in onCreate and again on each successful claim, with "" when no user is stored.
     * queryDate and deleteData use this value,
     * while submit re-reads its own copy.
     */
    private String userId;

    //App Indexing 客户端
    private GoogleApiClient client;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private ArrayAdapter<String> mArrayAdapter;
    //定义数据
    private String[] mArrayString = null;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_discounts);
        getSupportActionBar().hide();
        // Must run before any bound field is touched; the RecyclerView setup below depends on it.
        ButterKnife.bind(this);
        // Created before the history query below, which reads through it.
        helper=new RecordSQLiteOpenHelper(this);
        userId= SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID,"");
        //固定rel_history_record 尺寸
        rel_history_record.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        rel_history_record.setLayoutManager(layoutManager);
        //固定rel_hospital_choose 尺寸
        rel_hospital_choose.setHasFixedSize(true);
        RecyclerView.LayoutManager chooseLayoutManager=new LinearLayoutManager(getApplicationContext());
        rel_hospital_choose.setLayoutManager(chooseLayoutManager);

        //启动定位
        initLocation();
        //查询历史记录
        getHispitalRecord();

        //获取数据数组
        mArrayString = UIUtils.getResources().getStringArray(R.array.hospital_discounts_type);
        // Overrides only the drop-down rows so they use spinner_style; the closed spinner keeps
        // spinner_hospital_item.
        mArrayAdapter = new ArrayAdapter<String>(HospitalDiscountsActivity.this, R.layout.spinner_hospital_item,mArrayString){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is passed and inflates a new one only otherwise.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(
                            R.layout.spinner_style, parent, false);
                }
                TextView spinnerText = (TextView) convertView
                        .findViewById(R.id.spinner_textView);
                spinnerText.setText(getItem(position));

                return convertView;
            }
        };
        spinner_discounts_type.setAdapter(mArrayAdapter);
        spinner_discounts_type.setSelection(0);
        spinner_discounts_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 to 2 are handled, and positions 1 and 2 share the same hint.
                // For example, picking position 2 sets currentType to "3".
                if (position == 0) {
                    et_discounts_code.setHint("请输入门诊号");
                    currentType ="1";
                } else if (position == 1) {
                    et_discounts_code.setHint("请输入住院单号");
                    currentType ="2";
                }else if (position == 2){
                    et_discounts_code.setHint("请输入住院单号");
                    currentType ="3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Connected in onStart and disconnected in onStop around the App Indexing calls.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    /**
     * Sends lng and lat as decimal strings. Without a network it only shows a toast and the park
     * list stays as it was.
     */
    private void getHospitalPark(final double lng, final double lat) {
        if (hasNetWork()){
            showProgressDialog();
            String url= ConstantUtil.HOSPITAL_PARK_URL;
            OkHttpUtils.post().url(url)
                    .addParams("lng",String.valueOf(lng))
                    .addParams("lat",String.valueOf(lat))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    //网络延时
                    dismissProgressDialog();
                    // On failure the dialog is closed and a timeout toast is shown; parkInfos is
                    // left unchanged.
                    Log.d(getPackageName(),e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    Log.d(getPackageName(),response);
                    // Only a state of exactly "success" changes the list and the selection.
                    HospitalParkModel parkModel= (HospitalParkModel) GsonUtils.jsonToBean(response, HospitalParkModel.class);
                    if (parkModel.getState()!=null&&parkModel.getState().equals("success")){
                        // Clearing before addAll makes an empty or missing list from the server
                        // empty the chooser as well.
                        if (parkInfos.size()>0){
                            parkInfos.clear();
                        }
                        if (parkModel.getList()!=null&&parkModel.getList().size()>0)
                            parkInfos.addAll(parkModel.getList());
                        // The adapter is created on the first response and only notified after
                        // that.
                        if (parkAdapter!=null){
                            parkAdapter.notifyData(parkInfos);
                        }else{
                            parkAdapter=new HospitalParkAdapter(HospitalDiscountsActivity.this,parkInfos);
                            rel_hospital_choose.setAdapter(parkAdapter);
                        }
                        //默认选中第一个
                        if (parkInfos.size()>0){
                            // The first park becomes the selection on every successful response,
                            // replacing any earlier pick made from the list or from history.
                            parkInfo=parkInfos.get(0);
                            tv_hospital_location.setText(parkInfo.getParkname());
                        }

                        // The listener is set again on each response. A tap selects the park and
                        // hides the three chooser views, like the toggle in onClick.
                        parkAdapter.setItemClickListener(new HospitalParkAdapter.ParkItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                //item 选中
                                parkInfo=parkInfos.get(position);
                                tv_hospital_location.setText(parkInfo.getParkname());
                                ll_hospital_choose.setVisibility(View.GONE);
                                tv_hospital_choose.setVisibility(View.GONE);
                                rel_hospital_choose.setVisibility(View.GONE);
                            }
                        });

                    }  else if (parkModel.getMessage()!=null){
                        // A failed response shows the server message only when one is present.
                        UIUtils.showToastSafe(parkModel.getMessage());
                    }
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
    //查询历史记录
    private void getHispitalRecord(){
        // Reloads the history from the database; the list object is then replaced by the one from
        // queryDate.
        if (recordModels.size()>0){
            recordModels.clear();
        }
        recordModels=queryDate();
        // With no rows the section turns INVISIBLE, so it keeps its space in the layout.
        if (recordModels!=null&&recordModels.size()>0){
            ll_history_record.setVisibility(View.VISIBLE);
            if (recordAdapter!=null){
                recordAdapter.notifyData(recordModels);
            }else {
                recordAdapter=new HospitalRecordAdapter(this,recordModels);
                rel_history_record.setAdapter(recordAdapter);
            }
            recordAdapter.setItemClickListener(new HospitalRecordAdapter.RecordItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only the id and name are filled, which is all that submit and the success
                    // handler read from parkInfo.
                    ParkInfo temp = new ParkInfo();
                    temp.setId(recordModels.get(position).getHospitalId());
                    temp.setParkname(recordModels.get(position).getHospitalName());
                    parkInfo=temp;
                    tv_hospital_location.setText(recordModels.get(position).getHospitalName());
                    // Maps a stored type back to a position. For example, type "3" selects
                    // position 2, and the spinner listener then sets currentType to "3" and sets
                    // the hint.
                    spinner_discounts_type.setSelection(Integer.valueOf(recordModels.get(position).getType())-1);
                    et_discounts_code.setText(recordModels.get(position).getRecordCode());
                }
            });
        }else{
            ll_history_record.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * type, parkId and number are final because the success callback stores them in the history
     * record.
     */
    private void postHospitalDiscounts(String carNumber,
                                       final String parkId,
                                       final String type,
                                       final String number) {
        if (hasNetWork()){
            showProgressDialog();
            String url=ConstantUtil.HOSPITAL_DISCOUNTS_URL;
            OkHttpUtils.post().url(url)
                    .addParams("carNumber",carNumber)
                    .addParams("parkId",parkId)
                    .addParams("type",type)
                    .addParams("number",number)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    //网络延时
                    dismissProgressDialog();
                    Log.d(getPackageName(),e.toString());
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    Log.d(getPackageName(),response);
                    // A body that does not start with "{" is treated as a parse failure, so
                    // nothing is parsed or saved.
                    if (!response.startsWith("{")){
                        UIUtils.showToastSafe("数据解析异常，请重试...");
                        return;
                    }
                    CancelModel cancelModel= (CancelModel) GsonUtils.jsonToBean(response, CancelModel.class);
                    // The server message is shown whatever the state is.
                    if (cancelModel.getMessage()!=null)
                        UIUtils.showToastSafe(cancelModel.getMessage());
                    if (cancelModel.getState()!=null&&cancelModel.getState().equals("success")){
                        //插入历史记录
                        HospitalRecordModel recordModel=new HospitalRecordModel();
                        // One timestamp feeds both formats, so creatTime and queryTime always
                        // agree on the day. The zero-padded year-first creatTime sorts as text in
                        // time order, which the DESC ordering in queryDate relies on.
                        long time = System.currentTimeMillis();
                        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String createTime = df2.format(new Date(time));
                        recordModel.setCreatTime(createTime);
                        recordModel.setRecordCode(number);
                        recordModel.setType(type);
                        recordModel.setHospitalId(parkId);
                        // The name comes from parkInfo as it is when the response arrives, while
                        // the id is the one that was sent.
                        recordModel.setHospitalName(parkInfo.getParkname());
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String queryTime = df.format(new Date(time));
                        recordModel.setQueryTime(queryTime);
                        userId=SharedpreferenceUtils.getSp(HospitalDiscountsActivity.this).getString(ConstantUtil.USER_ID,"");
                        recordModel.setUserId(userId);
                        insertData(recordModel);
                        //查询历史记录
                        getHispitalRecord();
                    }
                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //用户权限处理,很关键
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            // The result tells whether the requested location permissions were granted. Only then
            // does the single fix start, so when they are refused no park list is loaded.
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mLocationClient.startLocation();
                } else {
                    UIUtils.showToastSafe(getResources().getString(R.string.string_permissions_failure));
                }
            }
        });
    }


    /**
     * Handles the five views that ButterKnife wires up, choosing the action by view id.
     */
    @OnClick({R.id.iv_back,R.id.tv_use_tips,R.id.ll_hospital_location,R.id.tv_submit,R.id.tv_clear})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_use_tips:
                Intent intent=new Intent();
                intent.setClass(this,DiscountsUseActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_hospital_location:
                //切换位置
                if (ll_hospital_choose.getVisibility()==View.VISIBLE){
                    // The three chooser views are always shown or hidden together.
                    ll_hospital_choose.setVisibility(View.GONE);
                    tv_hospital_choose.setVisibility(View.GONE);
                    rel_hospital_choose.setVisibility(View.GONE);
                }else{
                    ll_hospital_choose.setVisibility(View.VISIBLE);
                    tv_hospital_choose.setVisibility(View.VISIBLE);
                    rel_hospital_choose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                //提交
                String userId= SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID,"");
                // With no stored user it opens the login screen and sends nothing.
                if (TextUtils.isEmpty(userId)){
                    login();
                    return;
                }
                //如果软键盘显示，隐藏键盘
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the clicked view's window token before the checks
                // run.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //获取数据
                String carNumber=SharedpreferenceUtils.getSp(this).getString(ConstantUtil.LICENCE_BIND_INFO,"");
                // Stays empty when no park has been chosen yet.
                String parkId="";
                if (parkInfo!=null)
                    parkId=parkInfo.getId();
                String type=currentType;
                String number=et_discounts_code.getText().toString().trim();
                // The plate is checked first and then the number. parkId and type are sent without
                // any check.
                if (TextUtils.isEmpty(carNumber)){
                    UIUtils.showToastSafe("车牌未绑定，请先绑定车牌...");
                    return;
                }
                if (TextUtils.isEmpty(number)){
                    UIUtils.showToastSafe("请输入相关单号...");
                    return;
                }
                postHospitalDiscounts(carNumber,parkId,type,number);
                break;
            case R.id.tv_clear:
                // Deletes every record of this userId, then reloads, which hides the empty history
                // section.
                deleteData();
                getHispitalRecord();
                break;
            default:
                break;
        }
    }

    private void login() {
        Intent login=new Intent(HospitalDiscountsActivity.this,LoginActivity.class);
        startActivity(login);
    }

    /**
     * The coordinates of a successful fix are passed to the park lookup. With once-location set, one fix is
     * delivered for each startLocation.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation==null||aMapLocation.getErrorCode()!=0)
            return;
        double lng=aMapLocation.getLongitude();
        double lat=aMapLocation.getLatitude();
        getHospitalPark(lng,lat);
    }

    //新增数据
    private void insertData(HospitalRecordModel model) {
        // A record is treated as a duplicate when it has the same recordCode and userId. A
        // duplicate has its other columns rewritten, and a new one is inserted.
        db=helper.getWritableDatabase();
        try{
            String sqlquery="select recordCode from HospitalRecords where recordCode=? and userId=?";
            Log.d(getPackageName(),sqlquery);
            // moveToNext returns true when at least one matching row exists.
            Cursor cursor=db.rawQuery(sqlquery,new String[]{model.getRecordCode(),model.getUserId()});
            if (cursor!=null&&cursor.moveToNext()){
                //已经存在,直接更新时间
                ContentValues values=new ContentValues();
                values.put("creatTime",model.getCreatTime());
                values.put("hospitalName",model.getHospitalName());
                values.put("hospitalId",model.getHospitalId());
                values.put("queryTime",model.getQueryTime());
                values.put("type",model.getType());
                values.put("userId",model.getUserId());
                db.update("HospitalRecords",values,"recordCode=? and userId=?",new String[]{model.getRecordCode(),model.getUserId()});
                db.update("HospitalRecords",values,"userId=? and hospitalId=? and recordCode=?",new String[]{model.getUserId(),model.getHospitalId(),model.getRecordCode()});
            }else {
                //没有存在，继续存入
                String sqlString="insert into HospitalRecords" +
                        "(creatTime,recordCode,hospitalName,hospitalId,queryTime,type,userId) values(?,?,?,?,?,?,?)";
                Log.d(getPackageName(),sqlString);
                db.execSQL(sqlString,new Object[]{
                        model.getCreatTime(),
                        model.getRecordCode(),
                        model.getHospitalName(),
                        model.getHospitalId(),
                        model.getQueryTime(),
                        model.getType(),
                        model.getUserId()});
            }
            if (cursor!=null)
                cursor.close();
        }catch (Exception e){
            // Any database error is printed and ignored, and the finally block still closes db.
            e.printStackTrace();
        }finally {
            db.close();
        }

    }
    //删除数据
    private void deleteData() {
        // Only rows of the current userId are removed.
        db=helper.getWritableDatabase();
        try{
            String sqlString="delete from HospitalRecords where userId=?";
            Log.d(getPackageName(),sqlString);
            db.execSQL(sqlString,new Object[]{userId});
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }
    //遍历数据
    private List<HospitalRecordModel>  queryDate() {
        // Returns an empty list, never null, when there are no rows or the query fails.
        List<HospitalRecordModel> list=new ArrayList<HospitalRecordModel>();
        db=helper.getWritableDatabase();
        try{
            // Newest first, capped at the five most recent claims of this user.
            String sql = "select creatTime,recordCode,hospitalName,hospitalId,queryTime,type,userId from HospitalRecords where userId=? order by creatTime DESC LIMIT 5";
            Cursor cursor = db.rawQuery(sql,new String[]{userId});
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    HospitalRecordModel model=new HospitalRecordModel();
                    model.setCreatTime(cursor.getString(cursor.getColumnIndex("creatTime")));
                    model.setHospitalName(cursor.getString(cursor.getColumnIndex("hospitalName")));
                    model.setQueryTime(cursor.getString(cursor.getColumnIndex("queryTime")));
                    model.setHospitalId(cursor.getString(cursor.getColumnIndex("hospitalId")));
                    model.setType(cursor.getString(cursor.getColumnIndex("type")));
                    model.setRecordCode(cursor.getString(cursor.getColumnIndex("recordCode")));
                    model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return list;
    }


    /**
     * Builds the view action that onStart begins and onStop ends.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("HospitalDiscounts Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before start is called, and end is called before it disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
