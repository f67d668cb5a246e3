/*
 * Builds the tab strip for a ViewPager through the CommonNavigatorAdapter contract: one
 * PagerTitleView per title, each remembering its index, plus a line indicator in the orange
 * colour. Tapping a tab moves the pager to that index. When a PCAPagersAdapter is supplied, the
 * move happens only if that page's adapter exists and has items. With isRefreshTab on, created
 * title views are kept so refreshTab can rewrite their text.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.custom.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabBarAdapter extends CommonNavigatorAdapter implements View.OnClickListener{

    private ViewPager pager;
    private String[] titles;
    private int indicatorColor;
    /**
     * Filled only when isRefreshTab is set, with one entry per getTitleView call in call order.
     * refreshTab indexes into it.
     */
    public List<PagerTitleView> views = new ArrayList<>();
    private boolean isRefreshTab = false;

    public PCAPagersAdapter pagersAdapter;

    public TabBarAdapter(Context context, String[] titles, ViewPager pager){
        this.titles = titles;
        this.pager = pager;
        this.indicatorColor = context.getResources().getColor(R.color.orange);
    }

    public TabBarAdapter(Context context, String[] titles, ViewPager pager,boolean isRefreshTab,PCAPagersAdapter pagersAdapter){
        this.titles = titles;
        this.pager = pager;
        this.indicatorColor = context.getResources().getColor(R.color.orange);
        this.isRefreshTab = isRefreshTab;
        this.pagersAdapter = pagersAdapter;
    }

    @Override
    public void onClick(View v) {
        if(v instanceof PagerTitleView) {
            PagerTitleView tabView = (PagerTitleView) v;
            int position = tabView.getPosition();
            if(pagersAdapter!=null){
                // only switch to a page whose list already has items
                List<PCAItemsAdapter> addressAdapters = pagersAdapter.getAddressAdapters();
                // Example: two adapters exist and tab 2 is tapped, so 2 > 1 and nothing happens.
                if(addressAdapters==null||addressAdapters.size()==0||position>addressAdapters.size()-1)
                    return;
                PCAItemsAdapter addressAdapter = addressAdapters.get(position);
                if(addressAdapter==null||addressAdapter.getItemCount()==0)
                    return;
                if(pager!=null)
                    pager.setCurrentItem(tabView.getPosition(), true);
            }else{
                if(pager!=null)
                    pager.setCurrentItem(tabView.getPosition(), true);
            }

        }
    }

    @Override
    public int getCount() {
        // A null titles array yields no tabs rather than an exception.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        PagerTitleView titleView = new PagerTitleView(context);
        titleView.setNormalColor(Color.BLACK);
        titleView.setSelectedColor(Color.BLACK);
        titleView.setTextSize(15);
        titleView.setText(titles[i]);
        titleView.setPosition(i);
        titleView.setOnClickListener(this);
        if(isRefreshTab){
            views.add(titleView);
        }
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(indicatorColor);
        return indicator;
    }

    /**
     * An index outside views is caught and printed rather than thrown. With views empty the call
     * does nothing.
     */
    public void refreshTab(int position,String text){
        try {
            if(views.size()!=0){
                PagerTitleView titleView = views.get(position);
                titleView.setText(text);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After this, views is empty and pager is null, so tab taps no longer switch pages and
     * refreshTab does nothing.
     */
    public void onDestroy() {
        views.clear();
        if(pager!=null)
            pager = null;
    }
}
