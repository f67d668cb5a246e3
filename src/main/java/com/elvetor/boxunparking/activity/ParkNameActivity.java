/*
 * Lets the user search parking lots by name and return the chosen one to the calling activity.
 * Every change in the text field that leaves it non-empty posts the trimmed text to the
 * fuzzy-match endpoint. Each response replaces the shared mList, refreshes or creates the adapter,
 * and reinstalls the item click listener. Tapping a result sends back the lot's id and name with
 * result code 100 and closes the screen.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParklFuzzyAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ParkNameActivity extends BaseActivity {

    @Bind(R.id.pubpark_back)
    ImageView pubparkBack;
    @Bind(R.id.detail_address_edt)
    EditText detailAddressEdt;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shared between the response callback and the item click listener, so a position tapped in
     * the list always indexes the latest response.
     */
    private List<MarkerModel.ListBean> mList = new ArrayList<>();
    private ParklFuzzyAdapter adapter;
    private int mRequestSeq;

    private MarkerModel.ListBean currentBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_name);
        this.getSupportActionBar().hide();
        ButterKnife.bind(this);

        //设置recyclerview滑动性能
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        detailAddressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke that leaves text sends a request, with no delay between them.
                // Clearing the field sends nothing and leaves the last results showing.
                if (s.length() != 0) {//不为空
                    //请求后台
                    String parkName = detailAddressEdt.getText().toString().trim();
                    getServerParkName(parkName);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getServerParkName(String parkName) {
        // Without a network connection no request is made and only a toast is shown.
        if (hasNetWork()) {
            String url = ConstantUtil.PARK_FUZZY_MATCHING;
            final int seq = ++mRequestSeq;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("parkName", parkName)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络异常，请稍后重试。。。");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(getPackageName(), response);
                            if (seq != mRequestSeq) {
                                return;
                            }
                            MarkerModel model = (MarkerModel) GsonUtils.jsonToBean(response, MarkerModel.class);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // The previous results are removed first, so the list always holds
                            // just the latest response. If the response has a null list, it stays
                            // empty.
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            if (model.getList() != null)
                                mList.addAll(model.getList());
                            // The first response creates the adapter and attaches it; later
                            // responses hand the same list to the existing adapter.
                            if (adapter != null) {
                                adapter.notifyData(mList);
                            } else {
                                adapter = new ParklFuzzyAdapter(ParkNameActivity.this, mList);
                                mRecyclerView.setAdapter(adapter);
                            }
                            // The listener is set again after every response, which also covers
                            // the adapter created on the first one.
                            adapter.setItemClickListener(new ParklFuzzyAdapter.FuzzyItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    currentBean = mList.get(position);
                                    mRecyclerView.setVisibility(View.GONE);
                                    //返回页面并带回车位ID和名称
                                    Intent intent = new Intent();
                                    intent.putExtra("parkId", currentBean.getId());
                                    intent.putExtra("parkName", currentBean.getParkname());
                                    // The caller receives code 100 with "parkId" and "parkName"
                                    // extras; pressing back instead finishes with no result set.
                                    setResult(100, intent);
                                    finish();
                                }
                            });
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @OnClick({R.id.pubpark_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pubpark_back:
                finish();
                break;
        }
    }
}
