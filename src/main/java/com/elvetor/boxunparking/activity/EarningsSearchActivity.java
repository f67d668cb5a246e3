/*
 * Lets the user choose one of their shared parking spaces and a start and end time, then returns
 * them to the caller. loadData fetches the user's parks and keeps the beans alongside a list of
 * "name-address" labels in the same order. It fills the spinner with the labels, and choosing an
 * entry stores that bean's id. Each time field opens DateTimeActivity for a result, and the
 * returned dateTime text goes into the matching field. Submit returns result code 100 with the
 * park id and both trimmed times.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.ParkManagerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享收益---条件查询界面
 */
public class EarningsSearchActivity extends BaseActivity {

    @Bind(R.id.iv_earnings_search_cancel)
    ImageView iv_earnings_search_cancel;
    @Bind(R.id.iv_earnings_search_submit)
    ImageView iv_earnings_search_submit;
    @Bind(R.id.tv_earnings_search_start_time)
    TextView tv_earnings_search_start_time;
    @Bind(R.id.tv_earnings_search_end_time)
    TextView tv_earnings_search_end_time;
    @Bind(R.id.spinner_earnings_search)
    Spinner spinner_earnings_search;
    /**
     * Created on the first successful load; reused after that because it wraps parkList directly.
     */
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Id of the park the spinner last reported as selected. It stays null until onItemSelected
     * runs and is returned as parkNamePosition.
     */
    private String parkingSpaceId;
    /**
     * Spinner labels. Index i here matches index i in beanList, and onItemSelected depends on
     * that.
     */
    private List<String> parkList = new ArrayList<String>();
    private ParkManagerModel managerModel;
    /**
     * Parks from the last successful response, in the same order as their labels.
     */
    private List<ParkManagerModel.ListBean> beanList = new ArrayList<ParkManagerModel.ListBean>();
    /**
     * Time in milliseconds of the last handled click, used to drop taps that follow within 1000
     * ms.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_search);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        loadData();
    }

    /**
     * Sends a GET with userId and shows no progress dialog. On error it only shows a toast,
     * leaving the spinner empty or as it was before.
     */
    private void loadData() {
        if (hasNetWork()) {
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            String URL = ConstantUtil.SHARE_PRIVATE_PARK;
            OkHttpUtils.get().url(URL)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e(getPackageName(), e.toString());
                            UIUtils.showToastSafe("服务器出现问题，请稍后重试。。。");
                        }

                        @Override
                        public void onResponse(String response) {
                            ParkManagerModel parkManagerModel = GsonUtils.jsonToBean(response, ParkManagerModel.class);
                            if (parkManagerModel.getState() != null && parkManagerModel.getState().equals("success")) {
                                // Both lists are cleared together so their indexes stay aligned.
                                // Example: after a reload returns 3 parks, bean 2 still goes with
                                // label 2.
                                if (beanList.size() > 0) {
                                    beanList.clear();
                                    parkList.clear();
                                }
                                beanList.addAll(parkManagerModel.getList());
                                for (int i = 0; i < beanList.size(); i++) {
                                    ParkManagerModel.ListBean bean = beanList.get(i);
                                    parkList.add((bean.getParkName() + "-" + bean.getParkingSpaceAddress()));
                                }
                                // The adapter holds parkList itself, so changing the list and
                                // notifying is enough to refresh the spinner.
                                if (arrayAdapter != null) {
                                    arrayAdapter.notifyDataSetChanged();
                                } else {
                                    arrayAdapter = new ArrayAdapter<String>(EarningsSearchActivity.this,
                                            android.R.layout.simple_spinner_item, parkList);
                                    spinner_earnings_search.setAdapter(arrayAdapter);
                                }
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Position 0 is preselected, but parkingSpaceId is filled only
                                // when the listener below reports a selection.
                                spinner_earnings_search.setSelection(0);
                                spinner_earnings_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // i indexes beanList because the labels were built from it
                                        // in the same order.
                                        parkingSpaceId = beanList.get(i).getId();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            } else {
                                UIUtils.showToastSafe(parkManagerModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_earnings_search_cancel, R.id.iv_earnings_search_submit, R.id.tv_earnings_search_start_time, R.id.tv_earnings_search_end_time})
    public void onClick(View view) {
        if (System.currentTimeMillis() - localTime < 1000) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_earnings_search_cancel:
                finish();
                break;
            case R.id.iv_earnings_search_submit:
                Intent intent = new Intent();
                // If no selection has been reported yet this is null, and EarningsActivity then
                // shows a toast and does not load.
                intent.putExtra("parkNamePosition", parkingSpaceId);
                // Times are the field text, so they are empty if the user never picked one.
                intent.putExtra("startTime", tv_earnings_search_start_time.getText().toString().trim());
                intent.putExtra("endTime", tv_earnings_search_end_time.getText().toString().trim());
                // 100 is the result code EarningsActivity checks for before it reloads.
                setResult(100, intent);
                finish();
                break;
            case R.id.tv_earnings_search_start_time:
                Intent intent1 = new Intent();
                intent1.setClass(this, DateTimeActivity.class);
                // Request codes 10 and 20 tell onActivityResult which field receives the chosen
                // time.
                startActivityForResult(intent1, 10);
                break;
            case R.id.tv_earnings_search_end_time:
                Intent intent2 = new Intent();
                intent2.setClass(this, DateTimeActivity.class);
                startActivityForResult(intent2, 20);
                break;
            default:
                break;
        }
        localTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 writes a time; any other code leaves the field text unchanged.
        if (resultCode == 100) {
            switch (requestCode) {
                case 10:
                    tv_earnings_search_start_time.setText(data.getStringExtra("dateTime"));
                    break;
                case 20:
                    tv_earnings_search_end_time.setText(data.getStringExtra("dateTime"));
                    break;
                default:
                    break;
            }
        }
    }
}
