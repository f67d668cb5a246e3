/*
 * Lists public parking lots that either match a name or lie around a coordinate, and can hand the
 * result to a map screen. onCreate reads the destination from the Intent and picks the lookup: an
 * empty address or the literal text "null" means a query by parkName, otherwise a search by
 * longitude and latitude. Both lookups show a progress dialog, parse the reply into a MarkerModel
 * kept in markerModel, and feed a single reused PublicParkAdapter. They then switch between the
 * list, the map button and the empty view, while the back and location views return result code
 * 100 to the caller.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.PublicParkAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

@Deprecated
public class SearchPublicParkResultActivity extends BaseActivity {

    @Bind(R.id.tv_search_address)
    TextView tv_search_address;
    @Bind(R.id.ll_park_list)
    RelativeLayout ll_park_list;
    @Bind(R.id.rcv_park_list)
    RecyclerView rcv_park_list;
    @Bind(R.id.ll_no_park)
    LinearLayout ll_no_park;
    @Bind(R.id.ibt_map)
    ImageView ibt_map;

    private String userId;
    private String city;//城市
    private String parkName;//停车场名称
    private String parkAddress;//停车场地址
    private String lat;//数据类型String	描述目的地纬度
    private String lng;//数据类型String	描述目的地经度
    /**
     * Created on the first reply from either lookup and refreshed with notifyData on later
     * replies.
     */
    private PublicParkAdapter adapter;
    /**
     * Last parsed reply from either lookup, overwritten on every response and read by the map
     * button; it is null until the first reply arrives.
     */
    private MarkerModel markerModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_public_park);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // Read from preferences with "" as the default when no user id is stored.
        userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        parkName = intent.getStringExtra("parkName");
        parkAddress = intent.getStringExtra("parkAddress");
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        tv_search_address.setText(parkName);
        rcv_park_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rcv_park_list.setLayoutManager(layoutManager);
        // A missing, empty or literal "null" address all mean there is no usable location, so the
        // name lookup is used instead of the coordinate search.
        if(TextUtils.isEmpty(parkAddress)||parkAddress.equals("null")){
            getParkListForParkName(parkName);
        }else{
            // lng and lat must be numeric strings here, since Double.valueOf throws on null or
            // other text. The name lookup also parses them later, inside its onResponse.
            search(parkName,parkAddress,Double.valueOf(lng), Double.valueOf(lat));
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

    @OnClick({R.id.search_park_back, R.id.ibt_map, R.id.ll_search_location})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.search_park_back:
                // setResult has to come before onBackPressed, which finishes the activity, for the
                // caller to receive result code 100 in onActivityResult.
                setResult(100);
                onBackPressed();
                break;
            case R.id.ibt_map:
                // Opens the map only when the last reply holds at least one park; with a null
                // model, a null list or an empty list the click does nothing. The MarkerModel
                // travels as a Serializable extra under the key "model".
                if(markerModel!=null && markerModel.getList()!=null && markerModel.getList().size()>0) {
                    intent = new Intent(this, InquireActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", markerModel);
                    intent.putExtras(bundle);
                }
                break;
            case R.id.ll_search_location:
                setResult(100);
                onBackPressed();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Posts parkName as a form parameter. The progress dialog is dismissed in both callbacks, and
     * again in onDestroy in case the screen closes while the request is still running.
     */
    private void getParkListForParkName(String parkName) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.PARK_NAME_LIST_URL;
            OkHttpUtils.post().url(url).addParams("parkName", parkName).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络请求异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            // Logs the raw reply under the package name as tag before parsing it.
                            Log.d(getPackageName(), response);
                            MarkerModel model = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                            markerModel = model;
                            if (adapter == null) {
                                // The lat and lng string fields are parsed on every reply, so a
                                // missing or non-numeric extra throws inside this callback even
                                // though the name query itself did not send them.
                                adapter = new PublicParkAdapter(SearchPublicParkResultActivity.this, model, Double.valueOf(lat), Double.valueOf(lng));
                                rcv_park_list.setAdapter(adapter);
                            } else {
                                adapter.notifyData(model, Double.valueOf(lat), Double.valueOf(lng));
                            }
                            // A non-null, non-empty list counts as success whatever else the reply
                            // contains, and the server's message is then toasted. Otherwise the
                            // list and map button are hidden and the empty view is shown, with no
                            // toast.
                            if (model.getList() != null && model.getList().size() > 0) {
                                UIUtils.showToastSafe(model.getMessage());
                                ll_no_park.setVisibility(View.GONE);
                                rcv_park_list.setVisibility(View.VISIBLE);
                                ibt_map.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_park.setVisibility(View.VISIBLE);
                                rcv_park_list.setVisibility(View.GONE);
                                ibt_map.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Sends only lng and lat as form parameters; the parkName and parkAddress arguments are not
     * part of the request. Longitude comes before latitude, matching the call in onCreate.
     */
    private void search(String parkName ,String parkAddress ,double lng, double lat) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.AROUNDPARK_URL;
            OkHttpUtils.post().url(url).addParams("lng", lng + "").addParams("lat", lat + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            UIUtils.showToastSafe("网络请求异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            MarkerModel model = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                            markerModel = model;

                            if (adapter == null) {
                                // Here the adapter gets the doubles captured from the method
                                // parameters instead of re-parsing the string fields.
                                adapter = new PublicParkAdapter(SearchPublicParkResultActivity.this, model, lat, lng);
                                rcv_park_list.setAdapter(adapter);
                            } else {
                                adapter.notifyData(model, lat, lng);
                            }
                            // Same visibility rule as the name lookup: a non-empty list shows the
                            // list and map button, anything else shows the empty view.
                            if (model.getList() != null && model.getList().size() > 0) {
                                UIUtils.showToastSafe(model.getMessage());
                                ll_no_park.setVisibility(View.GONE);
                                rcv_park_list.setVisibility(View.VISIBLE);
                                ibt_map.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_park.setVisibility(View.VISIBLE);
                                rcv_park_list.setVisibility(View.GONE);
                                ibt_map.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
