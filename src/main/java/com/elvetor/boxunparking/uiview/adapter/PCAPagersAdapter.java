/*
 * Backs a three-page ViewPager for picking a province, then a city, then an area. Each page is a
 * RecyclerView whose PCAItemsAdapter shows one of three lists held here. The adapters get those
 * lists by reference, so the select methods refill a list in place and call reset on the later
 * adapters rather than handing over new data. Choosing a province fills cityList from its children
 * and empties areaList, and choosing a city fills areaList. Each choice, an area included, is
 * passed to the registered listener.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.boxunparking.model.entity.PCAItem;

import java.util.ArrayList;
import java.util.List;

public class PCAPagersAdapter extends PagerAdapter {

    /**
     * Replaced by the constructor's array. Its length sets the page count and the size check in
     * onProvinceSelected.
     */
    private String[] titles = new String[3];
    /**
     * Static, so the province list is shared by every instance and survives onDestroy; refresh
     * replaces its contents.
     */
    private static List<PCAItem> provinceList = new ArrayList<>();
    private List<PCAItem> cityList = new ArrayList<>();
    private List<PCAItem> areaList = new ArrayList<>();

    /**
     * Holds one adapter per page, indexed by page position. Entries are only added, in the order
     * pages are first instantiated, and kept until onDestroy clears them.
     */
    private List<PCAItemsAdapter> addressAdapters = new ArrayList<>();
    private OnAddressSelectedListener listener;

    public PCAPagersAdapter(Context context, String[] titles){
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView currentContainer = new RecyclerView(container.getContext());
        currentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentContainer.setLayoutManager(new LinearLayoutManager(container.getContext()));
        // reuse the adapter if this page has been created before
        if(position <= addressAdapters.size()-1){
            currentContainer.setAdapter(addressAdapters.get(position));
        }else {
            // Adapters are appended, so a page's position matches its list index only when pages
            // are first created in ascending order. A position past 2 appends a null adapter.
            PCAItemsAdapter addressAdapter = null;
            switch (position) {
                case 0:
                    addressAdapter = new PCAItemsAdapter(container.getContext(),this, provinceList);
                    break;
                case 1:
                    addressAdapter = new PCAItemsAdapter(container.getContext(),this, cityList);
                    break;
                case 2:
                    addressAdapter = new PCAItemsAdapter(container.getContext(),this, areaList);
                    break;
                default:
                    break;
            }
            addressAdapters.add(addressAdapter);

            currentContainer.setAdapter(addressAdapter);
        }
        // The RecyclerView itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(currentContainer,0);
        return currentContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RecyclerView) object);
    }

    public void refresh(List<PCAItem> provinces){
        // Replaces the previous contents so each province is listed once.
        provinceList.clear();
        provinceList.addAll(provinces);
        cityList.clear();
        areaList.clear();
        // Only adapters already created can be notified. Pages created later read the refilled
        // lists directly.
        for(PCAItemsAdapter addressAdapter : addressAdapters){
            addressAdapter.notifyDataSetChanged();
        }
    }

    public void onProvinceSelected(PCAItem item){
        cityList.clear();
        cityList.addAll(item.getChilds());
        // Adapters after the province page are reset only once all pages exist. The page-2 reset
        // below runs whenever that page's adapter exists.
        if(addressAdapters.size()==titles.length){
            for(int i=1;i<titles.length;i++){
                addressAdapters.get(i).reset();
            }
        }
        areaList.clear();
        if(addressAdapters.size()>=3){
            addressAdapters.get(2).reset();
        }
        if(listener!=null){
            listener.onAddressSelected(item);
        }

    }

    public void onCitySelected(PCAItem item){
        areaList.clear();
        areaList.addAll(item.getChilds());
        if(addressAdapters.size()>=3){
            addressAdapters.get(2).reset();
        }
        if(listener!=null){
            listener.onAddressSelected(item);
        }
    }

    public void onAreaSelected(PCAItem item){
        if(listener!=null){
            listener.onAddressSelected(item);
        }
    }

    public List<PCAItemsAdapter> getAddressAdapters() {
        return addressAdapters;
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the adapters so later instantiateItem calls build new ones. The lists, including the
     * static provinces, keep their contents.
     */
    public void onDestroy() {
        if(addressAdapters != null) {
            addressAdapters.clear();
        }
    }
    public interface OnAddressSelectedListener{
        void onAddressSelected(PCAItem item);
    }
}
