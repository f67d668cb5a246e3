/*
 * Builds one ImageView page per banner, on demand. Each page is cropped to fill, labelled with the
 * banner's name as its content description, and loaded by Glide from DOWNLOAD_URL plus the
 * banner's file. The banner list is held by reference, so the caller changes it and then calls
 * refresh(true).
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvetor.boxunparking.model.CarouselFigureModel;
import com.elvetor.boxunparking.utils.ConstantUtil;

import java.util.List;

/**
 * The banner pages of the older home tab (HomeFragment): one picture per banner, loaded from the
 * server's files.
 */
public class HomeAdInfoAdapter extends PagerAdapter {
    private final Context context;
    private final List<CarouselFigureModel.Carousel> banners;

    public HomeAdInfoAdapter(Context context, List<CarouselFigureModel.Carousel> banners) {
        this.context = context;
        this.banners = banners;
    }

    /** Shows the banners again after their list changed. */
    public void refresh(boolean changed) {
        // A false argument does nothing, so pages stay as they were.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged. This way, a banner that changed at the same position still shows
        // its new picture.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setContentDescription(banners.get(position).getAdName());
        Glide.with(context).load(ConstantUtil.DOWNLOAD_URL + banners.get(position).getAdFile()).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
