/*
 * Shows nearby places from an AMap POI search result, one card per PoiItem with a photo, title,
 * distance and address. onCreateViewHolder inflates park_near_item, and the holder's constructor
 * binds its widgets through ButterKnife. onBindViewHolder then fills them from the item at the
 * same position in mPoiResult.getPois(), the same list getItemCount sizes. notifyData swaps in a
 * new result and redraws every row.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.Photo;
import com.amap.api.services.poisearch.PoiResult;
import com.elvetor.boxunparking.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ParkNearAdapter extends RecyclerView.Adapter<ParkNearAdapter.NormalTextViewHolder>implements AdapterView.OnItemClickListener{
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private PoiResult mPoiResult;
    /**
     * These options are shared by every row. Images are cached in memory and on disk and decoded
     * with power-of-two downsampling in ARGB_8888. The launcher icon is shown when the URI is
     * empty or loading fails.
     */
    private DisplayImageOptions sdcardCacheOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    public ParkNearAdapter(Context context, PoiResult result) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mPoiResult = result;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.park_near_item, parent, false));
    }
    /**
     * Replaces the whole result rather than merging into it, so callers pass the complete new
     * list. notifyDataSetChanged then rebinds all visible rows.
     */
    public void notifyData(PoiResult result){
        this.mPoiResult = result;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {
        PoiItem poiItem=mPoiResult.getPois().get(position);
        List<Photo> photos=poiItem.getPhotos();
        // A place without photos still goes through the loader, with an empty URI, so the
        // empty-URI icon replaces any picture left in a recycled row. Otherwise only the first
        // photo's URL is loaded.
        if (photos==null||photos.size()==0){
            ImageLoader.getInstance().displayImage("",holder.iv_park_near_picture,sdcardCacheOptions);
        }else {
            ImageLoader.getInstance().displayImage(poiItem.getPhotos().get(0).getUrl(),holder.iv_park_near_picture,sdcardCacheOptions);
        }
        holder.tv_park_near_name.setText(poiItem.getTitle());
        // The distance number sits between a fixed prefix and a metre suffix; for example, 350
        // becomes 距此350米.
        holder.tv_park_near_distance.setText("距此"+poiItem.getDistance()+"米");
        holder.tv_park_near_address.setText(poiItem.getSnippet());
        // A new listener is attached on every bind, and it only writes a debug log entry.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("boxunpark","test----");
            }
        });
    }

    @Override
    public int getItemCount() {
        // When the result's POI list is null, the count is zero rather than failing on size().
        return mPoiResult.getPois()==null ? 0 : mPoiResult.getPois().size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_park_near_picture)
        ImageView iv_park_near_picture;
        @Bind(R.id.tv_park_near_name)
        TextView tv_park_near_name;
        @Bind(R.id.tv_park_near_distance)
        TextView tv_park_near_distance;
        @Bind(R.id.tv_park_near_address)
        TextView tv_park_near_address;
        @Bind(R.id.cv_item)
        CardView recyclerView;
        NormalTextViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from the inflated row, so they are set before the first
            // onBindViewHolder reads them.
            ButterKnife.bind(this,view);
        }
    }
}
