/*
 * Shows the signed-in user's parking records, filtered by one of their bound car numbers or by all
 * of them. On creation it fetches the user's car numbers and fills a spinner; the spinner's
 * selection listener is the only caller of loadData, so records are fetched only through a spinner
 * selection. Each record response replaces the shared model, toggles between the list and the
 * empty view, and either creates the RecyclerView adapter or refreshes it. Both requests send the
 * user id read from shared preferences.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParkRecordAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BindLicenseModel;
import com.elvetor.boxunparking.model.ParkRecodeModel;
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
 * 停车记录页面
 *
 */
public class ParkRecordeActivity extends BaseActivity {
    @Bind(R.id.record_back)
    ImageView recordBack;
    @Bind(R.id.spinner_choose_car_number)
    Spinner spinner_choose_car_number;
    @Bind(R.id.park_records_recycle_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_park_record_empty)
    LinearLayout ll_park_record_empty;
    /**
     * Latest parsed record response, replaced on every successful callback and handed to the
     * adapter.
     */
    private ParkRecodeModel model;
    private ParkRecordAdapter adapter;
    private BindLicenseModel carModel;
    /**
     * Backs the spinner: index 0 is the "所有车牌" entry and the remaining entries follow the server's
     * order, so spinner positions map straight to this list. Entries are only appended, never
     * cleared.
     */
    private List<String> mCarnumber = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Set only on an all-plates load: it is reset to null, then set to the first record whose
     * bookStatus is "0" and parkStatus is "0" or "1". A single-plate load leaves it unchanged.
     */
    private ParkRecodeModel.BookShare bookShare;
    /**
     * Time of the last handled click. It starts at 0, so the first click always passes the 1500 ms
     * check in onClick.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkrecord);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        mRecyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Falls back to an empty string when no user id is stored, and that value is sent to the
        // server unchanged.
        String userId = SharedpreferenceUtils.getSp(ParkRecordeActivity.this).getString(ConstantUtil.USER_ID, "");
        getCarNumber(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog that a still-pending record request opened, so it does not
        // outlive the activity.
        dismissProgressDialog();
    }


    /**
     * 获取停车记录信息
     *
     * @param carNumber
     */
    private void loadData(final String carNumber) {
        // Without a network connection only a toast is shown, and the list and empty view keep
        // their current state.
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.GET_PARK_RECORD_URL;
            String userid = SharedpreferenceUtils.getSp(ParkRecordeActivity.this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userId", userid)
                    .addParams("carNumber", carNumber)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "--recode-error--" + e.getMessage());
                            dismissProgressDialog();
                            UIUtils.showToastSafe("服务器异常,请稍后再试");

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("cs", "-recode--response--" + response);
                            dismissProgressDialog();
                            ParkRecodeModel model_temp = (ParkRecodeModel) GsonUtils.jsonToBean(response, ParkRecodeModel.class);
                            // 当选择全部车牌号时
                            if (carNumber.equals("")) {
                                bookShare = null;
                                List<ParkRecodeModel.BookShare> bookShares = model_temp.getBookShareList();
                                // The null check is part of the loop condition, so a response
                                // without a record list simply skips the scan.
                                for (int i = 0; bookShares != null && i < bookShares.size(); i++) {
                                    String parkStatus = bookShares.get(i).getParkStatus();
                                    // 选择全部车牌号，有停车记录，并且没有离场
                                    if (bookShares.get(i).getBookStatus().equals("0") && (parkStatus.equals("0")
                                            || parkStatus.equals("1"))) {
                                        bookShare = bookShares.get(i);
                                        break;
                                    }
                                }
                            }
                            model = model_temp;
                            // Visibility depends only on whether records exist, not on the state
                            // field. A failed response without records therefore still shows the
                            // empty view.
                            if (model.getBookShareList() != null && model.getBookShareList().size() > 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                ll_park_record_empty.setVisibility(View.GONE);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                ll_park_record_empty.setVisibility(View.VISIBLE);
                            }
                            // Only a "success" state reaches the adapter. The adapter is built on
                            // the first success and refreshed through notifyData afterwards. Any
                            // other state shows the server message and leaves the old rows in the
                            // adapter.
                            if (model.getState() != null && model.getState().equals("success")) {
                                if (adapter != null) {
                                    adapter.notifyData(model);
                                } else {
                                    adapter = new ParkRecordAdapter(ParkRecordeActivity.this, model);
                                    mRecyclerView.setAdapter(adapter);
                                }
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
     * 获取车牌号
     */
    private void getCarNumber(String userid) {
        if (hasNetWork()) {
            String url = ConstantUtil.GET_ALL_CAR_NUMBER;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userId", userid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // Only logged, so the spinner stays empty and no records are ever
                            // requested.
                            Log.e("cs", "-----error--" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            carModel = (BindLicenseModel) GsonUtils.jsonToBean(response, BindLicenseModel.class);
                            List<BindLicenseModel.ListBean> listBeens = carModel.getList();
                            // Requires both a "success" state and at least one bound car.
                            // Otherwise the else branch hides the spinner and the list.
                            if ("success".equals(carModel.getState()) && listBeens != null && listBeens.size() > 0) {
                                mCarnumber.add("所有车牌");
                                for (int i = 0; i < listBeens.size(); i++) {
                                    mCarnumber.add(listBeens.get(i).getCarnumber());
                                }
                                // Reuses the existing adapter when there is one, because it
                                // already wraps mCarnumber and only needs to be notified.
                                if (arrayAdapter != null) {
                                    arrayAdapter.notifyDataSetChanged();
                                } else {
                                    arrayAdapter = new ArrayAdapter<>(ParkRecordeActivity.this, android.R.layout
                                            .simple_spinner_item, mCarnumber);
                                    spinner_choose_car_number.setAdapter(arrayAdapter);
                                }
                                arrayAdapter.setDropDownViewResource(android.R.layout
                                        .simple_spinner_dropdown_item);
                                // Position 0 is the all-plates entry, so the default view covers
                                // every bound car.
                                spinner_choose_car_number.setSelection(0);
                                spinner_choose_car_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long
                                            id) {
                                        String str = mCarnumber.get(position);
                                        // Turns the all-plates label back into the empty car
                                        // number that loadData treats as "all".
                                        if (str.equals("所有车牌")) {
                                            str = "";
                                        }
                                        loadData(str);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                UIUtils.showToastSafe(carModel.getMessage());
                                // 无绑定车牌时，不显示查询，
                                spinner_choose_car_number.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    @OnClick({R.id.record_back})
    public void onClick(View view) {
        // Ignores clicks within 1500 ms of the last handled one. For example, with a click handled
        // at T, a click at T+1200 is dropped and one at T+1600 is handled.
        if (System.currentTimeMillis() - localTime < 1500) {
            return;
        } else {
            switch (view.getId()) {
                case R.id.record_back:
                    finish();
                    break;
                default:
                    break;
            }
            // Updated only after a click is handled, so dropped clicks do not extend the window.
            localTime = System.currentTimeMillis();
        }
    }
}
