/*
 * Lists a user's private parking spaces and lets each row start or end sharing through the server.
 * onBindViewHolder shows each space's name, address, share period and status, and shows either the
 * share button or the end-share button. Button clicks go to TextViewHolder.onClick. Edit is handed
 * to the listener set with setOnItemEditLotListener. Share posts a JSON body through sharePark.
 * End asks for confirmation and then posts the share id through reducepark. On success, both
 * requests update the clicked item's status and share in mlist and then redraw the whole list, so
 * the rows always reflect mlist.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.CancelModel;
import com.elvetor.boxunparking.model.ParkManagerModel;
import com.elvetor.boxunparking.model.ParkShareModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.CurrentNetWorkState;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.TimeUtiles;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkManagerAdapter extends RecyclerView.Adapter<ParkManagerAdapter.TextViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null, in which case getItemCount returns 0. notifyData replaces this whole list.
     */
    private List<ParkManagerModel.ListBean> mlist;
    /**
     * Must be set before any edit button is clicked, because onClick calls it without a null
     * check.
     */
    private onItemEditLotListener mOnItemEditLotListener;

    public ParkManagerAdapter(Context context, List<ParkManagerModel.ListBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mlist = list;
    }

    public void notifyData(List<ParkManagerModel.ListBean> list) {
        mlist = list;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_park_manage, parent, false);
        // The listener is passed to the holder, but the holder's onClick reads the adapter's
        // field. So a listener set after the holders are created still takes effect.
        TextViewHolder holder = new TextViewHolder(view, mOnItemEditLotListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        ParkManagerModel.ListBean listBean = mlist.get(position);
        holder.tv_park_name.setText(listBean.getParkName());

        ParkManagerModel.ListBean.Share share = listBean.getShare();
        if (share != null) {
            // A server-side share takes precedence over locally edited times; when neither is
            // present the field is cleared.
            holder.et_share_period_of_time.setText(TimeUtiles.getDate(share.getStarttime()) + "~" + TimeUtiles.getDate(share.getEndtime()));
        } else if (!TextUtils.isEmpty(listBean.getEditStartTime()) && !TextUtils.isEmpty(listBean.getEditEndTime())) {
            // Locally edited times are shown as the raw edited strings. sharePark gets a converted
            // copy of them, not these strings.
            holder.et_share_period_of_time.setText(listBean.getEditStartTime() + "~" + listBean.getEditEndTime());
        } else {
            holder.et_share_period_of_time.setText("");
        }
        holder.tv_share_name_location.setText(listBean.getParkName() + " - " + listBean.getParkingSpaceAddress());
        // Only "0" means not shared; any other value shows 分享中 and the end-share button. The
        // status must be non-null, since equals is called on it.
        if (listBean.getStatus().equals("0")) {
            holder.tv_share_type.setText("未分享");
            holder.btn_share_lot.setVisibility(View.VISIBLE);
            holder.btn_share_lot_end.setVisibility(View.GONE);
        } else {
            holder.tv_share_type.setText("分享中");
            holder.btn_share_lot.setVisibility(View.GONE);
            holder.btn_share_lot_end.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_park_name) TextView tv_park_name;
        @Bind(R.id.et_share_period_of_time) EditText et_share_period_of_time;
        @Bind(R.id.tv_share_type) TextView tv_share_type;
        @Bind(R.id.tv_share_name_location) TextView tv_share_name_location;
        @Bind(R.id.btn_edit_lot) Button btn_edit_lot;
        @Bind(R.id.btn_share_lot) Button btn_share_lot;
        @Bind(R.id.btn_share_lot_end) Button btn_share_lot_end;
        @Bind(R.id.cv_item) CardView recyclerView;

        TextViewHolder(View view, final onItemEditLotListener mOnItemEditLotListener) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.btn_edit_lot, R.id.btn_share_lot, R.id.btn_share_lot_end})
        void onClick(View view) {
            // The row's position at click time. It indexes mlist and is captured for the dialog
            // callback.
            final int position = getPosition();
            switch (view.getId()) {
                case R.id.btn_edit_lot:
                    mOnItemEditLotListener.onItemEditLot(position);
                    break;
                case R.id.btn_share_lot:

                    // Times come from the server share first. Otherwise the edited times are used,
                    // with 年 and 月 turned into '-' and 日 removed. With neither set, a toast asks
                    // the user to set the share time first.
                    ParkManagerModel.ListBean.Share share = mlist.get(position).getShare();
                    if (share != null) {
                        // A server share's times go through the same TimeUtiles.getDate formatter
                        // used to display them.
                        String stime = TimeUtiles.getDate(mlist.get(position).getShare().getStarttime());
                        String etime = TimeUtiles.getDate(mlist.get(position).getShare().getEndtime());
                        sharePark(stime, etime, mlist.get(position).getId(), position);
                    } else if (!TextUtils.isEmpty(mlist.get(position).getEditStartTime()) && !TextUtils.isEmpty(mlist.get(position).getEditEndTime())) {
                        String stime = mlist.get(position).getEditStartTime().replace("年", "-").replace("月", "-").replace("日", "");
                        String etime = mlist.get(position).getEditEndTime().replace("年", "-").replace("月", "-").replace("日", "");
                        sharePark(stime, etime, mlist.get(position).getId(), position);
                    } else {
                        UIUtils.showToastSafe("请先设置共享时间");
                    }
                    break;
                case R.id.btn_share_lot_end:
                    // Only the positive button ends the share; the negative button just dismisses
                    // the dialog.
                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(mContext)
                            .setTitle("下架车位").setMessage("下架车位后将不能再获得收益，确定下架您的车位吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The share id is read when the user confirms, not when the
                                    // dialog opens.
                                    reducepark(mlist.get(position).getShare().getId(), position);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    mbuilder.show();

                    break;
            }
        }
    }

    /**
     * Checks connectivity, then posts the share id as a form parameter. With no network it only
     * shows the failure tip and sends nothing.
     */
    private void reducepark(String shareId, final int position) {
        if (CurrentNetWorkState.isNetworkConnected(mContext)) {
            String urlString = ConstantUtil.REDUCE_PRIVATE_PARK_TIME;
            OkHttpUtils.post()
                    .url(urlString)
                    .addParams("shareId", shareId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(mContext.getPackageName(), e.toString());
                            UIUtils.showToastSafe("服务器出现问题，请稍后重试。。。");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(mContext.getPackageName(), response);
                            // The server's message is shown as a toast whatever the outcome. The
                            // item's status and share are cleared only when the state equals
                            // "success".
                            CancelModel cancelModel = (CancelModel) GsonUtils.jsonToBean(response, CancelModel.class);
                            UIUtils.showToastSafe(cancelModel.getMessage());
                            if (cancelModel.getState() != null && cancelModel.getState().equals("success")) {
                                mlist.get(position).setStatus("0");
                                mlist.get(position).setShare(null);
                            }
                            // The list is redrawn after every response, whether it succeeded or
                            // failed.
                            notifyDataSetChanged();
                        }
                    });
        } else {
            UIUtils.showToastSafe(mContext.getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Builds a JSON body from the space id, the stored user id and the two times. The user id
     * falls back to an empty string when none is saved.
     */
    private void sharePark(String startime, String endtime, String PrivateParkId, final int position) {
        if (CurrentNetWorkState.isNetworkConnected(mContext)) {
            String userId = SharedpreferenceUtils.getSp(mContext).getString(ConstantUtil.USER_ID, "");
            String urlString = ConstantUtil.SHARE_PRIVATE_PARK_TIME;
            Map<String, Object> param = new HashMap<String, Object>();
            param = JsonObjectUtils.addParams(param, "personalParkId", PrivateParkId);
            param = JsonObjectUtils.addParams(param, "userId", userId);
            // Appends seconds to each time, so a time ending in 08:30 is sent ending in 08:30:00.
            param = JsonObjectUtils.addParams(param, "starttime", startime + ":00");
            param = JsonObjectUtils.addParams(param, "endtime", endtime + ":00");
            // The map becomes a JSON object sent as an application/json body, unlike reducepark,
            // which sends form parameters.
            String json = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(param)).toString();
            OkHttpUtils.postString().url(urlString)
                    .mediaType(MediaType.parse("application/json"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(mContext.getPackageName(), e.toString());
                            UIUtils.showToastSafe("服务器出现问题，请稍后重试。。。");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(mContext.getPackageName(), response);
                            ParkShareModel parkShareModel = (ParkShareModel) GsonUtils.jsonToBean(response, ParkShareModel.class);
                            UIUtils.showToastSafe(parkShareModel.getMessage());
                            if (parkShareModel.getState() != null && parkShareModel.getState().equals("success")) {
                                // The returned share is stored on the item, so ending the share
                                // has its id.
                                mlist.get(position).setShare(parkShareModel.getShare());
                                // Status "1" makes onBindViewHolder show 分享中 and the end-share
                                // button.
                                mlist.get(position).setStatus("1");
                            }
                            notifyDataSetChanged();
                        }
                    });
        } else {
            UIUtils.showToastSafe(mContext.getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    public void setOnItemEditLotListener(onItemEditLotListener onItemEditLotListener) {
        this.mOnItemEditLotListener = onItemEditLotListener;
    }

    /**
     * Called with the row position when that row's edit button is clicked.
     */
    public interface onItemEditLotListener {
        void onItemEditLot(int position);
    }
}
