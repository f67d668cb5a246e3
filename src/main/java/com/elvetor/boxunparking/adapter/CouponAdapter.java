/*
 * Displays coupons in a RecyclerView, one item_coupon row per ListBean, showing the amount, the
 * park it applies to and when it was received. The list from the constructor can be swapped
 * through notifyData, which redraws every row. A null list shows no rows.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.CouponModel;
import com.elvetor.boxunparking.utils.TimeUtiles;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.TextViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Kept by reference, so binding shows whatever the list holds at the moment a row is drawn.
     */
    private List<CouponModel.ListBean> mList;

    public CouponAdapter(Context context, List<CouponModel.ListBean> list) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    /**
     * Replaces the list and rebinds every visible row. Passing null empties the view, because
     * getItemCount treats null as zero.
     */
    public void notifyData(List<CouponModel.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_coupon, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        final CouponModel.ListBean listBean = mList.get(position);
        // The amount is turned into text with String.valueOf before it is displayed.
        holder.tv_coupon_discount.setText(String.valueOf(listBean.getMoney()));

        // The park name is followed by a fixed suffix, and a null name is printed as "null" by
        // string concatenation.
        holder.tv_park_apply.setText(listBean.getParkName() + "适用");
        // When there is no receive time the text view is cleared, so a reused holder does not
        // show the previous row's time.
        if (!TextUtils.isEmpty(listBean.getRecipientsTime())) {

            // drop the last three characters of the formatted date
            String date = TimeUtiles.getDate(listBean.getRecipientsTime());
            // The formatted date must have at least three characters, because substring needs a
            // non-negative end index.
            holder.tv_coupon_obtain_time.setText(date.substring(0, date.length() - 3) + "获得");
        } else {
            holder.tv_coupon_obtain_time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads from a null list.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Static, so it holds no reference to the adapter; its views are filled only by
     * onBindViewHolder.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.cv_item)
        CardView recyclerView;

        @Bind(R.id.tv_coupon_discount)
        TextView tv_coupon_discount;
        @Bind(R.id.tv_park_apply)
        TextView tv_park_apply;
        @Bind(R.id.tv_coupon_obtain_time)
        TextView tv_coupon_obtain_time;

        TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
