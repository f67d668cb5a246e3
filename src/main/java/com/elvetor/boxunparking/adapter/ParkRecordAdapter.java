/*
 * Lists parking records, one card per BookShare in a ParkRecodeModel. Each card shows the date,
 * plate, duration, fee, park name, start and end times, an optional overtime range, any discount,
 * the payment kind and a reservation mark. The holder binds its widgets through ButterKnife when
 * onCreateViewHolder inflates park_record_item. onBindViewHolder then reads the BookShare at the
 * same position and sets every widget, setting VISIBLE or GONE on each optional block in both
 * branches so a recycled card does not carry over another record's state. notifyData swaps the
 * model and redraws all rows.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.ParkRecodeModel;
import com.elvetor.boxunparking.utils.UIUtils;

public class ParkRecordAdapter extends RecyclerView.Adapter<ParkRecordAdapter.NormalTextViewHolder> implements AdapterView.OnItemClickListener {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * This model is the source of every row, and getItemCount and onBindViewHolder both read its
     * getBookShareList. Replace it through notifyData, so the view is told to redraw.
     */
    ParkRecodeModel Tmodel;

    public ParkRecordAdapter(Context context, ParkRecodeModel Tmmodel) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        Tmodel = Tmmodel;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.park_record_item, parent, false));
    }

    public void notifyData(ParkRecodeModel Tmmodel) {
        Tmodel = Tmmodel;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {
        // The position indexes straight into the book-share list, whose size getItemCount
        // reported.
        ParkRecodeModel.BookShare bookShare = Tmodel.getBookShareList().get(position);
        // The start time must be a date-time string: its first ten characters are the date and
        // characters 11 to 15 the hour and minute. This line keeps only the date part.
        holder.tv_park_record_time.setText(bookShare.getStartTime().substring(0, 10));
        holder.tv_park_record_car_number.setText(bookShare.getBookCarNumber());
        // Total time is a number of minutes written as a decimal string, and Integer.valueOf
        // throws on anything else. For 125 the view reads 2小时5分钟, and for 45 only 45分钟 because the
        // hour is zero. With no total, the duration view is hidden.
        if (bookShare.getTotalTime() != null && !TextUtils.isEmpty(bookShare.getTotalTime())) {
            int hour = Integer.valueOf(bookShare.getTotalTime()) / 60;
            int minute = Integer.valueOf(bookShare.getTotalTime()) % 60;
            holder.tv_park_record_period_of_time.setVisibility(View.VISIBLE);
            if (hour <= 0) {
                holder.tv_park_record_period_of_time.setText(minute + "分钟");
            } else {
                holder.tv_park_record_period_of_time.setText(hour + "小时" + minute + "分钟");
            }
        } else {
            holder.tv_park_record_period_of_time.setVisibility(View.GONE);
        }
        // An empty fee means the stay is still in progress, so the price slot shows the
        // in-progress text instead of an amount.
        if (bookShare.getTotalFee() != null && !TextUtils.isEmpty(bookShare.getTotalFee())) {
            holder.tv_park_record_price.setText("¥" + bookShare.getTotalFee());
        } else {
            holder.tv_park_record_price.setText("正在停车...");
        }
        holder.tv_record_park_name.setText(bookShare.getParkName());
        // 地址栏显示停车场名称
        holder.tv_record_park_stress.setText(bookShare.getParkName());
        String sTime = bookShare.getStartTime();
        String eTime = bookShare.getEndTime();
        // A non-empty end time means the stay is finished. With no end time, the start shows its
        // month, day and time, the end slot shows the in-progress text, and the overtime row is
        // hidden.
        if (!TextUtils.isEmpty(eTime)) {
            // When start and end share a date, only hour and minute (characters 11 to 15) are
            // shown. Otherwise characters 5 to 15 keep the month and day as well, so a change of
            // day stays visible.
            if (sTime.substring(0, 10).equals(eTime.substring(0, 10))) {
                holder.tv_park_time_start.setText(sTime.substring(11, 16));
                holder.tv_park_time_end.setText(eTime.substring(11, 16));
            } else {
                holder.tv_park_time_start.setText(sTime.substring(5, 16));
                holder.tv_park_time_end.setText(eTime.substring(5, 16));
            }
            // The overtime range runs from the overtime start to the end time. It uses the same
            // same-day rule, which is still judged on the start and end dates, not on the overtime
            // start's date.
            String oTime = bookShare.getOverStartTime();
            if (!TextUtils.isEmpty(oTime)) {
                holder.ll_timeout_period.setVisibility(View.VISIBLE);
                if (eTime != null && sTime.substring(0, 10).equals(eTime.substring(0, 10))) {
                    holder.tv_timeout_period_start.setText(oTime.substring(11, 16));
                    holder.tv_timeout_period_end.setText(eTime.substring(11, 16));
                } else {
                    holder.tv_timeout_period_start.setText(oTime.substring(5, 16));
                    holder.tv_timeout_period_end.setText(eTime.substring(5, 16));
                }
            } else {
                holder.ll_timeout_period.setVisibility(View.GONE);
            }
        } else {
            holder.tv_park_time_start.setText(sTime.substring(5, 16));
            holder.tv_park_time_end.setText("正在停车...");
            holder.ll_timeout_period.setVisibility(View.GONE);
        }


        // TextUtils.isEmpty also treats null as empty, so a missing discount hides its row. A
        // present value gets 元 appended.
        if (!TextUtils.isEmpty(bookShare.getDiscountMoney())) {
            holder.ll_discount_amount.setVisibility(View.VISIBLE);
            holder.tv_discount_amount.setText(bookShare.getDiscountMoney() + "元");
        }else {
            holder.ll_discount_amount.setVisibility(View.GONE);
        }
        // Only the exact string 1 counts as online payment and uses title_color. Any other value,
        // null included, shows the cash label in font_color.
        if (bookShare.getPayState() != null && bookShare.getPayState().equals("1")) {
            holder.tv_pay_type.setText("在线支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.title_color));
        } else {
            holder.tv_pay_type.setText("现金交易");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
        }
        // The reservation icon appears only when isBook is exactly 1.
        if (!TextUtils.isEmpty(bookShare.getIsBook()) && bookShare.getIsBook().equals("1")) {
            holder.iv_reserve.setVisibility(View.VISIBLE);
        } else {
            holder.iv_reserve.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A model whose list is null yields zero rows.
        return Tmodel.getBookShareList() == null ? 0 : Tmodel.getBookShareList().size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("cs", "------------position" + position);
    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_park_record_time)
        TextView tv_park_record_time;
        @Bind(R.id.tv_park_record_car_number)
        TextView tv_park_record_car_number;
        @Bind(R.id.tv_park_record_period_of_time)
        TextView tv_park_record_period_of_time;
        @Bind(R.id.tv_park_record_price)
        TextView tv_park_record_price;
        @Bind(R.id.ll_record_park_name)
        LinearLayout ll_record_park_name;
        @Bind(R.id.tv_record_park_name)
        TextView tv_record_park_name;
        @Bind(R.id.ll_record_park_stress)
        LinearLayout ll_record_park_stress;
        @Bind(R.id.tv_record_park_stress)
        TextView tv_record_park_stress;
        @Bind(R.id.ll_park_time)
        LinearLayout ll_park_time;
        @Bind(R.id.tv_park_time_start)
        TextView tv_park_time_start;
        @Bind(R.id.tv_park_time_end)
        TextView tv_park_time_end;
        @Bind(R.id.ll_timeout_period)
        LinearLayout ll_timeout_period;
        @Bind(R.id.tv_timeout_period_start)
        TextView tv_timeout_period_start;
        @Bind(R.id.tv_timeout_period_end)
        TextView tv_timeout_period_end;
        @Bind(R.id.ll_discount_amount)
        LinearLayout ll_discount_amount;
        @Bind(R.id.tv_discount_amount)
        TextView tv_discount_amount;
        @Bind(R.id.tv_pay_type)
        TextView tv_pay_type;
        @Bind(R.id.iv_reserve)
        ImageView iv_reserve;
        @Bind(R.id.cv_item)
        CardView recyclerView;

        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

}
