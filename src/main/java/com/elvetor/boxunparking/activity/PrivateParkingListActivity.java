/*
 * Loads the signed-in user's saved favourite parks and lists them, one row per favourite showing
 * its name and address. onCreate binds the views and immediately posts the stored user id. The
 * response sets up the whole RecyclerView, and each row's button opens PrivateTimeRecordActivity.
 * With no network only a toast appears and the screen stays empty.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CollectModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class PrivateParkingListActivity extends BaseActivity {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.private_back)
    ImageView privateBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privateparking);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        if(hasNetWork()){
            String url= ConstantUtil.GET_ALL_COLLECT_URL;
            // User id read from shared preferences; it is sent as an empty string when none is
            // stored.
            String userid=SharedpreferenceUtils.getSp(PrivateParkingListActivity.this).getString(ConstantUtil.USER_ID,"");
            showProgressDialog();
            OkHttpUtils.post().url(url)
                    .addParams("userId",userid)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissProgressDialog();
                    UIUtils.showToastSafe("服务器连接错误,请稍后再试...");
                    Log.e("cs","--collect-error----"+e.getMessage());
                }

                @Override
                public void onResponse(String s) {
                    dismissProgressDialog();
                    Log.e("cs","collect_response=="+s);
                    CollectModel model= GsonUtils.jsonToBean(s,CollectModel.class);
                    // The list is made visible and given its layout manager, adapter and animator
                    // only once data has arrived, so a failed request leaves it as the layout
                    // defines it.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
                    mRecyclerView.setAdapter(new PrivateParkAdapter(UIUtils.getContext(),model));
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }

    /**
     * Adapter that reads each row from the CollectModel's favourite list at bind time, by
     * position.
     */
    public class PrivateParkAdapter extends RecyclerView.Adapter<PrivateParkAdapter.NormalTextViewHolder>{
        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        CollectModel Tmodel;
        public PrivateParkAdapter(Context context,CollectModel model) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            Tmodel=model;
        }
        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PrivateParkAdapter.NormalTextViewHolder(mLayoutInflater.inflate(R.layout.privateparking_item,parent,false));
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {

            holder.parkingName.setText(Tmodel.getFavoriteList().get(position).getParkname());
            // The address is shown in the view bound as parking_time.
            holder.parkingTime.setText(Tmodel.getFavoriteList().get(position).getAddress());
        }
        @Override
        public int getItemCount() {
            // A null favourite list counts as zero rows, so a response without the list shows an
            // empty screen instead of failing.
            return Tmodel.getFavoriteList()==null?0:Tmodel.getFavoriteList().size();
        }
        public  class NormalTextViewHolder extends  RecyclerView.ViewHolder {
            @Bind(R.id.parking_name)
            TextView parkingName;
            @Bind(R.id.parking_time)
            TextView parkingTime;
            @Bind(R.id.parking_btn)
            Button parking_btn;
            /**
             * Binds the row fields and the button click through the holder's generated binder,
             * once per created holder.
             */
            NormalTextViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }

            @OnClick(R.id.parking_btn)
            void onItemClick(){
                PrivateParkingListActivity.this.startActivity(new Intent(PrivateParkingListActivity.this, PrivateTimeRecordActivity.class));

            }
        }
    }

    @OnClick(R.id.private_back)
    public void onClick() {
        finish();
    }
}
