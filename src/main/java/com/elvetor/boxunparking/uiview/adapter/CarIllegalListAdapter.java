/*
 * Lists vehicle items in a RecyclerView with an optional header at position 0 and an optional
 * empty row. Taps on a row, its delete link and its refresh link are forwarded to an
 * OnBreakRulesItemClickListener. Each row shows a fixed avatar, loaded through a Glide request
 * manager with half-size, circle-cropped, non-animated defaults, plus plate number, date, phone,
 * money, count and points. The item's status decides the state label and whether the delete link
 * is visible. Each holder keeps the item bound last, which is what the click callbacks report.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.result.CarIllegalItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CarIllegalListAdapter extends RecyclerView.Adapter<CarIllegalListAdapter.IViewHolder> {

    private static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    private LayoutInflater inflater;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<CarIllegalItem> record = new ArrayList<>();
    private RequestManager manager;
    private OnBreakRulesItemClickListener listener;
    private View emptyView;
    private View headView;
    /**
     * State-view texts: readLabel is used for any status other than 1, normalLabel for status 1.
     */
    private String readLabel = "已被查看";
    private String normalLabel = "未被查看";
    private RequestOptions options;

    public CarIllegalListAdapter(Context context, List<CarIllegalItem> record) {
        inflater = LayoutInflater.from(context);

        this.record = record;
        // Every load through manager inherits these options, so images are requested at half the
        // target size, cropped to a circle and shown without animation.
        options =
                        new RequestOptions()
                        .sizeMultiplier(0.5f)
                        .centerCrop()
                        .circleCrop()
                        .dontAnimate();


        manager = Glide.with(context).applyDefaultRequestOptions(options);

    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.car_illega_list_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Same header and empty checks as getItemViewType; these rows have no item to bind.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        if (headView != null) {
            // A header shifts positions by one, e.g. position 1 reads item 0.
            position--;
        }
        final CarIllegalItem item = record.get(position);
        holder.setItem(item);
        // Only layouts containing list_item_view get their child views looked up, so other rows
        // just record the item.
        if(holder.cItemView != null) {


            // Per-status fields are reset on every bind because holders are recycled; otherwise a
            // row could keep the delete link or read label of an item bound earlier.
            holder.delView.setVisibility(View.INVISIBLE);

            manager
                    .load(R.mipmap.user_avatar)
                    .into(holder.avatarView);

            holder.licenceView.setText(item.getCarNumber());
            holder.stateView.setText(normalLabel);
            holder.stateView.setSelected(false);
            try {
                // Keeps the first 10 characters, e.g. "2020-01-02 10:00" becomes "2020-01-02"; a
                // null or shorter date is logged and the text is cleared.
                holder.dateView.setText(item.getDate().substring(0, 10));
            } catch (Exception e) {
                e.printStackTrace();
                holder.dateView.setText("");
            }

            // Status 1 shows the delete link and keeps the unselected normal label; any other
            // status leaves the link hidden and switches to the selected read label.
            if(item.getStatus()==1){
                holder.delView.setVisibility(View.VISIBLE);
            }else {
                holder.stateView.setText(readLabel);
                holder.stateView.setSelected(true);
            }

            holder.phoneView.setText(item.getCarPhone());
            holder.moneyView.setText(item.getMoney());
            holder.countView.setText(String.valueOf(item.getCount()));
            holder.fenView.setText(String.valueOf(item.getFen()));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (headView != null) {
            count++;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            count++;
        }
        if (record != null) {
            count += record.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so with no records position 0 is still HEAD and the empty
        // row follows it.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Optional; every click path checks for null, so taps are dropped until a listener is set.
     */
    public void setListener(OnBreakRulesItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static inner class, so clicks read the adapter's current listener field.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public View cItemView;
        public ImageView avatarView;
        public TextView licenceView;
        public TextView dateView;
        public TextView phoneView;
        public TextView moneyView;
        public TextView countView;
        public TextView fenView;
        public TextView stateView;
        public TextView delView;
        private CarIllegalItem item;

        public IViewHolder(View itemView) {
            super(itemView);
            cItemView = itemView.findViewById(R.id.list_item_view);
            // Header and empty views normally lack list_item_view, leaving every field null and no
            // click listener attached. Any layout that has it must also contain del_link and
            // refresh_link, which are used without null checks.
            if (cItemView != null) {
                cItemView.setOnClickListener(this);
                avatarView = itemView.findViewById(R.id.avatar_view);
                licenceView = itemView.findViewById(R.id.licence_view);
                dateView = itemView.findViewById(R.id.date_view);

                phoneView = itemView.findViewById(R.id.phone);
                moneyView = itemView.findViewById(R.id.money_view);
                countView = itemView.findViewById(R.id.count_view);
                fenView = itemView.findViewById(R.id.fen_view);
                stateView = itemView.findViewById(R.id.state_view);
                delView = itemView.findViewById(R.id.del_link);
                delView.setOnClickListener(this);
                View refreshView = itemView.findViewById(R.id.refresh_link);
                refreshView.setOnClickListener(this);
            }
        }


        @Override
        public void onClick(View v) {
            // One handler serves three views and picks the callback by the clicked view's id; a
            // row tap passes the whole item, while the two links pass only its id.
            if (v.getId() == R.id.list_item_view) {
                if (listener != null) {
                    listener.onBreakRuleClicked(item);
                }
            } else if (v.getId() == R.id.del_link) {

                if (listener != null) {
                    listener.onDelPublishInfo(item.getId());
                }
            } else if (v.getId() == R.id.refresh_link) {
                if (listener != null) {
                    listener.onRefreshPublishInfo(item.getId());
                }
            }

        }

        public CarIllegalItem getItem() {
            return item;
        }

        public void setItem(CarIllegalItem item) {
            this.item = item;
        }
    }



    /**
     * Callbacks for a row tap, its delete link and its refresh link.
     */
    public interface OnBreakRulesItemClickListener {
        void onBreakRuleClicked(CarIllegalItem item);

        void onDelPublishInfo(String id);

        void onRefreshPublishInfo(String id);
    }
}
