/*
 * Shows coupons in a RecyclerView using an item layout passed to the constructor, with the same
 * optional header and empty rows as the other list adapters here. Binding branches on that layout
 * and on the coupon's type and activity type. Amount coupons show their value in the reduce block
 * and all others in the discount block. For non-expired layouts, the activity type picks an
 * orange, red or green style for the background, text and use link. The holder looks up the use
 * link only for coupon_list_item_view, so every access to it sits inside a check for that layout,
 * and taps on the row and the link go to an OnCouponItemOperateListener.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.IViewHolder> {
    /**
     * Substrings searched for in the activity type: KEY1 selects the red style, KEY2 the green
     * one.
     */
    public static final String KEY1 = "审车";
    public static final String KEY2 = "注册";
    private LayoutInflater inflater;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<Coupon> record = new ArrayList<>();

    private View emptyView;
    private View headView;
    /**
     * Layout resource inflated for every normal row; binding compares it with
     * coupon_list_item_view, used_coupon_list_item_view and expired_coupon_list_item_view.
     */
    private int itemViewLayout = 0;
    private OnCouponItemOperateListener listener;
    /**
     * Text colours paired with the backgrounds: color1 goes with green, color2 with orange and
     * color3 with red.
     */
    public int color1 = Color.parseColor("#FF35A2AC");
    public int color2 =Color.parseColor("#FFF48210");
    public int color3 = Color.parseColor("#FFD04A33");

    public CouponListAdapter(Context context, List<Coupon> record, int itemViewLayout) {
        inflater = LayoutInflater.from(context);
        this.itemViewLayout = itemViewLayout;
        this.record = record;

    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }

        if(viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        View view = inflater.inflate(itemViewLayout,parent,false);
        return new IViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        if (headView != null) {
            // A header shifts positions by one, so the first coupon then sits at adapter position
            // 1.
            position--;
        }
        final Coupon coupon = record.get(position);

        // Only the first coupon shows the top divider; visibility is set both ways because holders
        // are recycled.
        if (position == 0) {
            if (holder.topDivider != null && holder.topDivider.getVisibility() != View.VISIBLE) {
                holder.topDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.topDivider != null && holder.topDivider.getVisibility() == View.VISIBLE) {
                holder.topDivider.setVisibility(View.GONE);
            }
        }

        holder.setCoupon(coupon);

        String activityType = coupon.getActivityType();
        String couponType = coupon.getCouponType();

        // Both value blocks are hidden first and exactly one is shown, so a recycled row never
        // shows both.
        holder.discountView.setVisibility(View.INVISIBLE);
        holder.reduceView.setVisibility(View.INVISIBLE);
        // couponType is compared with a fixed text for amount coupons; null or any other text is
        // treated as a discount coupon.
        if(TextUtils.equals(couponType,"金额优惠")){
            //立减
            holder.reduceView.setVisibility(View.VISIBLE);
        }else {
            //折扣
            holder.discountView.setVisibility(View.VISIBLE);
        }

        // Expired coupons keep the layout's own colours and background and only get the validity
        // dates.
        if(itemViewLayout != R.layout.expired_coupon_list_item_view){
            if(itemViewLayout == R.layout.coupon_list_item_view) {
                if(TextUtils.equals(couponType,"金额优惠")){
                    //立减
                    holder.valueView.setTextColor(color2);
                    holder.label.setTextColor(color2);
                }else {
                    //折扣
                    holder.discountValueView.setTextColor(color2);
                    holder.discountLabel.setTextColor(color2);
                }

                holder.useLinkView.setBackgroundResource(R.drawable.coupon_use_link_bg_2);
            }
            // Orange is the default; the red and green checks below may overwrite it.
            holder.bgView.setImageResource(R.mipmap.coupon_orange_bg);

            if (activityType != null && activityType.contains(KEY1)) {

                if(itemViewLayout == R.layout.coupon_list_item_view) {
                    if(TextUtils.equals(couponType,"金额优惠")){
                        //立减
                        holder.valueView.setTextColor(color3);
                        holder.label.setTextColor(color3);
                    }else {
                        //折扣
                        holder.discountValueView.setTextColor(color3);
                        holder.discountLabel.setTextColor(color3);
                    }

                    holder.useLinkView.setBackgroundResource(R.drawable.coupon_use_link_bg_3);
                }
                holder.bgView.setImageResource(R.mipmap.coupon_red_bg);
            }

            // Tested after KEY1, so an activity type containing both keys ends up green.
            if (activityType != null && activityType.contains(KEY2)) {
                if(itemViewLayout == R.layout.coupon_list_item_view) {
                    if(TextUtils.equals(couponType,"金额优惠")){
                        //立减
                        holder.valueView.setTextColor(color1);
                        holder.label.setTextColor(color1);
                    }else {
                        //折扣
                        holder.discountValueView.setTextColor(color1);
                        holder.discountLabel.setTextColor(color1);
                    }
                    holder.useLinkView.setBackgroundResource(R.drawable.coupon_use_link_bg_1);
                }
                holder.bgView.setImageResource(R.mipmap.coupon_green_bg);
            }

            // Valid coupons show their start and end dates, used coupons their usage date; for any
            // other layout the date text is left untouched.
            if (itemViewLayout == R.layout.coupon_list_item_view) {
                holder.dateView.setText("有效期："+coupon.getStartDate() + "到" + coupon.getEndDate());
            } else if (itemViewLayout == R.layout.used_coupon_list_item_view) {
                holder.dateView.setText("使用时间："+coupon.getUsedDate());
            }
        }else {
            holder.dateView.setText("有效期："+coupon.getStartDate() + "到" + coupon.getEndDate());
        }

        holder.actTypeView.setText(coupon.getActivityType());
        holder.typeView.setText(coupon.getCouponName());

        // The value goes into whichever block was made visible above.
        if(TextUtils.equals(couponType,"金额优惠")){
            //立减
            holder.valueView.setText(String.valueOf(coupon.getDiscValue()));
        }else {
            //折扣
            holder.discountValueView.setText(String.valueOf(coupon.getDiscValue()));
        }

        // Runs after the colour branches, so an unusable coupon ends with the disabled background
        // whatever its activity type, while usable coupons keep the coloured background set above.
        // Disabling the link also keeps its taps from reaching onUseCoupon.
        if (itemViewLayout == R.layout.coupon_list_item_view) {

            if (!coupon.isUsable()) {
                holder.useLinkView.setEnabled(false);
                holder.useLinkView.setBackgroundResource(R.drawable.coupon_use_link_bg_disable);

            } else {
                holder.useLinkView.setEnabled(true);
            }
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
        // The header wins position 0; with no coupons every later position is the empty row.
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

    public void setListener(OnCouponItemOperateListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public View view;
        public View topDivider;
        public ImageView bgView;
        public View discountView;
        public View reduceView;
        public TextView label;
        public TextView valueView;
        public TextView discountLabel;
        public TextView discountValueView;
        public TextView actTypeView;
        public TextView typeView;
        public TextView useLinkView;
        public TextView dateView;

        private Coupon coupon;

        /**
         * Header and empty views usually lack coupon_list_item, so their fields stay null; binding
         * returns before reaching them.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.coupon_list_item);
            if (view != null) {
                view.setOnClickListener(this);
                topDivider = itemView.findViewById(R.id.top_divider);
                bgView = itemView.findViewById(R.id.ticket_bg_view);
                discountView = itemView.findViewById(R.id.discount_coupon);
                reduceView = itemView.findViewById(R.id.reduce_coupon);
                label = itemView.findViewById(R.id.label_view);
                valueView = itemView.findViewById(R.id.value_view);

                discountLabel = itemView.findViewById(R.id.discount_coupon_label_view);
                discountValueView = itemView.findViewById(R.id.discount_coupon_value_view);

                actTypeView = itemView.findViewById(R.id.act_type_view);
                typeView = itemView.findViewById(R.id.type_view);
                // Reads the adapter's itemViewLayout, so only the valid-coupon layout gets a use
                // link and its click listener.
                if (itemViewLayout == R.layout.coupon_list_item_view) {
                    useLinkView = itemView.findViewById(R.id.use_link);
                    useLinkView.setOnClickListener(this);
                }
                dateView = itemView.findViewById(R.id.date_view);
            }
        }

        @Override
        public void onClick(View v) {
            // A row tap asks for the coupon's description and a use-link tap asks to use it; both
            // report the coupon stored by the last bind.
            if (v.getId() == R.id.coupon_list_item) {
                if (listener != null) {
                    listener.onShowCouponDesc(coupon);
                }
            } else if (v.getId() == R.id.use_link) {

                if (listener != null) {
                    listener.onUseCoupon(coupon);
                }
            }

        }

        public Coupon getCoupon() {
            return coupon;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }
    }

    /**
     * Callbacks for showing a coupon's description and for using it.
     */
    public interface OnCouponItemOperateListener {
        void onShowCouponDesc(Coupon coupon);
        void onUseCoupon(Coupon coupon);
    }
}
