/*
 * Shows public parking lots from a MarkerModel in a RecyclerView, one card for each entry of
 * getList(). The constructor supplies the model and the user's latitude and longitude, and
 * notifyData replaces all three together and redraws the list. onBindViewHolder fills each card
 * with the name, payment mode, lot type, free spaces and price. It also shows a distance that
 * calculateDistance works out from the stored position and the entry's "longitude,latitude"
 * string. Tapping the card opens ParkInfoActivity with the entry's id.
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

public class PublicParkAdapter extends RecyclerView.Adapter<PublicParkAdapter.TextViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private  Context mContext;
    /**
     * Stays 0 until the constructor sets it. calculateDistance uses this and mCurrentLon as the
     * start point of every row's distance.
     */
    private double mCurrentLat=0;
    private double mCurrentLon=0;
    /**
     * Null until setItemClickListener is called. onCreateViewHolder hands the current value to
     * each new holder, so holders built earlier keep the old value.
     */
    private NearParkItemClickListener mItemClickListener;
    private MarkerModel mMarkerModel;


    public PublicParkAdapter(Context context, MarkerModel model,double Lat,double Lon) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMarkerModel = model;
        mCurrentLat=Lat;
        mCurrentLon=Lon;

    }

    /**
     * Swaps the data and the origin together. notifyDataSetChanged then rebinds every visible row,
     * so their distances use the new position.
     */
    public void notifyData(MarkerModel model,double Lat, double Lon) {
        mMarkerModel = model;
        mCurrentLat=Lat;
        mCurrentLon=Lon;
        notifyDataSetChanged();
    }

    /**
     * 定义RecyclerView选项单击事件的回调接口
     */
    public interface NearParkItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_public_park, parent, false);
        TextViewHolder holder = new TextViewHolder(view, mItemClickListener);
        return holder;
    }
    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {

        // position stays below getItemCount, which is the size of this same list.
        final MarkerModel.ListBean listBean = mMarkerModel.getList().get(position);
        holder.tv_near_park_name.setText(listBean.getParkname());

        //是否在线支付
        if (listBean.getShowStatus()!=null&&listBean.getShowStatus().equals("1")){
            holder.tv_pay_type.setText("在线支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.home_car_bind_press_color));
        }else {
            holder.tv_pay_type.setText("现金支付");
            holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
        }

        /**
         * 停车场类型
         * 1机关 2医院 3CBD 4交通枢纽 5小区 6游乐场 7其他
         */
        if (listBean.getParktype().equals("1")){
            holder.tv_park_type.setText("机关");
        }else if (listBean.getParktype().equals("2")){
            holder.tv_park_type.setText("医院");
        }else if (listBean.getParktype().equals("3")){
            holder.tv_park_type.setText("CBD");
        }else if (listBean.getParktype().equals("4")){
            holder.tv_park_type.setText("交通枢纽");
        }else if (listBean.getParktype().equals("5")){
            holder.tv_park_type.setText("小区");
        }else if (listBean.getParktype().equals("6")){
            holder.tv_park_type.setText("游乐场");
        }else if (listBean.getParktype().equals("7")){
            holder.tv_park_type.setText("其他");
        }else{
            holder.tv_park_type.setText("其他");
        }
        // The result is treated as meters. Below 1000 it is shown with an m suffix; otherwise it
        // is divided by 1000 and shown in km.
        float distance=calculateDistance(mCurrentLat,mCurrentLon,listBean.getLnglat());
        if (distance/1000<1){
            // For example, 523.456 rounds half up to 523.46 and prints as "523.46m". The ".00"
            // pattern has no integer digit, so 0.5 prints as ".50m".
            float lastdistance=new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat=new DecimalFormat(".00");
            String p=decimalFormat.format(lastdistance);
            String tips= UIUtils.getResources().getString(R.string.park_distance_tips);
            String resultTips = String.format(tips, p+"m" );
            holder.tv_park_distance.setText(resultTips);
        }else {
            // For example, 2345.6 m becomes 2.3456, rounds to 2.35 and is shown as "2.35km".
            float lastDiatance=(distance/1000);
            float lastdistance=new BigDecimal(lastDiatance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat=new DecimalFormat(".00");
            String p=decimalFormat.format(lastdistance);
            String tips= UIUtils.getResources().getString(R.string.park_distance_tips);
            String resultTips = String.format(tips, p+"km" );
            holder.tv_park_distance.setText(resultTips);
        }
        holder.tv_remaining_park_num.setText(listBean.getRemainparknum());

        String feeScale=UIUtils.getResources().getString(R.string.park_fee_scale_tips);
        // The free time fills the placeholder in the fee-scale string resource. The price uses its
        // own resource in the same way below.
        String feeScaleTips=String.format(feeScale,listBean.getFreeTime());
        holder.tv_park_price_tips.setText(feeScaleTips);

        String price=UIUtils.getResources().getString(R.string.park_fee_scale_price);
        String priceTips=String.format(price,listBean.getPrice());
        holder.tv_park_price.setText(priceTips);



        String  lnglat = listBean.getLnglat();
        int index = lnglat.indexOf(",");
       final double lat = Double.parseDouble(lnglat.substring(index+1,lnglat.length()));
       final double lng = Double.parseDouble(lnglat.substring(0,index));
        // The listener looks the row up again by the position captured at bind time and sends its
        // id under the key "parkId".
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ParkInfoActivity.class);
                intent.putExtra("parkId",mMarkerModel.getList().get(position).getId());
                mContext.startActivity(intent);

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, but mMarkerModel itself must not be null.
        return mMarkerModel.getList() == null ? 0 : mMarkerModel.getList().size();
    }

    /**
     * Call this before the list creates its holders, because each holder keeps the listener it was
     * built with.
     */
    public void setItemClickListener(NearParkItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    /**
     * Holds one card's views, bound by ButterKnife in the constructor. Taps on the root view go to
     * the listener given when the holder was created.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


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
            this.mListener = itemClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition() gives the holder's current position. Nothing happens when no
                // listener was given.
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    /**
     * Returns the straight-line distance from (lat, lng) to the point in loc. In loc, the text
     * before the first comma is the longitude and the text after it is the latitude; for example,
     * "116.40,39.90" gives latitude 39.90 and longitude 116.40. A loc with no comma makes
     * substring(0, -1) throw.
     */
    public float calculateDistance(double lat , double lng , String loc){
        LatLng latLng1 = new LatLng(lat, lng);
        int index =loc.indexOf(",");
        double endlat =Double.parseDouble(loc.substring(index+1,loc.length()) );
        double endlng = Double.parseDouble(loc.substring(0,index));
        LatLng latLng2 = new LatLng(endlat, endlng);
        float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        return distance;
    }
}
