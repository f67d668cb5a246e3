/*
 * Shows the signed-in user's parking records. onCreate binds the views and calls loadData once.
 * loadData posts the stored user id to the parking-log URL and, when the reply succeeds, fills the
 * RecyclerView with a TimeRecordAdapter. A failed reply shows its message and swaps in the
 * empty-state text, and a network error only shows a toast. The back image closes the screen.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.TimeRecordAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.ParkRecodeModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;

public class TimeRecordActivity extends BaseActivity{

    @Bind(R.id.time_record_back)
    ImageView timeRecordBack;
    @Bind(R.id.time_record_recyclerview)
    RecyclerView mRecyclerView ;
    /**
     * Text shown instead of the list when the server reports a state other than success.
     */
    @Bind(R.id.empty_recode)
    TextView Empty ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timerecord);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // Called only from onCreate, so the records load once each time the activity is created.
        loadData();
    }
    private void loadData(){
        if (!hasNetWork()) {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            return;
        }
        String URL = ConstantUtil.GET_PARKINGLOGS_URL;
        // An empty string when no user id is stored. The request is still sent with that value.
        String userid = SharedpreferenceUtils.getSp(TimeRecordActivity.this).getString(ConstantUtil.USER_ID,"");
        // Sends start "0", the user id and an empty keyword as form parameters.
        OkHttpUtils
                .post()
                .url(URL)
                .addParams("start", "0")
                .addParams("userId",userid)
                .addParams("keyword","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("cs","--recode-error--" + e.getMessage() );
                        UIUtils.showToastSafe("服务器异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("cs","-recode--response--" + response );
                        try {
                            // State and message are read from the raw JSON first. A JSONException
                            // here shows a toast and the empty-state text.
                            String state = GsonUtils.getStr(response, "state");
                            String msg = GsonUtils.getStr(response, "message");
                            if ("success".equals(state)) {
                                Empty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                ParkRecodeModel parkRecodeModel = (ParkRecodeModel) GsonUtils.jsonToBean(response, ParkRecodeModel.class);
                                // The layout manager, adapter and animator are set only when the
                                // parsed model also reports success and carries a list.
                                if ("success".equals(parkRecodeModel.getState()) && parkRecodeModel.getList()!=null && !("null".equals(parkRecodeModel.getList()))) {
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
                                    mRecyclerView.setAdapter(new TimeRecordAdapter(UIUtils.getContext(), parkRecodeModel));
                                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                }

                            }else{
                                // On failure the server message is shown, and the list is replaced
                                // by the empty-state text.
                                UIUtils.showToastSafe(msg);
                                Empty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIUtils.showToastSafe("服务器异常,请稍后再试");
                            Empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }

                    }
                });
    }
    @OnClick(R.id.time_record_back)
    public void onClick() {
        finish();
    }

}
