/*
 * Shows the user's saved favourites in a list, or an empty-state layout when there are none.
 * onCreate prepares the RecyclerView and calls getCollect, which posts the stored user id and
 * parses the reply into collectModel. A first successful load creates the CollectAdapter; if one
 * already exists it is handed the new model through notifyData instead. The back button finishes
 * the activity, with clicks less than a second apart ignored through localTime.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.CollectAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CollectModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class CollectActivity extends BaseActivity {
    @Bind(R.id.iv_collect_back)
    ImageView iv_collect_back;
    @Bind(R.id.ll_collect_empty)
    LinearLayout ll_collect_empty;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Null until the first non-empty reply; its presence decides between creating a new adapter
     * and refreshing the current one.
     */
    private CollectAdapter collectAdapter;
    private CollectModel collectModel;
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        recycler_view.setHasFixedSize(true); // 让RecyclerView知道我们的Item尺寸是一致的
        // The application context is used for the layout manager, so it does not hold the
        // activity.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(layoutManager);
        getCollect();
    }

    private void getCollect() {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.GET_ALL_COLLECT_URL;
            // An empty id is still posted; unlike the share-time screen, this one does not
            // redirect to login.
            String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
            showProgressDialog();
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userId", userid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            UIUtils.showToastSafe("服务器连接错误,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            // The reply is parsed without checking its state; what shows is
                            // decided by the favourite list alone.
                            collectModel = GsonUtils.jsonToBean(response, CollectModel.class);
                            // A null list and a zero-length list both lead to the empty layout,
                            // e.g. a reply with no favourite list at all.
                            if (collectModel.getFavoriteList() == null || !(collectModel.getFavoriteList().size() > 0)) {
                                recycler_view.setVisibility(View.GONE);
                                ll_collect_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view.setVisibility(View.VISIBLE);
                                ll_collect_empty.setVisibility(View.GONE);
                                if (collectAdapter != null) {
                                    // Reuses the existing adapter so the RecyclerView keeps its
                                    // adapter and only the data changes.
                                    collectAdapter.notifyData(collectModel);
                                } else {
                                    collectAdapter = new CollectAdapter(CollectActivity.this, collectModel);
                                    recycler_view.setAdapter(collectAdapter);
                                }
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
        // Closes any dialog still showing when the activity is destroyed mid-request, so it does
        // not outlive its window.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_collect_back)
    public void onClick(View view) {
        // ignore clicks that come within a second of the previous one
        if (System.currentTimeMillis() - localTime >= 1000) {
            switch (view.getId()) {
                case R.id.iv_collect_back:
                    finish();
                    break;
            }
            // Updated only for accepted clicks: with a click at 5000 ms, one at 5600 ms is dropped
            // (600 < 1000) and one at 6000 ms passes.
            localTime = System.currentTimeMillis();
        }
    }
}
