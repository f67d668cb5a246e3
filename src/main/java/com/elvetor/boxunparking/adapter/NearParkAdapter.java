/*
 * Shows the parks of a MarkerModel as cards, each with name, payment kind, park type, distance,
 * free spaces, free-time text and price. The current latitude and longitude given to the
 * constructor or to notifyData are kept next to the model. Every bind measures the straight-line
 * distance from that point to the park's lnglat string with calculateDistance. A tap on a card
 * opens ParkInfoActivity for that park's id, while a tap on the holder's item view goes to the
 * NearParkItemClickListener that was set when the holder was created.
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

@Deprecated
public class NearParkAdapter extends
        RecyclerView.Adapter<NearParkAdapter.TextViewHolder> {
    private Context mContext;
    private MarkerModel mMarkerModel;
    private LayoutInflater mLayoutInflater;
    private NearParkItemClickListener mItemClickListener;
    /**
     * Reference point for all distances; it changes only together with the model, in the
     * constructor or notifyData.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;

    public NearParkAdapter(Context context, MarkerModel markerModel, double lat, double lon) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mMarkerModel = markerModel;
        mCurrentLat = lat;
        mCurrentLon = lon;
    }

    public void notifyData(MarkerModel model, double lat, double lon) {
        mMarkerModel = model;
        mCurrentLat = lat;
        mCurrentLon = lon;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                             int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_near_park,
                viewGroup, false);
        TextViewHolder holder = new TextViewHolder(view,
                mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder viewHolder,
                                 int position) {
        // mMarkerModel must not be null here or in getItemCount; only a null list inside it is
        // treated as empty.
        MarkerModel.ListBean listBean = mMarkerModel.getList().get(position);
        viewHolder.tv_near_park_name.setText(listBean.getParkname());
        // Only a showStatus of "1" counts as online payment; null or any other value shows cash
        // payment in the plain font colour.
        if (listBean.getShowStatus() != null && listBean.getShowStatus().equals("1")) {
            viewHolder.tv_pay_type.setText("在线支付");
            viewHolder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.home_car_bind_press_color));
        } else {
            viewHolder.tv_pay_type.setText("现金支付");
            viewHolder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
        }
//      1：机关
//        2：医院
//        3：CBD
//       4：交通枢纽
//        5：小区
//        6：游乐场
//        7：其他
        if (listBean.getParktype().equals("1")) {
            viewHolder.tv_park_type.setText("机关");
        } else if (listBean.getParktype().equals("2")) {
            viewHolder.tv_park_type.setText("医院");
        } else if (listBean.getParktype().equals("3")) {
            viewHolder.tv_park_type.setText("CBD");
        } else if (listBean.getParktype().equals("4")) {
            viewHolder.tv_park_type.setText("交通枢纽");
        } else if (listBean.getParktype().equals("5")) {
            viewHolder.tv_park_type.setText("小区");
        } else if (listBean.getParktype().equals("6")) {
            viewHolder.tv_park_type.setText("游乐场");
        } else if (listBean.getParktype().equals("7")) {
            viewHolder.tv_park_type.setText("其他");
        } else {
            // Any code other than 1 to 7 gets the same label as code 7.
            viewHolder.tv_park_type.setText("其他");
        }


        // calculateDistance returns metres, so the check below picks metres for anything under
        // 1000 and kilometres from 1000 up.
        float distance = this.calculateDistance(mCurrentLat, mCurrentLon, listBean.getLnglat());
        if (distance / 1000 < 1) {
            // Example: 850.456 m rounds half up to 850.46 and shows as "850.46m"; below 1 m the
            // ".00" pattern drops the leading zero, so 0.5 m shows as ".50m".
            float lastdistance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(lastdistance);
            String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
            // The number with its unit is passed as the format argument of park_distance_tips.
            String resultTips = String.format(tips, p + "m");
            viewHolder.tv_park_distance.setText(resultTips);

        } else {
            float lastDiatance = distance / 1000;
            // Example: 1234.5 m becomes 1.2345 km, rounds to 1.23 and shows as "1.23km".
            float lastdistance = new BigDecimal(lastDiatance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(lastdistance);

            String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
            String resultTips = String.format(tips, p + "km");
            viewHolder.tv_park_distance.setText(resultTips);

        }
        viewHolder.tv_remaining_park_num.setText(listBean.getRemainparknum());
        String feeScale = UIUtils.getResources().getString(R.string.park_fee_scale_tips);
        // The free-time and price values go into their resource format strings unchanged.
        String feeScaleTips = String.format(feeScale, listBean.getFreeTime());
        viewHolder.tv_park_price_tips.setText(feeScaleTips);
        String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);
        String priceTips = String.format(price, listBean.getPrice());
        viewHolder.tv_park_price.setText(priceTips);
        String lnglat = listBean.getLnglat();
        int index = lnglat.indexOf(",");
        double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        double endlng = Double.parseDouble(lnglat.substring(0, index));

        // The card's listener is replaced on every bind, and the park id is read from mMarkerModel
        // when the tap happens, so it follows the model held at that moment.
        viewHolder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ParkInfoActivity.class);
                intent.putExtra("parkId", mMarkerModel.getList().get(position).getId());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null park list gives zero rows.
        return mMarkerModel.getList() == null ? 0 : mMarkerModel.getList().size();

    }

    /**
     * Holders copy the listener when they are created, so it must be set before the list first
     * lays out its rows.
     */
    public void setItemClickListener(NearParkItemClickListener myItemClickListener) {
        mItemClickListener = myItemClickListener;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder
            implements
            View.OnClickListener {
        NearParkItemClickListener mListener;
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

        TextViewHolder(View view,
                       NearParkItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            mListener = itemClickListener;
            // The whole item view forwards taps to mListener with the holder's current position;
            // with no listener set a tap does nothing.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface NearParkItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Straight-line distance in metres from the given point to a park, via AMapUtils. lnglat holds
     * longitude before the first comma and latitude after it, so "116.40,39.90" gives longitude
     * 116.40 and latitude 39.90. A string without a comma makes substring(0, -1) throw.
     */
    public float calculateDistance(double currentLat, double currentLon, String lnglat) {
        LatLng location = new LatLng(currentLat, currentLon);
        int index = lnglat.indexOf(",");
        double endlat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        double endlng = Double.parseDouble(lnglat.substring(0, index));
        LatLng latLng2 = new LatLng(endlat, endlng);
        float distance = AMapUtils.calculateLineDistance(location, latLng2);
        return distance;
    }
}
