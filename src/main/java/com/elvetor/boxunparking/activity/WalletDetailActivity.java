/*
 * Shows the signed-in user's wallet detail list. onCreate inflates the layout, binds the views
 * with ButterKnife, gives the RecyclerView a vertical linear layout and starts a single load.
 * LoadData sends a GET request with the stored user id. On success, the callback refills the
 * shared mList in place and then either notifies the existing adapter or creates one on the first
 * load. It also switches between the list and the empty-state panel. The back button closes the
 * screen, and it only accepts clicks that are at least one second apart.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.uiview.adapter.WalletDetailAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.http.response.WalletDetailsResponse;
import com.elvetor.boxunparking.model.entity.Details;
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
 * @Description: 钱包详情
 */
public class WalletDetailActivity extends BaseActivity {

    @Bind(R.id.wallet_detail_back)
    ImageView wallet_detail_back;
    @Bind(R.id.rcl_detail)
    RecyclerView rcl_detail;
    @Bind(R.id.ll_wallet_detail_empty)
    LinearLayout ll_wallet_detail_empty;
    private WalletDetailAdapter mWalletDetailAdapter;
    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place rather than
     * reassigned. Otherwise the adapter would keep showing stale rows.
     */
    private List<Details> mList = new ArrayList<>();
    /**
     * Holds the time of the last accepted click. It starts at 0, so the first click always passes
     * the one-second check.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        rcl_detail.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rcl_detail.setLayoutManager(layoutManager);
        // The load must come after ButterKnife.bind, because the response callback uses rcl_detail
        // and ll_wallet_detail_empty.
        LoadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog in case the request is still pending when the screen is
        // destroyed.
        dismissProgressDialog();
    }

    private void LoadData() {
        // When there is no network, no request is sent and no dialog is shown; only a toast
        // appears.
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.WALLET_DETAIL_URL;
            // If no user id is stored, the request is still sent, with an empty userId parameter.
            String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            OkHttpUtils.get()
                    .url(url)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d("cs", "----balance--error--" + e.getMessage());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d("cs", "----balance--response--" + response);
                            WalletDetailsResponse walletDetailModel = (WalletDetailsResponse) GsonUtils.jsonToBean(response, WalletDetailsResponse.class);
                            // Only the exact state "success" is handled as a result. Any other or
                            // missing state shows the server's message as a toast instead.
                            if (walletDetailModel.getState() != null && walletDetailModel.getState().equals("success")) {
                                // A null or empty list hides the RecyclerView and shows the empty
                                // panel.
                                if (walletDetailModel.getList() != null && walletDetailModel.getList().size() > 0) {
                                    rcl_detail.setVisibility(View.VISIBLE);
                                    ll_wallet_detail_empty.setVisibility(View.GONE);
                                } else {
                                    rcl_detail.setVisibility(View.GONE);
                                    ll_wallet_detail_empty.setVisibility(View.VISIBLE);
                                }
                                // mList is set at declaration and never reassigned, so this branch
                                // always runs.
                                if (mList != null) {
                                    mList.clear();
                                }
                                if (walletDetailModel.getList() != null) {
                                    mList.addAll(walletDetailModel.getList());
                                }
                                // The adapter is created once, on the first successful response,
                                // and attached to the list. Later loads only notify it.
                                if (mWalletDetailAdapter != null) {
                                    mWalletDetailAdapter.notifyDataSetChanged();
                                } else {
                                    mWalletDetailAdapter = new WalletDetailAdapter(WalletDetailActivity.this,mList);
                                    rcl_detail.setAdapter(mWalletDetailAdapter);
                                }
                            } else {
                                UIUtils.showToastSafe(walletDetailModel.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @OnClick({R.id.wallet_detail_back})
    public void onClick(View view) {
        // Example: if localTime is 4500 and a click arrives at 5000, only 500 ms have passed, so
        // the click is ignored and localTime stays the same. A click at 5600 passes.
        if (System.currentTimeMillis() - localTime >= 1000) {
            switch (view.getId()) {
                case R.id.wallet_detail_back:
                    this.finish();
                    break;
            }
            // The timestamp is updated only for accepted clicks, so ignored clicks do not extend
            // the wait.
            localTime = System.currentTimeMillis();
        }
    }
}
