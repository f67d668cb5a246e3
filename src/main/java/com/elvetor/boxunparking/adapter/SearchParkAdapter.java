/*
 * RecyclerView adapter that shows each park in a MarkerModel's list as a card with its picture,
 * name, address, remaining spaces and charge, and opens ParkMarkerActivity when a card is tapped.
 * onCreateViewHolder inflates search_park_item, and the holder binds its views through
 * ButterKnife. onBindViewHolder fills the views from the list entry at that position and parses
 * its lnglat into coordinates for the tap. The whole MarkerModel is passed on together with the
 * tapped position, so the next screen can pick the same entry by index.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.ParkMarkerActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SearchParkAdapter extends RecyclerView.Adapter<SearchParkAdapter.NormalTextViewHolder> implements AdapterView.OnItemClickListener {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Shared by every image load. The launcher icon shows for an empty URL or a failed load, and
     * images are cached in memory and on disk and decoded at a power-of-two sample size.
     */
    private DisplayImageOptions sdcardCacheOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    /**
     * Holds the list for the adapter's whole life; getItemCount and onBindViewHolder both read
     * Tmodel.getList().
     */
    MarkerModel Tmodel;

    public SearchParkAdapter(Context context, MarkerModel list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        Tmodel = list;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.search_park_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {
        MarkerModel.ListBean listBean = Tmodel.getList().get(position);
        // The entry's url value is appended as the filename query parameter of the download
        // endpoint, and ImageLoader loads the result into the holder's picture.
        ImageLoader.getInstance().displayImage("http://www.parkservice.example:8888/index/download?filename=" + listBean.getUrl(), holder.iv_park_picture, sdcardCacheOptions);
        holder.tv_park_name.setText(listBean.getParkname());
        holder.tv_park_address.setText(listBean.getAddress());
        // The count and the price are turned into strings and fed into formatted string resources,
        // so the resource text decides the wording around them. For example, a remaining count of
        // 12 fills its placeholder with "12".
        String num = listBean.getRemainparknum() + "";
        String sAgeFormat1= mContext.getResources().getString(R.string.string_park_residue_num);
        String numTemp=  String.format(sAgeFormat1, num);
        String charge = listBean.getPrice() + "";
        String format= mContext.getResources().getString(R.string.string_park_charging_standards);
        String chargeTemp=  String.format(format, charge);
        holder.tv_park_residue.setText(numTemp);
        holder.tv_park_charge.setText(chargeTemp);

        // lnglat is "lng,lat"
        String lnglat = Tmodel.getList().get(position).getLnglat();
        // lnglat must contain a comma: "116.39,39.91" gives index 6, lng 116.39 from before the
        // comma and lat 39.91 from after it. Without a comma, indexOf returns -1 and substring(0,
        // -1) throws.
        int index = lnglat.indexOf(",");
        final double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        final double lng = Double.parseDouble(lnglat.substring(0, index));
        // A fresh listener replaces the old one each time a recycled holder is bound, so the
        // captured position, lng and lat match the entry currently shown.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", Tmodel);
                // ParkMarkerActivity gets empty address and city strings here; the coordinates
                // come from the entry's lnglat instead.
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
        // A null list counts as zero items, so onBindViewHolder is not called while it is null.
        return Tmodel.getList() == null ? 0 : Tmodel.getList().size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_park_picture) ImageView iv_park_picture;
        @Bind(R.id.tv_park_name) TextView tv_park_name;
        @Bind(R.id.tv_park_address) TextView tv_park_address;
        @Bind(R.id.tv_park_residue) TextView tv_park_residue;
        @Bind(R.id.tv_park_charge) TextView tv_park_charge;
        @Bind(R.id.cv_item) CardView recyclerView;

        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
