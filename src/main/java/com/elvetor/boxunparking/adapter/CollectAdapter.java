/*
 * Lists a user's favourite parks and lets each row switch its favourite state on a server.
 * onBindViewHolder shows the park name and one of two icons, chosen by the entry's collect type,
 * and makes the card open ParkInfoActivity with the park id. A click on an icon goes through the
 * holder's onClick to collect or cancleCollect. Each of these posts the park id and the stored
 * user id, and on a success state flips the entry's collect type in place in the shared
 * CollectModel. Every onResponse ends with notifyDataSetChanged, so the icons are redrawn from the
 * model.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.CollectModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.CurrentNetWorkState;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.NormalTextViewHolder> implements
        AdapterView.OnItemClickListener {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Read by binding, by the click handlers and by the network callbacks, which change its
     * entries in place.
     */
    private CollectModel Tmodel;

    public CollectAdapter(Context context, CollectModel model) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.Tmodel = model;
    }

    /**
     * Replaces the model and redraws all rows. A request still running when this happens writes to
     * the entry at its saved position in the new model's list, because the callback reads this
     * field only when the response arrives.
     */
    public void notifyData(CollectModel model) {
        this.Tmodel = model;
        notifyDataSetChanged();
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_text, parent, false);
        return new NormalTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {
        // This entry is used for the name and icon. The card's listener below reads the list again
        // when it is clicked.
        final CollectModel.FavoriteListBean listBean = Tmodel.getFavoriteList().get(position);

        holder.tv_park_name.setText(listBean.getParkname());
        // collect type "0" means the park is not collected
        if (listBean.getCollectType() != null && listBean.getCollectType().equals("0")) {
            holder.iv_collect.setVisibility(View.GONE);
            holder.iv_not_collect.setVisibility(View.VISIBLE);
        } else {
            holder.iv_collect.setVisibility(View.VISIBLE);
            holder.iv_not_collect.setVisibility(View.GONE);
        }
        // A new listener replaces the one from the holder's earlier binding. It uses the position
        // from this bind, not the holder's current position.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(mContext, ParkInfoActivity.class);
                intent.putExtra("parkId", Tmodel.getFavoriteList().get(position).getParkid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null favourite list gives zero rows.
        return Tmodel.getFavoriteList() == null ? 0 : Tmodel.getFavoriteList().size();
    }


    public class NormalTextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_park_name)
        TextView tv_park_name;

        @Bind(R.id.iv_collect)
        ImageView iv_collect;
        @Bind(R.id.iv_not_collect)
        ImageView iv_not_collect;
        @Bind(R.id.cv_item)
        CardView recyclerView;


        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @OnClick({R.id.iv_collect,R.id.iv_not_collect})
        void onClick(View view) {
            // Uses the holder's current position rather than the one it was bound with, so the
            // park id matches the row as it is laid out now.
            int position = getPosition();
            final String parkId = Tmodel.getFavoriteList().get(position).getParkid();
            switch (view.getId()) {
                case R.id.iv_collect:
                    cancleCollect(parkId, position);
                    break;
                case R.id.iv_not_collect:
                    collect(parkId, position);
                    break;
            }
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Marks a park as favourite. It posts parkId and userId to SET_COLLECT_URL only when a network
     * connection is reported. Otherwise it shows the connection-failure string and sends nothing.
     */
    private void collect(String parkId, final int position) {
        if (CurrentNetWorkState.isNetworkConnected(mContext)) {
            String url = ConstantUtil.SET_COLLECT_URL;
            // If no user id is stored it falls back to an empty string, and the request is still
            // sent.
            String userid = SharedpreferenceUtils.getSp(mContext).getString(ConstantUtil.USER_ID, "");


            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkId", parkId)
                    .addParams("userId", userid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A transport error only shows a message, and the model and icons stay
                            // as they were.
                            UIUtils.showToastSafe("网络连接错误，请稍后再试");
                        }

                        @Override
                        public void onResponse(String response) {

                            // The body is parsed as a BaseModel. Only a state of exactly "success"
                            // changes the entry, and the server's message is shown in both cases.
                            BaseModel listBean = GsonUtils.jsonToBean(response, BaseModel.class);
                            if ("success".equals(listBean.getState())) {
                                // Collect type "1" makes the next bind show the collected icon.
                                // The position is the one captured when the icon was clicked.
                                Tmodel.getFavoriteList().get(position).setCollectType("1");
                                UIUtils.showToastSafe(listBean.getMessage());
                            } else {
                                UIUtils.showToastSafe(listBean.getMessage());
                            }
                            // Runs after both success and failure, so the row is rebuilt from the
                            // model.
                            notifyDataSetChanged();
                        }
                    });
        } else {
            UIUtils.showToastSafe(mContext.getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Mirrors collect. It posts to CANCEL_COLLECT_URL, and on success sets the entry's collect
     * type to "0", which brings back the not-collected icon.
     */
    private void cancleCollect(String parkId, final int position) {
        if (CurrentNetWorkState.isNetworkConnected(mContext)) {
            String url = ConstantUtil.CANCEL_COLLECT_URL;
            String userID = SharedpreferenceUtils.getSp(mContext).getString(ConstantUtil.USER_ID, "");

            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("parkId", parkId)
                    .addParams("userId", userID)
                    .build()
                    .execute(new StringCallback() {


                        @Override
                        public void onError(Request request, Exception e) {
                            // The exception message is logged before the generic toast, since the
                            // user sees no details.
                            Log.e("cs", "---error--" + e.getMessage());
                            UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                        }

                        @Override
                        public void onResponse(String response) {
                            BaseModel listBean = GsonUtils.jsonToBean(response, BaseModel.class);

                            if ("success".equals(listBean.getState())) {
                                Tmodel.getFavoriteList().get(position).setCollectType("0");
                                UIUtils.showToastSafe(listBean.getMessage());
                            } else {
                                UIUtils.showToastSafe(listBean.getMessage());
                            }
                            notifyDataSetChanged();
                        }
                    });
        } else {
            UIUtils.showToastSafe(mContext.getString(R.string.network_connect_failure_tips));
        }

    }


}
