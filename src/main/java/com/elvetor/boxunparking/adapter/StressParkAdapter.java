/*
 * Fills a list of parking lots from a MarkerModel, showing each lot's name, payment method,
 * category, distance from the user, free spaces and fee texts. The adapter keeps the model and the
 * user's latitude and longitude, and notifyData swaps all three, then rebinds every item. Each
 * lot's location string is split at its comma into longitude and latitude: once inside
 * calculateDistance and again for the click handler. Tapping an item's card opens
 * ParkMarkerActivity with the whole model, the item position and the lot coordinates. A listener
 * set through setItemClickListener receives clicks on the item's root view.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.elvetor.boxunparking.activity.ParkMarkerActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.UIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StressParkAdapter extends RecyclerView.Adapter<StressParkAdapter.TextViewHolder>{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Read only when a holder is created, so it must be set before the list first lays out;
	 * holders built earlier keep the listener they were given, possibly null.
	 */
	private NearParkItemClickListener mItemClickListener;
	private MarkerModel mMarkerModel;
	/**
	 * User position in degrees, latitude then longitude; it stays 0 until the constructor or
	 * notifyData sets it.
	 */
	private double mCurrentLat = 0;
	private double mCurrentLon = 0;
	public StressParkAdapter(Context context, MarkerModel markerModel, double lat, double lon) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mMarkerModel = markerModel;
		this.mCurrentLat = lat;
		this.mCurrentLon = lon;
	}
	
	/**
	 * Replacing the model and position and then calling notifyDataSetChanged rebinds every visible
	 * item, so distances are recomputed against the new location.
	 */
	public void notifyData(MarkerModel model, double lat, double lon){
		this.mMarkerModel =model;
		this.mCurrentLat =lat;
		this.mCurrentLon = lon;
		this.notifyDataSetChanged();
	}
	
	@Override
	public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mLayoutInflater.inflate(R.layout.item_stress_park, viewGroup, false);
		TextViewHolder holder = new TextViewHolder(view, mItemClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(final TextViewHolder holder, final int position) {
		// position indexes the model's list directly, so it must be below getItemCount.
		MarkerModel.ListBean listBean = mMarkerModel.getList().get(position);
		holder.tv_near_park_name.setText(listBean.getParkname());
		
		//在线支付
		if(listBean.getShowStatus() != null 
				&& listBean.getShowStatus().equals("1")){
			holder.tv_pay_type.setText("在线支付");
			holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.home_car_bind_press_color));
		}else{
			holder.tv_pay_type.setText("现金支付");
			holder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
		}
		
		// Codes "1" to "6" map to fixed category labels; "7" and any unknown code both show 其他.
		if(listBean.getParktype().equals("1")){
			holder.tv_park_type.setText("机关");
		}else if(listBean.getParktype().equals("2")){
			holder.tv_park_type.setText("医院");
		}else if(listBean.getParktype().equals("3")){
			holder.tv_park_type.setText("CBD");
		}else if(listBean.getParktype().equals("4")){
			holder.tv_park_type.setText("交通枢纽");
		}else if(listBean.getParktype().equals("5")){
			holder.tv_park_type.setText("小区");
		}else if(listBean.getParktype().equals("6")){
			holder.tv_park_type.setText("游乐场");
		}else if(listBean.getParktype().equals("7")){
			holder.tv_park_type.setText("其他");
		}else{
			holder.tv_park_type.setText("其他");
		}
		
		// The result is in metres: under 1000 it is shown in metres, otherwise it is converted to
		// kilometres.
		float distance = calculateDistance(mCurrentLat, mCurrentLon, listBean.getLnglat());
		if(distance/1000 < 1){
			// Rounds to two decimals with HALF_UP before formatting, e.g. 850.456 m becomes 850.46
			// and is shown as "850.46m" inside the park_distance_tips template.
			float lastdistance = new BigDecimal(distance).setScale(2, RoundingMode.HALF_UP).floatValue();
			DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法中的参数以能取到小数点后几位为依据 
			String p = decimalFormat.format(lastdistance);
			String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
			String resultTips = String.format(tips, p + "m");
			holder.tv_park_distance.setText(resultTips);
		}else{
			// Example: 2500 m gives 2.5, which is rounded and formatted with two decimals as
			// "2.50km".
			float lastDiatance = distance/1000;
			float lastdistance = new BigDecimal(lastDiatance).setScale(2, RoundingMode.HALF_UP).floatValue();
			DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法中的参数以能取到小数点后几位为依据 
			String p = decimalFormat.format(lastdistance);
			String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
			String resultTips = String.format(tips, p + "km");
			holder.tv_park_distance.setText(resultTips);
		}
		
		holder.tv_remaining_park_num.setText(listBean.getRemainparknum());
		String feeScale = UIUtils.getResources().getString(R.string.park_fee_scale_tips);
		// The free time and price fill format slots in string resources, so those templates decide
		// the surrounding wording.
		String feeScaleTips = String.format(feeScale, listBean.getFreeTime());
		holder.tv_park_price_tips.setText(feeScaleTips);
		String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);
		String priceTips = String.format(price, listBean.getPrice());
		holder.tv_park_price.setText(priceTips);
		
		// lnglat is "longitude,latitude": for "116.40,39.90" the part after the comma gives lat
		// 39.90 and the part before gives lng 116.40; a string without a comma throws.
		String lnglat = listBean.getLnglat();
		int index = lnglat.indexOf(",");
		final double lat = Double.parseDouble(lnglat.substring(index+1, lnglat.length()));
		final double lng = Double.parseDouble(lnglat.substring(0, index));
		
		// The listener captures this bind's position and coordinates and is replaced each time the
		// holder is rebound.
		holder.recyclerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The receiver gets the full model plus the position, so it can look up the tapped
				// lot itself; address and city are passed as empty strings.
				bundle.putSerializable("model", mMarkerModel);
				bundle.putString("address", "");
				bundle.putString("city", "");
				bundle.putInt("position", position);
				bundle.putDouble("addresslng", lng);
				bundle.putDouble("addresslat", lat);
				intent.putExtras(bundle);
				intent.setClass(mContext, ParkMarkerActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items, so nothing is bound before data arrives.
		return mMarkerModel.getList() == null?0:mMarkerModel.getList().size();
	}
	
	/**
	 * Holds the item views bound by ButterKnife and forwards clicks on the item's root view to the
	 * adapter's listener.
	 */
	public static class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		@Bind(R.id.tv_near_park_name)
		TextView tv_near_park_name;//停车场名字
		@Bind(R.id.tv_pay_type)
		TextView tv_pay_type;//支付方式
		@Bind(R.id.tv_park_type)
		TextView tv_park_type;// 停车场类型
		@Bind(R.id.tv_park_distance)
		TextView tv_park_distance;//停车场的距离
		@Bind(R.id.tv_remaining_park_num)
		TextView tv_remaining_park_num;//剩余车位
		@Bind(R.id.tv_park_price_tips)
		TextView tv_park_price_tips;//停车场计费说明
		@Bind(R.id.tv_park_price)
		TextView tv_park_price;// 停车场计费
		
		@Bind(R.id.cv_item)
		CardView recyclerView;
		NearParkItemClickListener mListener;
		TextViewHolder(View view, NearParkItemClickListener itemClickListener) {
			super(view);
			// Binding must happen here, before onBindViewHolder reads any of the view fields.
			ButterKnife.bind(this, view);
			this.mListener =  itemClickListener;
			view.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			if(mListener != null){
				// getPosition gives the holder's position at the moment of the click, not at bind
				// time.
				mListener.onItemClick(v, getPosition());
			}
		}
	}
	
	public void setItemClickListener(NearParkItemClickListener myItemClickListener){
		this.mItemClickListener = myItemClickListener;
	}
	/**
	 * Callback for taps on an item's root view; it receives the tapped view and its position.
	 */
	public interface NearParkItemClickListener{
		void onItemClick(View view, int postion);
	}
	
	/**
	 * Parses parkLocation as "longitude,latitude" and returns the straight-line distance in metres
	 * from (lat, lon), computed by AMapUtils.calculateLineDistance. The arguments come latitude
	 * first, the reverse of the string's order.
	 */
	public float calculateDistance(double lat, double lon, String parkLocation){
		LatLng location = new LatLng(lat, lon);
		int index = parkLocation.indexOf(",");
		double endlat = Double.parseDouble(parkLocation.substring(index+1, parkLocation.length()));
		double endlng = Double.parseDouble(parkLocation.substring(0, index));
		LatLng latLng2 = new LatLng(endlat, endlng);
		float distance = AMapUtils.calculateLineDistance(location, latLng2);
		return distance;
	}
}
