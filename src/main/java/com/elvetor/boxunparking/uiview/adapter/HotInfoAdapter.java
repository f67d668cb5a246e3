/*
 * Shows HotInfo records in a RecyclerView, each row with a Glide-loaded picture and name, source
 * and date texts, plus an optional header view in row 0 and an optional empty view when the list
 * is null or empty. getItemCount, getItemViewType and onBindViewHolder apply the same layout
 * rules: a header shifts every record down one position, and the empty row appears only when an
 * empty view is set and there are no records. A tap on a row's cv_item view reaches the
 * OnItemHotInfoClickListener with the HotInfo last bound to that holder.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HotInfoAdapter extends RecyclerView.Adapter<HotInfoAdapter.IViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private View headView;
    private View emptyView;

    private OnItemHotInfoClickListener listener;

    public interface OnItemHotInfoClickListener {
        void onItemHotInfoClicked(HotInfo hotInfo);
    }

    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list
     * and shows the caller's later changes once notified.
     */
    private List<HotInfo> record = new ArrayList<>();

    private LayoutInflater inflater;
    private RequestManager manager;
    private RequestOptions options;

    public HotInfoAdapter(Context context, List<HotInfo> record) {
        inflater = LayoutInflater.from(context);
        this.record = record;

        // The launcher icon is shown while loading and on failure; images are requested at half
        // the target size, center-cropped, and shown without a fade.
        options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .sizeMultiplier(0.5f)
                .centerCrop()
                .dontAnimate();
        // Every load through this manager gets the options above by default, so the loads in
        // onBindViewHolder pass none of their own.
        manager = Glide.with(context).applyDefaultRequestOptions(options);
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If a type code arrives without its view set, a normal row is inflated instead.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        } else if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        } else {
            return new IViewHolder(inflater.inflate(R.layout.item_hot_info, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        } else if (emptyView != null && (null == record || record.size() == 0)) {
            return;
        } else {
            // Example: with a header, position 3 reads record index 2.
            final int internalIndex = headView != null ? position - 1 : position;
            HotInfo hotInfo = record.get(internalIndex);

            if (hotInfo != null) {
                holder.setHotInfo(hotInfo);

                if (!TextUtils.isEmpty(hotInfo.getAdFile())) {
                    manager.load(hotInfo.getAdFile()).into(holder.iv_hot_info_pic);
                } else {
                    manager.load(R.mipmap.ic_launcher).into(holder.iv_hot_info_pic);
                }

                if (!TextUtils.isEmpty(hotInfo.getAdName())) {
                    holder.tv_hot_info_name.setText(hotInfo.getAdName());
                } else {
                    holder.tv_hot_info_name.setText("");
                }

                if (!TextUtils.isEmpty(hotInfo.getReferer())) {
                    holder.tv_hot_info_source.setText(hotInfo.getReferer());
                } else {
                    holder.tv_hot_info_source.setText("");
                }

                if (!TextUtils.isEmpty(hotInfo.getCreateTime())) {
                    // Keeps the first ten characters, so a 19-character timestamp is cut to 10; a
                    // shorter non-empty value throws.
                    holder.tv_hot_info_date.setText(hotInfo.getCreateTime().substring(0, 10));
                } else {
                    holder.tv_hot_info_date.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: a header and three records give 1 + 3 = 4; a header and an empty view with no
        // records give 1 + 1 = 2.
        int itemCount = (headView != null ? 1 : 0);

        if (emptyView != null && (null == record || record.size() == 0)) {
            itemCount = itemCount + 1;
        }

        if (record != null) {
            itemCount = itemCount + record.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, as in onBindViewHolder, so each position's type matches how
        // it is bound.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (null == record || record.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    /**
     * Counts and view types read this field on every call, so setting it moves every record by one
     * position.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public OnItemHotInfoClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemHotInfoClickListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RelativeLayout cv_item;
        public ImageView iv_hot_info_pic;
        public TextView tv_hot_info_name;
        public TextView tv_hot_info_source;
        public TextView tv_hot_info_date;

        public HotInfo hotInfo;

        public IViewHolder(View itemView) {
            super(itemView);
            cv_item = itemView.findViewById(R.id.cv_item);
            iv_hot_info_pic = itemView.findViewById(R.id.iv_hot_info_pic);
            tv_hot_info_name = itemView.findViewById(R.id.tv_hot_info_name);
            tv_hot_info_source = itemView.findViewById(R.id.tv_hot_info_source);
            tv_hot_info_date = itemView.findViewById(R.id.tv_hot_info_date);

            // Header and empty views usually lack cv_item, so they send no clicks.
            if (cv_item != null) {
                cv_item.setOnClickListener(this);
            }

        }

        /**
         * Reports whatever setHotInfo last stored, which is null for a holder never bound to a
         * non-null record.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cv_item) {
                if (listener != null) {
                    listener.onItemHotInfoClicked(hotInfo);
                }
            }
        }

        public HotInfo getHotInfo() {
            return hotInfo;
        }

        public void setHotInfo(HotInfo hotInfo) {
            this.hotInfo = hotInfo;
        }

    }


}
