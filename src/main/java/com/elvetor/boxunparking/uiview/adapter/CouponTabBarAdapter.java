/*
 * Supplies the three-tab title strip for a MagicIndicator CommonNavigator: it builds a black title
 * view for each entry of TITLES plus an orange line indicator, and passes a tap on a title to the
 * OnTabSelectedListener as that tab's index. When built with isRefreshTab true, it keeps each
 * title view it creates in views, so refreshTab can later overwrite a title's text; onDestroy
 * drops those references.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.custom.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CouponTabBarAdapter extends CommonNavigatorAdapter implements View.OnClickListener {
    /**
     * When true, getTitleView records every title view it creates, giving refreshTab something to
     * update.
     */
    private boolean isRefreshTab = false;

    private int indicatorColor;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public static final String[] TITLES = new String[]{"未使用", "已使用", "已过期"};

    public List<PagerTitleView> views = new ArrayList<>();

    private OnTabSelectedListener listener;

    public CouponTabBarAdapter(Context context, boolean isRefreshTab) {
        indicatorColor = context.getResources().getColor(R.color.orange);
        this.isRefreshTab = isRefreshTab;
    }

    @Override
    public void onClick(View view) {
        // Other views are ignored; the index is the one stored by setPosition in getTitleView.
        if (view instanceof PagerTitleView) {
            int position = ((PagerTitleView) view).getPosition();
            if (listener != null) {
                listener.onTabSelected(position);
            }
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        PagerTitleView simplePagerTitleView = new PagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.BLACK);
        // Normal and selected colors match, so only the indicator line marks the current tab.
        simplePagerTitleView.setSelectedColor(Color.BLACK);
        simplePagerTitleView.setTextSize(15);
        simplePagerTitleView.setText(TITLES[index]);
        simplePagerTitleView.setPosition(index);
        simplePagerTitleView.setOnClickListener(this);
        if (isRefreshTab) {
            views.add(simplePagerTitleView);
        }
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The line is sized to the title's content width rather than to the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(indicatorColor);
        return indicator;
    }

    public void refreshTab(int position, String count) {
        try {
            // An empty list means titles were not recorded or onDestroy has run, so nothing
            // changes. Indexes follow the order views were added, so position 1 is the second
            // title created. An out-of-range position throws inside the try and is only logged.
            if (views.size() != 0) {
                views.get(position).setText(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {
        views.clear();
    }
}
