/*
 * Lists parks from a PrivateMarkerModel, showing for each one its name, payment label, park type,
 * straight-line distance from the stored current position, remaining spaces, free time and price.
 * The adapter keeps the model and the current latitude and longitude, and notifyData swaps all
 * three and redraws every row. onBindViewHolder fills a row and attaches a card click that opens
 * PrivateLotActivity with the park's name, id and coordinates, plus the model's start and end
 * times. A NearParkItemClickListener that is set before rows are created also receives clicks on a
 * row's root view.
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
import com.elvetor.boxunparking.activity.PrivateLotActivity;
import com.elvetor.boxunparking.model.PrivateMarkerModel;
import com.elvetor.boxunparking.utils.UIUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PrivateParkAdapter extends RecyclerView.Adapter<PrivateParkAdapter.TextViewHolder> {
    private Context mContext;
    private NearParkItemClickListener mItemClickListener;
    private LayoutInflater mLayoutInflater;
    private PrivateMarkerModel mMarkerModel;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    public PrivateParkAdapter(Context context, PrivateMarkerModel markerModel, double currentLat, double currentLon) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMarkerModel = markerModel;
        mCurrentLat = currentLat;
        mCurrentLon = currentLon;
    }

    /**
     * Replaces the model and the origin together and refreshes every row, so all distances are
     * recalculated against the new position.
     */
    public void notifyData(PrivateMarkerModel markerModel, double currentLat, double currentLon) {
        mMarkerModel = markerModel;
        mCurrentLat = currentLat;
        mCurrentLon = currentLon;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_private_park, parent, false);
        TextViewHolder normalTextViewHolder = new TextViewHolder(view, mItemClickListener);
        return normalTextViewHolder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        final PrivateMarkerModel.ListBean listBean = mMarkerModel.getParkList().get(position);
        holder.tv_near_park_name.setText(listBean.getParkname());
        // Only a showStatus of "1" gets the online-payment label and the highlight color. A null
        // or any other value shows the cash-payment label in the normal font color.
        if (listBean.getShowStatus()!=null&&listBean.getShowStatus().equals("1")){
            holder.tv_pay_type.setText("在线支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.home_car_bind_press_color));
        }else {
            holder.tv_pay_type.setText("现金支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
        }

        // Park type codes "1" to "6" each map to their own label, while "7" and every unlisted
        // code fall through to the same "other" label.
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
            holder.tv_park_type.setText("其他");
        }
        // The distance is treated as metres: values under 1000 are shown in m, and the rest are
        // divided by 1000 and shown in km.
        float distanceTxt =calculateDistance(mCurrentLat,mCurrentLon,listBean.getLnglat());
        if (distanceTxt/1000<1) {
            // The value is rounded half-up to two places through BigDecimal and then printed with
            // the pattern ".00". For example, 850.456 becomes 850.46 and shows as "850.46m", while
            // 0.5 prints as ".50m" because the pattern has no integer digit.
            BigDecimal dstance = new BigDecimal(distanceTxt);
            float lastdistance = dstance.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat df = new DecimalFormat( ".00");
            String p =df.format(lastdistance);
            String  distances = UIUtils.getResources().getString(R.string.park_distance_tips);
            String str = String.format(distances, p+"m");
            holder.tv_park_distance.setText(str);
        }else{
            // For example, 2345.6 m becomes 2.3456, rounds to 2.35 and is placed into the
            // park_distance_tips format as "2.35km".
            float lastDiatance = distanceTxt/1000;
            BigDecimal dstance = new BigDecimal(lastDiatance);
            float lastdistance = dstance.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat df = new DecimalFormat( ".00");
            String p =df.format(lastdistance);
            String  distances = UIUtils.getResources().getString(R.string.park_distance_tips);
            String str = String.format(distances, p+"km");
            holder.tv_park_distance.setText(str);
        }

        holder.tv_remaining_park_num.setText(String.valueOf(listBean.getRemainparknum()));

        String  fees = UIUtils.getResources().getString(R.string.park_fee_scale_tips);
        // The free time and the price are turned into strings with String.valueOf before they go
        // into their resource formats, so those placeholders receive text.
        String fee = String.format(fees, String.valueOf(listBean.getFreeTime()));
        holder.tv_park_price_tips.setText(fee);

        String  prices = UIUtils.getResources().getString(R.string.park_fee_scale_price);
        String price = String.format(prices, String.valueOf(listBean.getPrice()));
        holder.tv_park_price.setText(price);
        String lnglat =listBean.getLnglat();
        // The "lng,lat" string is split at its first comma: the part after it is the latitude and
        // the part before it is the longitude. Both are final so that the click listener below can
        // capture them.
        int i = lnglat.indexOf(",");
        final double lat = Double.parseDouble(lnglat.substring(i+1, lnglat.length()));
        final double lng = Double.parseDouble(lnglat.substring(0, i));
        // A new listener is set on every bind, so a recycled card always opens the entry it
        // currently shows rather than an earlier one.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("parkName", listBean.getParkname());
                intent.putExtra("parkingId", listBean.getId());
                intent.putExtra("startTime", mMarkerModel.getStartTime());
                intent.putExtra("endTime", mMarkerModel.getEndTime());
                intent.putExtra("addresslng", ""+lng);
                intent.putExtra("addresslat", ""+lat);
                intent.setClass(mContext, PrivateLotActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mMarkerModel.getParkList() == null ? 0 : mMarkerModel.getParkList().size();
    }

    public void setItemClickListener(NearParkItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.cv_item)
        CardView recyclerView;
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
        NearParkItemClickListener mListener;

        TextViewHolder(View view, NearParkItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            mListener = itemClickListener;
            // The root row view, not the card, is wired to this holder. Clicks reach mListener
            // only when a listener was set before the holder was created.
            view.setOnClickListener(this);
        }

        public void onClick(View v) {
            if(mListener != null) {
                mListener.onItemClick(v, getPosition());
            }

        }
    }

    // startPoint is formatted as "lng,lat"
    public float calculateDistance(double currentLat, double currentLon, String startPoint) {
        // Builds the origin from the given latitude and longitude and the destination by splitting
        // startPoint at its first comma. It then returns AMap's straight-line distance between the
        // two points, which the caller treats as metres.
        LatLng currentlatLng = new LatLng(currentLat,currentLon);
        int i = startPoint.indexOf(",");
        double lat = Double.parseDouble(startPoint.substring(i+1, startPoint.length()));
        double lng = Double.parseDouble(startPoint.substring(0, i));
        LatLng endLatLng = new LatLng(lat,lng);
        float distance = AMapUtils.calculateLineDistance(currentlatLng, endLatLng);
        return distance;
    }

    public interface NearParkItemClickListener{
        void onItemClick(View view, int position);
    }


}
