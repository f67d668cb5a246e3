/*
 * Runs a parking search screen (marked deprecated): the user picks a destination in another
 * activity, then starts a public-park search that opens a results activity. onCreate reads the
 * user id and city, binds views, and loads the search history for that user. Each search writes to
 * the SearchRecords table through insertHistory and insertData. Returning from the results screen
 * reloads the history through getSearchRecords and queryDate. The lat, lng and parkAddress fields
 * are shared state: onActivityResult fills them and doSearch reads them.
 */
package com.elvetor.boxunparking.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.PublicParkAdapter;
import com.elvetor.boxunparking.adapter.SearchRecordAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.model.SearchRecordModel;
import com.elvetor.boxunparking.pickerview.DateTimePicker;
import com.elvetor.boxunparking.db.RecordSQLiteOpenHelper;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.WindowLinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 搜索车位界面
 */
@Deprecated
public class SearchParkActivity extends BaseActivity implements WindowLinearLayout.WindowLayoutListener, RadioGroup.OnCheckedChangeListener {
    /**
     * 关键词
     */
    @Bind(R.id.key_input)
    EditText keyInput;
    /**
     * 预约时间
     */
    @Bind(R.id.reserve)
    View reserveView;
    /**
     * 公有车位
     */
    @Bind(R.id.public_park)
    RadioButton publicPark;
    /**
     * 街边车位
     */
    @Bind(R.id.stress_park)
    RadioButton stressPark;
    /**
     * 私有车位
     */
    @Bind(R.id.private_park)
    RadioButton privatePark;
    /**
     * 历史记录框
     */
    @Bind(R.id.history_box)
    LinearLayout historyBox;
    /**
     * 清除
     */
    @Bind(R.id.history_clear)
    TextView historyClear;
    /**
     * 历史详情
     */
    @Bind(R.id.history_list_view)
    RecyclerView historyListView;
    /**
     * 搜索结果框
     */
    @Bind(R.id.result_box)
    View resultBox;
    /**
     * 搜索结果
     */
    @Bind(R.id.result_list_view)
    RecyclerView resultListView;
    /**
     * 菜单切换栏
     */
    @Bind(R.id.menus_bar)
    RadioGroup menusBar;
    /**
     * 开始时间
     */
    @Bind(R.id.start_time)
    EditText starTimeInput;
    /**
     * 结束时间
     */
    @Bind(R.id.end_time)
    EditText endTimeInput;
    /**
     * 根布局
     */
    @Bind(R.id.root_view)
    WindowLinearLayout rootView;

    /**
     * Assigned nowhere in this class.
     */
    private MarkerModel markerModel;//标注的点的位置信息

    /**
     * Replaced, not refilled, by getSearchRecords. The adapter built on the first list is then
     * given each later list through notifyData.
     */
    private List<SearchRecordModel> searchRecordModelList = new ArrayList<>();
    private SearchRecordAdapter searchRecordAdapter;
    private PublicParkAdapter publicAdapter;

    /**
     * Created in onCreate before any database call. Each database method then opens its own handle
     * from it and closes it in a finally block.
     */
    private RecordSQLiteOpenHelper helper;
    private SQLiteDatabase db;

    /**
     * Built lazily on the first pickDate call and reused after that.
     */
    private DateTimePicker dataPicker = null;
    private String city;//当前城市
    /**
     * Stay 0.0 until onActivityResult receives coordinates, so a search with no picked location
     * sends "0.0" as lat and lng.
     */
    private double addresslat, addresslng; //关键字点的经纬度
    private String parkAddress;

    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpark);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        // Must come before getSearchRecords, which reads the database through helper.
        helper = new RecordSQLiteOpenHelper(this);

        //获取当前用户id
        userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");

        // May be null if the caller gave no "city" extra. It is passed on unchanged to the map
        // search and the result screen.
        this.city = getIntent().getStringExtra("city");
        initView();
        // Runs after initView so the history RecyclerView already has its layout manager when an
        // adapter is attached.
        getSearchRecords();
    }

    protected void initView() {
        // Registers this activity so onInterceptTouch sees touches on the root layout.
        rootView.addWindowLayoutListener(this);

        historyListView.setHasFixedSize(true);
        RecyclerView.LayoutManager historyManager = new LinearLayoutManager(getApplicationContext());
        historyListView.setLayoutManager(historyManager);

        // Selects public parks by default, so doSearch goes to searchPublicPark unless the user
        // switches tabs.
        publicPark.setChecked(true);

        // Set after the default check, so that first selection does not trigger onCheckedChanged.
        menusBar.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the public tab changes the layout, by hiding the reservation-time block. The street
        // and private tabs just show a "not developed" toast.
        switch (checkedId) {
            case R.id.public_park:
                publicPark.setChecked(true);
                reserveView.setVisibility(View.GONE);
                break;
            case R.id.stress_park://开发未完成
                UIUtils.showToastSafe(getResources().getString(R.string.string_function_not_developed));
                break;
            case R.id.private_park://开发未完成
                UIUtils.showToastSafe(getResources().getString(R.string.string_function_not_developed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterceptTouch(MotionEvent ev) {
        // Any touch-down anywhere in the root layout dismisses the soft keyboard, including taps
        // on the inputs themselves.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoft();
        }
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
    }

    @OnClick({R.id.search_park_back, R.id.do_search, R.id.key_input_box, R.id.key_input, R.id.start_time, R.id.end_time, R.id.history_clear})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.search_park_back:
                onBackPressed();
                break;
            case R.id.do_search:
                doSearch();
                break;
            case R.id.key_input_box:
            // Tapping the keyword field opens the map search rather than letting the user type.
            // The chosen text comes back through onActivityResult with request code 1.
            case R.id.key_input:
                searchByAMP();
                break;
            case R.id.start_time:
                pickDate(starTimeInput, null);
                break;
            case R.id.end_time:
                pickDate(endTimeInput, null);
                break;
            case R.id.history_clear:
                // Deletes every stored record for the current user, then hides the history box.
                // The adapter's list is left as it is.
                deleteData();
                historyBox.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 选取时间
     */
    private void pickDate(View input, String flag) {
        // The flag only matters on the first call. Later calls reuse the existing picker whatever
        // flag they pass.
        if (dataPicker == null) {
            dataPicker = new DateTimePicker(this, flag);
        }
        // Anchored at the bottom of the window over the tapped input, starting at the current
        // time.
        dataPicker.showAtLocation(input, Gravity.BOTTOM, 0, 0, new Date());
    }

    private void searchByAMP() {
        Intent intent = new Intent();
        intent.setClass(this, GaodeMarthActivity.class);
        intent.putExtra("city", city);
        // Request code 1 is handled in onActivityResult, which accepts the result only when
        // resultCode is 100.
        startActivityForResult(intent, 1);
    }

    private void searchPublicPark() {
        Intent intent = new Intent(this, SearchPublicParkResultActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("parkName", keyInput.getText().toString().trim());
        intent.putExtra("parkAddress", parkAddress);
        // The doubles are sent as strings, for example 31.2 becomes "31.2".
        intent.putExtra("lat", "" + addresslat);
        intent.putExtra("lng", "" + addresslng);
        // Request code 100 makes onActivityResult reload the history when the result screen
        // returns with resultCode 100.
        startActivityForResult(intent, 100);
    }


    private void searchStreetPark() {
        UIUtils.showToastSafe(getResources().getString(R.string.string_function_not_developed));
    }

    private void searchPrivatePark() {
        UIUtils.showToastSafe(getResources().getString(R.string.string_function_not_developed));
    }

    /**
     * 搜索
     */

    private void doSearch() {
        // A keyword of only spaces counts as empty once trimmed, so no record is written and no
        // search starts.
        if (TextUtils.isEmpty(keyInput.getText().toString().trim())) {
            UIUtils.showToastSafe("搜索的关键字不能为空");
        } else {
            // History is saved before dispatching on the tab, so a keyword is recorded even when
            // the street or private tab only shows a toast.
            insertHistory(keyInput.getText().toString().trim(), parkAddress, addresslat, addresslng);
            switch (menusBar.getCheckedRadioButtonId()) {
                case R.id.public_park:
                    searchPublicPark();
                    break;
                case R.id.stress_park:
                    searchStreetPark();
                    break;
                case R.id.private_park:
                    searchPrivatePark();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取提交搜索记录
     */
    private void getSearchRecords() {
        if (searchRecordModelList.size() > 0) {
            searchRecordModelList.clear();
        }
        // queryDate always returns a non-null list, empty on error or when there is no history.
        searchRecordModelList = queryDate();

        // An empty result hides the whole history box instead of showing an empty list.
        if (searchRecordModelList != null && searchRecordModelList.size() > 0) {
            historyBox.setVisibility(View.VISIBLE);
            if (searchRecordAdapter != null) {
                searchRecordAdapter.notifyData(searchRecordModelList);
            } else {
                searchRecordAdapter = new SearchRecordAdapter(this, searchRecordModelList);
                historyListView.setAdapter(searchRecordAdapter);
            }
        } else {
            historyBox.setVisibility(View.GONE);
        }

    }

    /**
     * 查询数据
     *
     * @return SearchRecords搜索记录
     */
    private List<SearchRecordModel> queryDate() {
        Cursor cursor = null;
        List<SearchRecordModel> temp = new ArrayList<>();
        // Reassigns the shared db field; the finally block closes this handle on every path.
        db = helper.getWritableDatabase();
        try {
            // The newest five rows come first. Ordering by text works because creatTime uses
            // "yyyy-MM-dd HH:mm:ss", whose text order matches time order.
            String sql = "select userId,creatTime,queryTime,parkName,parkAddress,lat,lng from SearchRecords"
                    + " where userId=? order by creatTime DESC LIMIT 5";
            cursor = db.rawQuery(sql, new String[]{userId});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SearchRecordModel temp1 = new SearchRecordModel();
                    temp1.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    temp1.setCreatTime(cursor.getString(cursor.getColumnIndex("creatTime")));
                    temp1.setQueryTime(cursor.getString(cursor.getColumnIndex("queryTime")));
                    temp1.setParkName(cursor.getString(cursor.getColumnIndex("parkName")));
                    temp1.setParkAddress(cursor.getString(cursor.getColumnIndex("parkAddress")));
                    temp1.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
                    temp1.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
                    temp.add(temp1);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return temp;
    }

    /**
     * 插入数据，同一用户同一关键词已存在时更新该记录
     *
     * @param model SearchRecordModel查询结果模型
     */
    private void insertData(SearchRecordModel model) {
        Cursor cursor = null;
        db = helper.getWritableDatabase();
        try {
            String sqlquery = "select userId,creatTime,queryTime,parkName,parkAddress,lat,lng from SearchRecords"
                    + " where parkName=? and userId=?";
            Log.d(this.getPackageName(), sqlquery);
            // Looks for an existing row with the same park name for this user. Keywords are
            // matched exactly, so "A" and "A " count as different.
            cursor = db.rawQuery(sqlquery, new String[]{model.getParkName(), model.getUserId()});
            // When a row exists it is updated in place, so a repeated keyword never makes a second
            // row. The new creatTime moves it to the top of queryDate's order.
            if ((cursor != null) && (cursor.moveToNext())) {
                // queryTime is not put here, so an update keeps the row's earlier query day.
                ContentValues values = new ContentValues();
                values.put("userId", model.getUserId());
                values.put("creatTime", model.getCreatTime());
                values.put("parkName", model.getParkName());
                values.put("parkAddress", model.getParkAddress());
                values.put("lat", model.getLat());
                values.put("lng", model.getLng());
                db.update("SearchRecords", values, "userId=? and parkName=?", new String[]{model.getUserId(), model.getParkName()});
            } else {
                String sqlString = "insert into SearchRecords(userId,creatTime,queryTime,parkName,parkAddress,lat,lng)"
                        + " values(?,?,?,?,?,?,?)";
                Log.d(this.getPackageName(), sqlString);
                // The parameter order must match the column list above: userId, creatTime,
                // queryTime, parkName, parkAddress, lat, lng.
                db.execSQL(sqlString, new Object[]{model.getUserId(), model.getCreatTime(), model.getQueryTime(),
                        model.getParkName(), model.getParkAddress(), model.getLat(), model.getLng()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        try {
            String sqlString = "delete from SearchRecords where userId=?";
            Log.d(this.getPackageName(), sqlString);
            // Removes only the current user's rows; other users' history stays.
            db.execSQL(sqlString, new Object[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 插入历史记录
     *
     * @param parkName    停车场名称
     * @param parkAddress 停车场地址
     */
    private void insertHistory(String parkName, String parkAddress, double lat, double lng) {
        // 把历史记录插入数据库
        SearchRecordModel modelTemp = new SearchRecordModel();
        modelTemp.setUserId(userId);
        modelTemp.setParkName(parkName);
        modelTemp.setParkAddress(parkAddress);
        modelTemp.setLat(lat);
        modelTemp.setLng(lng);
        // Both timestamps come from one clock reading, so creatTime and queryTime always fall on
        // the same day.
        long time = System.currentTimeMillis();
        // Second precision, in the form the ORDER BY in queryDate relies on.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String createTime = df2.format(new Date(time));
        modelTemp.setCreatTime(createTime);
        // Day-only form, for example "2020-03-05" style with no time part.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String queryTime = df.format(new Date(time));
        modelTemp.setQueryTime(queryTime);
        insertData(modelTemp);
    }

    /**
     * 日期补全：在开始和结束时间前补上当前年份，开始为12月、结束为1月时结束时间年份加一
     *
     * @return "开始时间,结束时间"
     */
    private String dateCompletion(String startTime, String endTime) {

        // Expects each input to start with the month before "月". Without that character indexOf
        // returns -1 and substring throws.
        String startMonth = startTime.substring(0, startTime.indexOf("月"));
        String endMonth = endTime.substring(0, endTime.indexOf("月"));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);

        String startDate, endDate;
        // The comparison is on text, so only exact prefixes "12" and "1" roll over. A start of
        // "12月…" and an end of "1月…" in year Y give Y for the start and Y+1 for the end.
        if (startMonth.equals("12") && endMonth.equals("1")) {
            startDate = year + "年" + startTime;
            endDate = (year + 1) + "年" + endTime;
        } else {
            startDate = year + "年" + startTime;
            endDate = year + "年" + endTime;
        }
        // The two parts are joined with a comma, so a caller must split on ",".
        return startDate + "," + endDate;

    }

    /**
     * "2017年01月06日 08:00" -->"2017-01-06 08:00:00"
     */
    private String timeFormat(String time) {
        // Each part is cut between the separator characters. The hour is taken from after the
        // first space up to the first ":", and everything after that ":" becomes the minute.
        String year = time.substring(0, time.indexOf("年"));
        String month = time.substring(time.indexOf("年") + 1, time.indexOf("月"));
        String day = time.substring(time.indexOf("月") + 1, time.indexOf("日"));
        String hour = time.substring(time.indexOf(" ") + 1, time.indexOf(":"));
        String minute = time.substring(time.indexOf(":") + 1);
        String second = "00";
        String result = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled only for resultCode 100; any other result code, including
        // a cancel, changes nothing.
        if (resultCode == 100)
            switch (requestCode) {
                case 1:
                    // The displayed keyword is the returned "address", while the separate
                    // "parkAddress" extra is stored for the next search.
                    keyInput.setText(data.getStringExtra("address"));
                    parkAddress = data.getStringExtra("parkAddress");
                    String lng = data.getStringExtra("lng");
                    String lat = data.getStringExtra("lat");
                    // An empty or missing coordinate keeps the previous value, so a later search
                    // may pair a new address with older coordinates.
                    if (!TextUtils.isEmpty(lat))
                        addresslat = Double.valueOf(lat);
                    if (!TextUtils.isEmpty(lng))
                        addresslng = Double.valueOf(lng);
                    break;
                case 100:
                    // Reloads history so the keyword just searched appears first.
                    getSearchRecords();
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; the dialog is managed by BaseActivity.
        dismissProgressDialog();
    }
}
