/*
 * Shows the current user's license plates and lets them add or delete one. loadData posts the user
 * id stored in shared preferences and replaces bindLicenseModel with the reply, which decides
 * between the list and the empty view and feeds the single adapter. Adding goes through
 * AddLiceseActivity for a result, and result code 100 reloads the list. remove deletes one entry
 * on the server and then drops it from the same model locally, and the back view returns result
 * 100.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ChooseRecycleAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.BindLicenseModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class LicenseBindActivity extends BaseActivity {


    @Bind(R.id.licensebind_back)
    ImageView licensebindBack;
    @Bind(R.id.ib_add_car_number)
    ImageButton ib_add_car_number;
    @Bind(R.id.licensebind_recycleview)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_car_number_empty)
    LinearLayout ll_car_number_empty;

    /**
     * Created on the first non-empty load and afterwards only given new data through notifyData,
     * so the RecyclerView keeps one adapter.
     */
    private ChooseRecycleAdapter adapter;
    /**
     * Time of the last handled click; onClick ignores taps that come within 1500 ms of it.
     */
    private long localTime;

    /**
     * Non-null from the start, so onClick and remove can call getList before any reply has
     * arrived. Each successful load replaces it whole.
     */
    private BindLicenseModel bindLicenseModel = new BindLicenseModel();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licesebind);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);


        // An empty string is sent as userId when no id is stored.
        String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        loadData(userid);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismisses the dialog here, so one shown by a request still running does not outlive
        // the screen.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData(String userid) {
        // Without a network only a toast is shown, and the current list stays as it was.
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.GET_ALL_CAR_NUMBER;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userId", userid).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("cs", "-----error--" + e.getMessage());
                    dismissProgressDialog();
                    UIUtils.showToastSafe("\u670d\u52a1\u5668\u5c0f\u54e5\u8d70\u795e\u4e86,\u8bf7\u7a0d\u7b49...");
                }

                @Override
                public void onResponse(String response) {
                    Log.e("cs", "-----error--" + response);
                    dismissProgressDialog();
                    // Replacing the model keeps the 9-plate check in onClick, and the positions
                    // that remove uses, in step with what is shown.
                    bindLicenseModel = (BindLicenseModel) GsonUtils.jsonToBean(response, BindLicenseModel.class);
                    if ("success".equals(bindLicenseModel.getState())) {
                        // A null list and an empty list both show the empty view.
                        if (bindLicenseModel.getList() == null || bindLicenseModel.getList().size() <= 0) {
                            ll_car_number_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            ll_car_number_empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter.notifyData(bindLicenseModel);
                            } else {
                                adapter = new ChooseRecycleAdapter(LicenseBindActivity.this, bindLicenseModel);
                                mRecyclerView.setAdapter(adapter);
                            }
                        }
                    } else {
                        // Any state other than success also hides the list, then shows the
                        // server's message.
                        ll_car_number_empty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        UIUtils.showToastSafe(bindLicenseModel.getMessage());
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @OnClick({R.id.licensebind_back, R.id.ib_add_car_number})
    public void onClick(View view) {
        // Trace: a tap handled at 10000 ms sets localTime. A tap at 11000 is 1000 ms later and is
        // ignored, while one at 11600 is handled. This check comes on top of the binder's own
        // debounce.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - localTime < 1500) {
            return;
        }
        switch (view.getId()) {
            case R.id.licensebind_back:
                // Result code 100 is returned whenever the back view is used, whether or not
                // anything changed.
                setResult(100);
                finish();
                break;
            case R.id.ib_add_car_number:
                // At 9 or more plates, adding is refused with a toast. The break only leaves the
                // switch, so localTime is still updated and refused taps are debounced too.
                if (bindLicenseModel.getList() != null && bindLicenseModel.getList().size() >= 9) {
                    UIUtils.showToastSafe("车牌最多可以添加9个，请删除不需要的车牌后再添加。");
                    break;
                }
                Intent intent = new Intent(this, AddLiceseActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
        localTime = System.currentTimeMillis();
    }


    /**
     * Only resultCode is checked, so any started activity that returns 100 triggers a full reload
     * with the stored user id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //更新数据
        if (100 == resultCode) {
            String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            loadData(userid);
        }
    }

    /**
     * position indexes the current list of bindLicenseModel and must still point to the same plate
     * when the reply arrives. On success that index is removed locally instead of reloading.
     */
    private void remove(final int position) {
        if (hasNetWork()) {
            String url = ConstantUtil.DELETE_LICENSE_URL;
            String id = bindLicenseModel.getList().get(position).getId();
            // Read before the request, so the bound flag of the deleted plate is still known after
            // the local list has changed.
            final String isBind = bindLicenseModel.getList().get(position).getIsbind();
            String userID = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.get()
                    .url(url)
                    .addParams("id", id)
                    .addParams("userId", userID)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "---error--" + e.getMessage());
                            UIUtils.showToastSafe("\u670d\u52a1\u5668\u5c0f\u54e5\u8d70\u795e\u4e86,\u8bf7\u7a0d\u7b49...");
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel modle = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("success".equals(modle.getState())) {
                                UIUtils.showToastSafe(modle.getMessage());
                                bindLicenseModel.getList().remove(position);
                                if (adapter != null) {
                                    adapter.notifyData(bindLicenseModel);
                                } else {
                                    adapter = new ChooseRecycleAdapter(LicenseBindActivity.this, bindLicenseModel);
                                    mRecyclerView.setAdapter(adapter);
                                }
                                // A plate whose isbind is 1 was the bound one, so the saved
                                // LICENCE_BIND_INFO is overwritten with an empty string. commit
                                // writes it synchronously.
                                if (!TextUtils.isEmpty(isBind) && isBind.equals("1")) {
                                    SharedpreferenceUtils.getEditor(LicenseBindActivity.this).putString(ConstantUtil.LICENCE_BIND_INFO, "").commit();
                                }
                            } else {
                                UIUtils.showToastSafe(modle.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }
}
