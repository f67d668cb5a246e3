/*
 * Gives a ViewPager a fixed number of blank pages, each an empty View, for when only the page
 * count and swiping matter.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BasePagerAdapter extends PagerAdapter {

    private int pagers = 0;

    public BasePagerAdapter(int pagers) {
        this.pagers = pagers;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(container.getContext());
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        // Set once in the constructor; 0 gives a pager with no pages.
        return pagers;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }
}
