/*
 * Pages a list of banners in a ViewPager, loading each banner's image with Glide and reporting
 * taps to a listener. refresh(true) forces every page to be rebuilt by having getItemPosition
 * report POSITION_NONE while the notify runs.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<HotInfo> banners = new ArrayList<>();
    private LayoutInflater mInflater;
    private boolean mIsPageChange = false;

    private RequestOptions options;
    private RequestManager manager;

    private OnItemBannerClickListener listener;

    public BannerAdapter(Context context, List<HotInfo> banners) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.banners = banners;
        // Images are requested at half the target view size, scaled to fit inside it, with no
        // crossfade; the options are applied as defaults to every load through this manager.
        options = new RequestOptions().sizeMultiplier(0.5f).fitCenter().dontAnimate();
        manager = Glide.with(context).applyDefaultRequestOptions(options);
    }

    public OnItemBannerClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView iv = (ImageView) mInflater.inflate(R.layout.banner_view, container, false);
        String url = banners.get(position).getAdFile();
        // A null or empty URL shows the bundled empty_banner drawable instead.
        if (url == null || "".equals(url)) {
            manager.load(R.drawable.empty_banner).into(iv);
        } else {
            manager.load(url).into(iv);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is read from the list by the captured position at click time, so it
                // reflects the list's contents at that moment.
                if (listener != null)
                    listener.onItemBannerClicked(banners.get(position));
            }
        });
        container.addView(iv, 0);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * The flag is true only during notifyDataSetChanged, which asks ViewPager for item positions
     * synchronously, and resetting it right after keeps later position checks at the default.
     * Passing false gives a plain notify that keeps the existing pages.
     */
    public void refresh(boolean mIsPageChange) {
        this.mIsPageChange = mIsPageChange;
        notifyDataSetChanged();
        this.mIsPageChange = false;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy the page and instantiate it again, which reloads
        // its image from the current list.
        if (mIsPageChange) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    public interface OnItemBannerClickListener {

        void onItemBannerClicked(HotInfo info);
    }
}
