/*
 * Backs a ViewPager with three CouponListFragment pages, created up front with the arguments "1",
 * "2" and "3" and titled from TITLE by index. getItem returns the same pre-built instance for a
 * position rather than a new one, and destroy clears the three references.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.elvetor.boxunparking.uiview.fragment.CouponListFragment;

public class CouponsPagerAdapter extends FragmentPagerAdapter {

    public static final String[] TITLE = new String[]{"未使用", "已使用", "已过期"};

    private CouponListFragment firstFragment;
    private CouponListFragment secondFragment;
    private CouponListFragment thirdFragment;

    public CouponsPagerAdapter(FragmentManager fm) {
        super(fm);
        firstFragment = CouponListFragment.newInstance("1");
        secondFragment = CouponListFragment.newInstance("2");
        thirdFragment = CouponListFragment.newInstance("3");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLE[position];
    }

    @Override
    public int getCount() {
        return TITLE.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position outside 0 to 2 matches no case and returns null.
        switch (position) {
            case 0:
                fragment = firstFragment;
                break;
            case 1:
                fragment = secondFragment;
                break;
            case 2:
                fragment = thirdFragment;
                break;
        }
        return fragment;
    }

    /**
     * After this call getItem returns null for every position.
     */
    public void destroy() {
        firstFragment = null;
        secondFragment = null;
        thirdFragment = null;
    }
}
