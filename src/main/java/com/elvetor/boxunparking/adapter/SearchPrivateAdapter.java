/*
 * Shows private parking lots from a PrivateMarkerModel in a RecyclerView. Each row gets a picture
 * loaded by Universal Image Loader, plus the name, the address, and the free-space count and
 * charge placed into string resources. The constructor supplies the model and notifyData swaps it,
 * redrawing all rows. Tapping a row's card opens PrivateParkListActivity with the lot's name and
 * id, the model's start and end time, and the coordinates parsed from the entry's
 * "longitude,latitude" string.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.elvetor.boxunparking.activity.PrivateParkListActivity;
import com.elvetor.boxunparking.model.PrivateMarkerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SearchPrivateAdapter extends RecyclerView.Adapter<SearchPrivateAdapter.NormalTextViewHolder>
        implements AdapterView.OnItemClickListener {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * The adapter reads getParkList() from this model and, on a click, its start and end time, so
     * it must not be null.
     */
    PrivateMarkerModel Tmodel;
    /**
     * Images fall back to the launcher icon for an empty URI or a failed load. They are cached in
     * memory and on disk and downsampled by a power of two.
     */
    private DisplayImageOptions sdcardCacheOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();


    public SearchPrivateAdapter(Context context,PrivateMarkerModel model){
        mContext =context;
        mLayoutInflater = LayoutInflater.from(context);
        Tmodel=model;

    }

    /**
     * Replaces the model, then notifyDataSetChanged makes every row rebind from it.
     */
    public void notifyData(PrivateMarkerModel model){
        Tmodel=model;
        notifyDataSetChanged();
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.search_private_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {
        final PrivateMarkerModel.ListBean listBean = Tmodel.getParkList().get(position);
        // The entry's getUrl() value is appended as the filename query parameter of the download
        // address.
        ImageLoader.getInstance().displayImage("http://images.example/index/download?filename=" + listBean.getUrl(),
                holder.iv_park_picture, sdcardCacheOptions);
        holder.tv_park_name.setText(listBean.getParkname());
        holder.tv_park_address.setText(listBean.getAddress());

        //剩余车位
        String num = listBean.getRemainparknum() + "";
        String sAgeFormat1 = mContext.getResources().getString(R.string.string_park_residue_num);
        String numTemp = String.format(sAgeFormat1, num);
        //计费标准
        String charge = listBean.getPrice() + "";
        String format = mContext.getResources().getString(R.string.string_park_charging_standards);
        String chargeTemp = String.format(format, charge);

        holder.tv_park_residue.setText(numTemp);
        holder.tv_park_charge.setText(chargeTemp);

        //经纬度 "lnglat": "经度,纬度"
        String lnglat = Tmodel.getParkList().get(position).getLnglat();
        int index = lnglat.indexOf(",");
        final double lat = Double.parseDouble(lnglat.substring(index + 1, lnglat.length()));
        final double lng = Double.parseDouble(lnglat.substring(0, index));

        // Each bind sets a new listener that captures this row's listBean, lat and lng. A recycled
        // card therefore opens the lot it currently shows.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("parkName",listBean.getParkname());
                intent.putExtra("parkingId",listBean.getId());
                intent.putExtra("startTime", Tmodel.getStartTime());
                intent.putExtra("endTime", Tmodel.getEndTime());
                // The coordinates are passed as strings by joining them with "".
                intent.putExtra("addresslng", lng + "");
                intent.putExtra("addresslat", lat + "");
                intent.setClass(mContext, PrivateParkListActivity.class);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, but Tmodel itself must not be null.
        return Tmodel.getParkList() == null ? 0 : Tmodel.getParkList().size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Holds the views of one row. Unlike the other holders it has no click handling of its own,
     * because onBindViewHolder puts the listener on the card.
     */
    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_park_picture)
        ImageView iv_park_picture;
        @Bind(R.id.tv_park_name)
        TextView tv_park_name;
        @Bind(R.id.tv_park_address)
        TextView tv_park_address;
        @Bind(R.id.tv_park_residue)
        TextView tv_park_residue;
        @Bind(R.id.tv_park_charge)
        TextView tv_park_charge;
        @Bind(R.id.tv_distance)
        TextView tv_distance;
        @Bind(R.id.cv_item)
        CardView recyclerView;


        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
