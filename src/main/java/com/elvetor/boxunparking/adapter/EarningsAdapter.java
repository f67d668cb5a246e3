/*
 * Shows parking earnings records, one card per BookShare taken from an EarningsModel. The model is
 * set by the constructor and replaced by notifyData. onBindViewHolder reads the BookShare at the
 * row's position and writes its date, address, duration, fee, park name and start and end times.
 * Times are cut from fixed character positions of the start and end strings, so those strings must
 * follow a fixed-width date-time layout.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.EarningsModel;

public class EarningsAdapter extends RecyclerView.Adapter<EarningsAdapter.TextViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private EarningsModel mEarningsModel;
    /**
     * A format string loaded once from resources; each row fills it with the record's fee text.
     */
    private String pricePrefix = null;

    public EarningsAdapter(Context context, EarningsModel earningsModel) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mEarningsModel = earningsModel;
        pricePrefix = context.getString(R.string.earning_price_prefix);
    }

    /**
     * Swaps in a whole new model and redraws every row; no per-item change events are sent.
     */
    public void notifyData(EarningsModel model) {
        mEarningsModel = model;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder textViewHolder = new TextViewHolder(mLayoutInflater.inflate(R.layout.item_earnings, parent, false));
        return textViewHolder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // Assumes the model's list holds at least position+1 entries.
        final EarningsModel.BookShare bookShare = mEarningsModel.getBookShareList().get(position);
        // The first ten characters of the start time are its date part, so a shorter start string
        // throws here.
        holder.tv_lot_time.setText(bookShare.getStartTime().substring(0,10));
        holder.tv_lot_location.setText(bookShare.getParkingSpaceAddress());
        if(bookShare.getTotalTime() != null && !TextUtils.isEmpty(bookShare.getTotalTime())) {
            // totalTime is read as minutes. For "135", hour is 2.25, floored to 2, and 135 % 60
            // gives 15, so the row shows 2 hours 15 minutes. Under 60 minutes only the minute
            // count is shown, and a non-numeric value throws NumberFormatException.
            double hour = Double.valueOf(bookShare.getTotalTime())/60;
            int hourTemp = (int)Math.floor(hour);
            double minute = Double.valueOf(bookShare.getTotalTime()) % 60;
            int minuteTemp = (int)Math.floor(minute);
            // The view is made visible again because a recycled holder may have been hidden by the
            // else branch.
            holder.tv_lot_period_of_time.setVisibility(View.VISIBLE);
            if (hourTemp <= 0) {
                holder.tv_lot_period_of_time.setText(minuteTemp+"分钟");
            } else {
                holder.tv_lot_period_of_time.setText(hourTemp+"小时"+ minuteTemp+"分钟");    // xx小时xx分钟
            }
        } else {
            holder.tv_lot_period_of_time.setVisibility(View.GONE);
        }

        // A record with an empty fee shows an in-progress label instead of a price.
        if(bookShare.getTotalFee() != null && !TextUtils.isEmpty(bookShare.getTotalFee())) {
            String price = String.format(pricePrefix, bookShare.getTotalFee());
            holder.tv_park_record_price.setText(price);    // ￥xx.xx
        } else {
            holder.tv_park_record_price.setText("正在停车...");
        }

        holder.tv_record_park_name.setText(bookShare.getParkName());
        String sTime = bookShare.getStartTime();
        String eTime = bookShare.getEndTime();
        // With an end time, the first ten characters of both strings decide whether the record is
        // on one day. Same-day records show only characters 11 to 15 of each time, while records
        // that cross days keep characters 5 to 15, so the month and day appear too.
        if(!TextUtils.isEmpty(eTime)) {
            if(sTime.substring(0,10).equals(eTime.substring(0,10))) {    // 说明在1天之内
                holder.tv_park_time_start.setText(sTime.substring(11, 16));   // 10:30
                holder.tv_park_time_end.setText(eTime.substring(11, 16)); // 15:35
            } else {    // 跨天时显示日期和时间
                holder.tv_park_time_start.setText(sTime.substring(5, 16));   // 04.13 10:30
                holder.tv_park_time_end.setText(eTime.substring(5, 16)); // 04.13 15:35
            }
        } else {
            // With no end time, the start keeps its month and day, and the end slot gets the
            // in-progress label.
            holder.tv_park_time_start.setText(sTime.substring(5, 16));   // 04.13 10:30
            holder.tv_park_time_end.setText("正在停车...");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return mEarningsModel.getBookShareList() == null ? 0 : mEarningsModel.getBookShareList().size();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_lot_time)
        TextView tv_lot_time;
        @Bind(R.id.tv_lot_location)
        TextView tv_lot_location;
        @Bind(R.id.tv_lot_period_of_time)
        TextView tv_lot_period_of_time;
        @Bind(R.id.tv_park_record_price)
        TextView tv_park_record_price;
        @Bind(R.id.ll_record_park_name)
        LinearLayout ll_record_park_name;
        @Bind(R.id.tv_record_park_name)
        TextView tv_record_park_name;
        @Bind(R.id.ll_park_time)
        LinearLayout ll_park_time;
        @Bind(R.id.tv_park_time_start)
        TextView tv_park_time_start;
        @Bind(R.id.tv_park_time_end)
        TextView tv_park_time_end;
        @Bind(R.id.cv_item)
        CardView recyclerView;

        TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
