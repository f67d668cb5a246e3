/*
 * Shows each photo in a fixed-size ImageView built in code, loaded by Glide from DOWNLOAD_URL plus
 * the photo's url. The photo list is held by reference.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvetor.boxunparking.model.ParkPictureModel;
import com.elvetor.boxunparking.utils.ConstantUtil;

import java.util.List;

/**
 * The photo strip of a lot's details (ParkInfoActivity): one picture per row, loaded from the
 * server's files.
 */
public class ParkPicListAdapter extends RecyclerView.Adapter<ParkPicListAdapter.PicHolder> {
    private final Context context;
    private final List<ParkPictureModel.ParkPhoto> photos;

    public ParkPicListAdapter(Context context, List<ParkPictureModel.ParkPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Converts 160 dp to pixels; the width is 3/2 of that height. For example, density 2.0
        // gives a height of 320 px and a width of 480 px.
        int height = (int) (160 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(height * 3 / 2, height));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PicHolder(view);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        // Holders are recycled, so every bind starts a load for the current position's photo into
        // the reused view.
        Glide.with(context).load(ConstantUtil.DOWNLOAD_URL + photos.get(position).getUrl()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        PicHolder(ImageView view) {
            super(view);
        }
    }
}
