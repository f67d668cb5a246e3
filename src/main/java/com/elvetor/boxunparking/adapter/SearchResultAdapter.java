/*
 * Lists nearby parking lots with details measured from the user's position. onBindViewHolder turns
 * each MarkerModel.ListBean into text for pay type, lot type, distance, free spaces, free time and
 * price, and makes the card open ParkInfoActivity with the lot's id. Distance comes from
 * calculateDistance, which parses the lot's longitude,latitude string and asks AMapUtils for the
 * straight-line distance.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.UIUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 周围车位的信息
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.TextViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Set by the constructor to the caller's list; the adapter only reads it and never reassigns
     * it later.
     */
    private List<MarkerModel.ListBean> results = new ArrayList<>();
    /**
     * Point that distances are measured from; 0,0 until the constructor or notifyData sets it.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;

    public SearchResultAdapter(Context context, List<MarkerModel.ListBean> data, double lat, double lon) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.results = data;
        this.mCurrentLat = lat;
        this.mCurrentLon = lon;
    }

    /**
     * Use when the user's position changes: rows are redrawn so each distance is recomputed from
     * the new point, while the park list stays the same.
     */
    public void notifyData(double lat, double lon) {
        this.mCurrentLat = lat;
        this.mCurrentLon = lon;
        notifyDataSetChanged();
    }


    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_public_park, parent, false);
        TextViewHolder holder = new TextViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // 赋值

        MarkerModel.ListBean listBean = results.get(position);
        holder.tv_near_park_name.setText(listBean.getParkname());

//        1.在线支付 2.现金支付
        if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
            // Only the exact string "1" shows online payment in the pay_type_online color; null,
            // "2" or any other value shows cash in the default font color.
            holder.tv_pay_type.setText("在线支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.pay_type_online));
        } else {
            holder.tv_pay_type.setText("现金支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
        }

        // 1.机 关 2.医院  3.CBD 4.交通枢纽 5.小区 6.游乐场 7.其他
        if (listBean.getParktype().equals("1")) {
            holder.tv_park_type.setText("机关");
        } else if (listBean.getParktype().equals("2")) {
            holder.tv_park_type.setText("医院");
        } else if (listBean.getParktype().equals("3")) {
            holder.tv_park_type.setText("CBD");
        } else if (listBean.getParktype().equals("4")) {
            holder.tv_park_type.setText("交通枢纽");
        } else if (listBean.getParktype().equals("5")) {
            holder.tv_park_type.setText("小区");
        } else if (listBean.getParktype().equals("6")) {
            holder.tv_park_type.setText("游乐场");
        } else if (listBean.getParktype().equals("7")) {
            holder.tv_park_type.setText("其他");
        } else {
            // Reached for any code other than 1 to 6, so 7 and unknown codes share this label.
            holder.tv_park_type.setText("其他");
        }


        // Straight-line distance in meters from the current position to this park.
        float distance = calculateDistance(mCurrentLat, mCurrentLon, listBean.getLnglat());

        // 距离 如果小于1公里，以米为单位，大于1公里以公里为单位
        if (distance / 1000 < 1) {
            // Example: 850.456 m gives 0.85 km, below 1, so the text is 850.46m; 2345.678 m
            // becomes 2.35km, and exactly 1000 m lands in the km branch as 1.00km. Under 1 m
            // prints with no leading zero, such as .50m.
            float lastDiatance = distance;
            // The float is rounded half-up to two decimals first, so DecimalFormat, whose default
            // mode is half-even, only pads the digits.
            float lastdistance = new BigDecimal(lastDiatance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

            String p = decimalFormat.format(lastdistance);

            String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
            String resultTips = String.format(tips, p + "m");
            holder.tv_park_distance.setText(resultTips);
        } else {
            float lastDiatance = distance / 1000;
            float lastdistance = new BigDecimal(lastDiatance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(lastdistance);

            String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
            String resultTips = String.format(tips, p + "km");
            holder.tv_park_distance.setText(resultTips);
        }

        holder.tv_remaining_park_num.setText(listBean.getRemainparknum());
        // The park's free time and price fill the placeholders of the fee tips and price
        // resources.
        String feeScale = UIUtils.getResources().getString(R.string.park_fee_scale_tips);

        String feeScaleTips = String.format(feeScale, listBean.getFreeTime());
        holder.tv_park_price_tips.setText(feeScaleTips);

        String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);

        String priceTips = String.format(price, listBean.getPrice());
        holder.tv_park_price.setText(priceTips);

        // 获取lnglat
        String lnglat = listBean.getLnglat();
        int index = lnglat.indexOf(",");

        double itemLatitude = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        double itemLongitude = Double.parseDouble(lnglat.substring(0, index));

        // The park id rides on the card as its tag and is refreshed on every bind, so a recycled
        // card opens the park it currently shows; a new listener replaces the old one each time.
        holder.recyclerView.setTag(results.get(position).getId());
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ParkInfoActivity.class);
                // ParkInfoActivity receives the id as a string under the key parkId.
                intent.putExtra("parkId", v.getTag().toString());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * 计算2个经纬点之间的距离
     */
    public float calculateDistance(double lat, double lon, String parkLocation) {
        // parkLocation is split at its first comma, the part after it being latitude and the part
        // before longitude, so "116.40,39.90" gives lat 39.90, lng 116.40; with no comma or
        // non-numeric parts, substring or parseDouble throws. The result is in meters.
        LatLng currentLatLng = new LatLng(lat, lon);
        // parkLocation 格式为 "经度,纬度"
        int index = parkLocation.indexOf(",");
        double endlat = Double.parseDouble(parkLocation.substring(index + 1, parkLocation.length()));
        double endlng = Double.parseDouble(parkLocation.substring(0, index));
        LatLng parkLatLng = new LatLng(endlat, endlng);

        float distance = AMapUtils.calculateLineDistance(currentLatLng, parkLatLng);
        return distance;
    }


    /**
     * Fields are filled by the generated view binder when ButterKnife.bind runs in the
     * constructor; click handling is attached by the adapter on each bind, not here.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_near_park_name)
        TextView tv_near_park_name;
        @Bind(R.id.tv_pay_type)
        TextView tv_pay_type;
        @Bind(R.id.tv_park_type)
        TextView tv_park_type;
        @Bind(R.id.tv_park_distance)
        TextView tv_park_distance;

        @Bind(R.id.tv_remaining_park_num)
        TextView tv_remaining_park_num;
        @Bind(R.id.tv_park_price_tips)
        TextView tv_park_price_tips;
        @Bind(R.id.tv_park_price)
        TextView tv_park_price;
        @Bind(R.id.cv_item)
        CardView recyclerView;

        TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
