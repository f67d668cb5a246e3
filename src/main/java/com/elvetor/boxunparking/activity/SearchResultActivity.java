/*
 * Shows parking lots matching a search passed in through the Intent extras "parkName",
 * "parkAddress", "lat" and "lng". onCreate fills the label, builds a SearchResultAdapter over the
 * result list with the parsed coordinates, then sends one of two POST requests: a coordinate
 * search when an address is present, otherwise a lookup by park name. Both response callbacks
 * refill result in place, notify the adapter and show or hide emptyView, so the adapter and the
 * requests share one list instance. Only the public menu stays selected; the other two menu
 * buttons toast and switch back to it.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.SearchResultAdapter;
import com.elvetor.boxunparking.base.NoCompatBaseActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends NoCompatBaseActivity {

    public static final String TAG = "SearchResultActivity";

    @Bind(R.id.key_input)
    TextView label;
    @Bind(R.id.result_list_view)
    RecyclerView listView;
    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.public_park)
    RadioButton publicMenu;
    @Bind(R.id.stress_park)
    RadioButton stressMenu;
    @Bind(R.id.private_park)
    RadioButton privateMenu;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned; a new list would not reach the adapter.
     */
    private List<MarkerModel.ListBean> result = new ArrayList<>();
    private SearchResultAdapter mAdapter;
    private String parkName;
    private String parkAddress;
    /**
     * lat and lng arrive as strings and are parsed in onCreate; a null extra makes
     * Double.parseDouble throw NullPointerException and non-numeric text throws
     * NumberFormatException.
     */
    private String lat;
    private String lng;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        parkName = getIntent().getStringExtra("parkName");
        label.setText(parkName);
        parkAddress = getIntent().getStringExtra("parkAddress");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        // The public menu is the default selection before any result arrives.
        publicMenu.setChecked(true);


        listView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchResultAdapter(this, result, Double.parseDouble(lat), Double.parseDouble(lng));
        listView.setAdapter(mAdapter);
        // An address equal to the text "null" counts as missing, just like null or "", so such a
        // search goes to the name lookup.
        if (!TextUtils.isEmpty(parkAddress) && !parkAddress.equals("null")) {
            // Longitude is passed before latitude here, matching the parameter order of search.
            search(parkName, parkAddress, Double.valueOf(lng), Double.valueOf(lat));
        } else {
            getParkListForParkName(parkName);
        }
    }

    /**
     * public_park is not listed, so selecting it does nothing beyond the RadioButton's own
     * checking.
     */
    @OnClick({R.id.search_cancel, R.id.key_input, R.id.key_input_box, R.id.stress_park, R.id.private_park})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_cancel:
            case R.id.key_input_box:
            case R.id.key_input:
                // The search box, its container and the cancel button all return to the previous
                // screen instead of editing the query here.
                onBackPressed();
                break;

            case R.id.stress_park:
            case R.id.private_park:
                UIUtils.showToastSafe(getResources().getString(R.string.string_function_not_developed));
                // performClick on the public RadioButton checks it again, so the selection snaps
                // back to public after the toast.
                publicMenu.performClick();

                break;
        }
    }


    /**
     * Runs only with a network connection; the progress dialog shown here is dismissed first in
     * both callbacks.
     */
    private void getParkListForParkName(String parkName) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PARK_NAME_LIST_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("parkName", parkName)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissProgressDialog();
                    Log.d(getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络请求异常，请稍后重试");
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    Log.d(getPackageName(), response);
                    // If the response cannot be parsed into a MarkerModel, the list is left as it
                    // was, but the empty-view check below still runs.
                    MarkerModel markerModel = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                    // Only a state of "success" replaces the list; any other state shows the
                    // server message and keeps the previous results.
                    if (markerModel != null && "success".equals(markerModel.getState())) {
                        result.clear();
                        result.addAll(markerModel.getList());
                        mAdapter.notifyDataSetChanged();
                    } else if (markerModel != null) {
                        UIUtils.showToastSafe(markerModel.getMessage());
                    }
                    // The empty view is updated after every response; INVISIBLE keeps its layout
                    // space rather than removing it.
                    if (result.isEmpty()) {
                        if (emptyView.getVisibility() != View.VISIBLE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Only the coordinates are posted; parkName and parkAddress are not part of this request.
     */
    private void search(String parkName, String parkAddress, double longitude, double latitude) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.AROUNDPARK_URL;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("lng", longitude + "")
                    .addParams("lat", latitude + "")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissProgressDialog();
                    UIUtils.showToastSafe("网络请求异常，请稍后重试");
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    MarkerModel markerModel = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                    // Same handling as the name lookup: success replaces the list, otherwise the
                    // server message is shown and old results stay.
                    if (markerModel != null && "success".equals(markerModel.getState())) {
                        result.clear();
                        result.addAll(markerModel.getList());
                        mAdapter.notifyDataSetChanged();
                    } else if (markerModel != null) {
                        UIUtils.showToastSafe(markerModel.getMessage());
                    }
                    if (result.isEmpty()) {
                        if (emptyView.getVisibility() != View.VISIBLE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog a pending request left showing before the activity is torn down.
        dismissProgressDialog();
        super.onDestroy();
    }

}
