/*
 * Shows coupons in a RecyclerView and lets the user check one, which replaces any coupon checked
 * before, and reports each change to a listener. The constructor seeds multiCouponCodes from
 * coupons already flagged selected. onBindViewHolder styles each row from its activity type,
 * coupon type and usability. A check-box click in IViewHolder updates both multiCouponCodes and
 * the coupons' selected flags, then redraws the whole list. Clicks do nothing until setListener is
 * called.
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
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表适配器
 */

public class OrderCouponListAdapter extends RecyclerView.Adapter<OrderCouponListAdapter.IViewHolder> {

    /**
     * Substrings looked for in the activity type: KEY1 gives red styling and KEY2 gives green. If
     * both occur, KEY2 wins because it is applied second.
     */
    public static final String KEY1 = "审车";
    public static final String KEY2 = "注册";

    private List<Coupon> coupons;
    private LayoutInflater inflater;

    /**
     * data must be non-null because the constructor iterates it. The same list object is kept, so
     * flag changes made here reach the caller's coupons.
     */
    public OrderCouponListAdapter(Context context, List<Coupon> data) {
        coupons = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        coupons = data;
        // multiCouponCodes already exists here even though it is declared further down, because
        // field initializers run before the constructor body. It is rebuilt here from the coupons'
        // selected flags.
        multiCouponCodes.clear();
        for (Coupon coupon : coupons) {
            if (coupon.isSelected()) {
                multiCouponCodes.add(coupon.getCode());
            }
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(inflater.inflate(R.layout.order_coupon_list_item_view, parent, false));
    }

    //橙色 ff F4 82 10
    //绿色 FF 35 A2 AC
    public int color1 = Color.parseColor("#FF35A2AC");
    public int color2 = Color.parseColor("#FFF48210");
    public int color3 = Color.parseColor("#FFD04A33");
    private int colorNormal = Color.parseColor("#FF333333");
    public int colorDisable = Color.parseColor("#FFCFCFCF");
    /**
     * Codes of the checked coupons, kept in step with the Coupon flags and handed to the listener
     * as is.
     */
    public ArrayList<String> multiCouponCodes = new ArrayList<>();

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        Coupon coupon = coupons.get(position);

        // Only the first row shows the top divider. The else branch hides it again when a recycled
        // holder that was at position 0 is reused further down.
        if (position == 0) {
            if (holder.topDivider != null && holder.topDivider.getVisibility()
                    != View.VISIBLE) {
                holder.topDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.topDivider != null && holder.topDivider.getVisibility()
                    == View.VISIBLE) {
                holder.topDivider.setVisibility(View.GONE);
            }
        }

        holder.setCoupon(coupon);
        String type = coupon.getActivityType();
        String couponType = coupon.getCouponType();

        // Both panels start INVISIBLE, so they keep their layout space, and then one is shown. The
        // reduce panel is for "金额优惠" and the discount panel is for any other type, null included.
        holder.discountView.setVisibility(View.INVISIBLE);
        holder.reduceView.setVisibility(View.INVISIBLE);
        if (TextUtils.equals(couponType, "金额优惠")) {
            holder.reduceView.setVisibility(View.VISIBLE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
        }

        // Orange is reset on every bind so that a recycled holder that showed a red, green or gray
        // coupon is repainted before the overrides below.
        holder.valueView.setTextColor(color2);
        holder.label.setTextColor(color2);
        holder.discountValueView.setTextColor(color2);
        holder.discountLabel.setTextColor(color2);
        holder.bgView.setImageResource(R.mipmap.coupon_orange_bg);
        holder.actTypeView.setTextColor(colorNormal);
        holder.typeView.setTextColor(colorNormal);

        holder.checkBox.setVisibility(View.VISIBLE);
        // Only the visible value/label pair gets the accent color. Example: an activity type
        // containing KEY1 with type "金额优惠" gives a red valueView and label on the red background,
        // while the hidden discount views stay orange.
        if (type != null && type.contains(KEY1)) {
            if (TextUtils.equals(couponType, "金额优惠")) {
                holder.valueView.setTextColor(color3);
                holder.label.setTextColor(color3);
            } else {
                holder.discountValueView.setTextColor(color3);
                holder.discountLabel.setTextColor(color3);
            }

            holder.bgView.setImageResource(R.mipmap.coupon_red_bg);
        }
        if (type != null && type.contains(KEY2)) {
            if (TextUtils.equals(couponType, "金额优惠")) {
                holder.valueView.setTextColor(color1);
                holder.label.setTextColor(color1);
            } else {
                holder.discountValueView.setTextColor(color1);
                holder.discountLabel.setTextColor(color1);
            }
            holder.bgView.setImageResource(R.mipmap.coupon_green_bg);
        }

        holder.rightBox.setVisibility(View.VISIBLE);
        // An unusable coupon overrides any type styling: its texts and background turn gray, and
        // the right box is hidden but keeps its space.
        if (!coupon.isUsable()) {
            holder.rightBox.setVisibility(View.INVISIBLE);
            holder.valueView.setTextColor(colorDisable);
            holder.label.setTextColor(colorDisable);
            holder.discountLabel.setTextColor(colorDisable);
            holder.discountValueView.setTextColor(colorDisable);

            holder.actTypeView.setTextColor(colorDisable);
            holder.typeView.setTextColor(colorDisable);
            holder.bgView.setImageResource(R.mipmap.coupon_gray_bg);
        } else {
            coupon.getUseLimit();
        }

        holder.dateView.setText("有效期：" + coupon.getStartDate() + "到" + coupon.getEndDate());
        holder.actTypeView.setText(coupon.getActivityType());
        holder.typeView.setText(coupon.getCouponName());
        if (TextUtils.equals(couponType, "金额优惠")) {
            holder.valueView.setText(String.valueOf(coupon.getDiscValue()));
        } else {
            holder.discountValueView.setText(String.valueOf(coupon.getDiscValue()));
        }
        // Mirrors the coupon flag, so after onClick changes flags and calls notifyDataSetChanged,
        // each row shows its new check state.
        holder.checkBox.setSelected(coupon.isSelected());
    }

    @Override
    public int getItemCount() {
        int last = 0;
        if (coupons != null) last += coupons.size();
        return last;
    }

    /**
     * 元数据
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;

        public TextView valueView;//面值
        public TextView label;//标签：满，元
        public View discountView;//折扣券
        public TextView discountLabel;
        public TextView discountValueView;
        public View reduceView;//现金券
        public TextView typeView, actTypeView;//类别：现金券，满减券
        public TextView dateView;//有效期
        public TextView singleView;//选择按纽
        private View rightBox;
        public View topDivider;
        public ImageView checkBox;
        public ImageView bgView;

        private Coupon coupon;

        /**
         * Lookups and click wiring happen only when the layout contains coupon_list_item;
         * otherwise every field stays null.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.coupon_list_item);
            if (view != null) {
                topDivider = itemView.findViewById(R.id.top_divider);
                bgView = (ImageView) itemView.findViewById(R.id.ticket_bg_view);
                discountView = itemView.findViewById(R.id.discount_coupon);
                reduceView = itemView.findViewById(R.id.reduce_coupon);
                label = (TextView) itemView.findViewById(R.id.label_view);
                valueView = (TextView) itemView.findViewById(R.id.value_view);
                discountLabel = (TextView) itemView.findViewById(R.id.discount_coupon_label_view);
                discountValueView = (TextView) itemView.findViewById(R.id.discount_coupon_value_view);
                actTypeView = (TextView) itemView.findViewById(R.id.act_type_view);
                typeView = (TextView) itemView.findViewById(R.id.type_view);
                dateView = (TextView) itemView.findViewById(R.id.date_view);
                checkBox = (ImageView) itemView.findViewById(R.id.check_box);
                checkBox.setOnClickListener(this);
                singleView = (TextView) itemView.findViewById(R.id.single_view);
                singleView.setOnClickListener(this);
                rightBox = itemView.findViewById(R.id.right_box);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v.getId() == R.id.check_box) {
                    // flag is the new state: true when checking an unchecked coupon, false when
                    // unchecking a checked one.
                    boolean flag = !coupon.isSelected();
                    if (!flag) {//取消选中
                        // Each loop that removes from multiCouponCodes breaks at once. Continuing
                        // a for-each over an ArrayList after removing from it throws
                        // ConcurrentModificationException.
                        for (String code : multiCouponCodes) {
                            if (TextUtils.equals(code, coupon.getCode())) {
                                multiCouponCodes.remove(code);
                                break;
                            }
                        }
                    } else {//新选中
                        // drop the first previously chosen code
                        for (String code : multiCouponCodes) {
                            multiCouponCodes.remove(code);
                            for (Coupon c : coupons) {
                                if (TextUtils.equals(c.getCode(), code)) {
                                    c.setSelected(false);
                                }
                            }
                            break;
                        }
                        // Codes still left after one is dropped mean more than one was held. In
                        // that case the toast shows and the click ends without checking this
                        // coupon, although the dropped coupon is already unchecked. Example: with
                        // one earlier code the list becomes empty, so this code is added and the
                        // earlier coupon is unchecked.
                        if (multiCouponCodes.size() >= 1) {
                            Toast.makeText(v.getContext(), "最多可选一张优惠券!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        multiCouponCodes.add(coupon.getCode());
                        // Checking sends the single new coupon, then sends the code list after the
                        // flag is set. Unchecking sends only the code list.
                        listener.onCouponSelected(coupon);
                    }
                    coupon.setSelected(flag);
                    listener.onCouponSelected(multiCouponCodes);
                    // A full refresh redraws both rows whose flags may have changed, the earlier
                    // choice and this one.
                    notifyDataSetChanged();
                } else if (v.getId() == R.id.single_view) {
                    // singleView reports its coupon only while multiCouponCodes is empty.
                    if (multiCouponCodes.size() == 0) {
                        listener.onCouponSelected(coupon);
                    }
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

    private String disableLabel = "不可叠加";
    private int singleNormalColor = Color.parseColor("#FF54AAEA");
    private int singleDisableColor = Color.parseColor("#FFCFCFCF");
    private String enableLabel = "点击使用";

    private OnCouponSelectListener listener;

    public void setListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    //点击事件
    public interface OnCouponSelectListener {
        void onCouponSelected(Coupon coupon);//单选

        void onCouponSelected(ArrayList<String> coupons);//多选
    }
}
