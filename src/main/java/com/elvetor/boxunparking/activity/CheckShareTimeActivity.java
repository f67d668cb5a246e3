/*
 * Shows the logged-in user's shared parking times as a list. onCreate reads the stored user id and
 * either sends the user to login or calls getData with it. getData posts the id with a start
 * offset of "0" and, on a "success" state, parses the whole response into one CheckShareModel that
 * a new CheckShareAdapter renders; any other state shows the empty text instead of the list. No
 * progress dialog is used, so the screen stays interactive while loading.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.CheckShareAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CheckShareModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;

/**
 * 我的共享，查看共享时间，
 */
public class CheckShareTimeActivity extends BaseActivity {
    @Bind(R.id.share_time_back)
    ImageView shareTimeBack;
    @Bind(R.id.share_time_recycler_view)
    RecyclerView shareTimeRecyclerView;
    @Bind(R.id.share_time_collect_empty_tv)
    TextView shareTimeCollectEmptyTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checksharetime);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // An empty default means a missing id is treated the same as a logged-out user.
        String userid = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        if (TextUtils.isEmpty(userid)) {
            UIUtils.showToastSafe("登录信息失效,请重新登录");
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing after starting login keeps this screen off the back stack, so leaving
            // login does not return to an empty list.
            finish();
        } else {
            getData(userid);
        }
    }

    private void getData(String userid) {
        if(hasNetWork()){
            String url = ConstantUtil.CHECK_SHARE_TIME_URL;
            // Parameters go in the POST body; "start" is always "0", so only the first page the
            // server returns is ever requested.
            OkHttpUtils.post()
                    .url(url)
                    .addParams("start", "0")
                    .addParams("userId", userid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // Errors are logged under the "cs" tag as well as toasted; the list
                            // and empty text keep whatever visibility the layout gave them.
                            Log.e("cs", "----error---" + e.getMessage());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("cs", "----response---" + response);
                            try {
                                // The state field is read first so the full model is parsed only
                                // for a success reply.
                                String state = GsonUtils.getStr(response, "state");
                                if ("success".equals(state)) {
                                    CheckShareModel model = GsonUtils.jsonToBean(response, CheckShareModel.class);
                                    shareTimeCollectEmptyTv.setVisibility(View.GONE);
                                    shareTimeRecyclerView.setVisibility(View.VISIBLE);
                                    // The layout manager and a fresh adapter are set on every
                                    // success, so a repeated call replaces the list rather than
                                    // appending.
                                    shareTimeRecyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
                                    CheckShareAdapter adapter = new CheckShareAdapter(UIUtils.getContext(), model);
                                    shareTimeRecyclerView.setAdapter(adapter);
                                    shareTimeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                } else {
                                    // Any state other than "success", including a missing one, is
                                    // shown as "nothing shared".
                                    shareTimeCollectEmptyTv.setVisibility(View.VISIBLE);
                                    shareTimeRecyclerView.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                shareTimeCollectEmptyTv.setVisibility(View.VISIBLE);
                                shareTimeRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }else{
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    @OnClick(R.id.share_time_back)
    public void onClick() {
        finish();
    }
}
