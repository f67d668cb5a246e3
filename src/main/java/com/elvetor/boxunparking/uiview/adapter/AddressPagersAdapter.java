/*
 * Drives a three-level address picker in a ViewPager, with one RecyclerView page per title, each
 * backed by an AddressAdapter over provinceList, cityList or areaList. Picking a province refills
 * cityList from its children and resets the deeper pages. Picking a city refills areaList, and
 * every pick is passed to the registered listener. The lists are changed in place so each cached
 * adapter keeps seeing its current list.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.boxunparking.model.entity.Address;
import com.elvetor.boxunparking.services.LoadAddressTask;

import java.util.ArrayList;
import java.util.List;

public class AddressPagersAdapter extends PagerAdapter {

    /**
     * Static, so the loaded provinces are shared by every instance and are loaded only while the
     * list is still empty.
     */
    private static List<Address> provinceList = new ArrayList<>();
    private List<Address> cityList = new ArrayList<>();
    private List<Address> areaList = new ArrayList<>();
    private String[] titles = new String[3];

    /**
     * Cached adapters, one per page, appended in the order pages are first instantiated and read
     * back by position; the index matches the position only when pages 0, 1 and 2 are first
     * created in that order.
     */
    private List<AddressAdapter> addressAdapters = new ArrayList<>();

    private OnAddressSelectedListener listener;

    public AddressPagersAdapter(Context context, String[] titles) {
        // Starts the asynchronous province load; when it completes, refresh notifies whatever
        // adapters exist by then.
        getJsonDataFromAssets(context);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        // A page instantiated again after being destroyed reuses its cached adapter, which keeps
        // that level's selection state.
        if (position <= addressAdapters.size() - 1) {
            recyclerView.setAdapter(addressAdapters.get(position));
        } else {
            AddressAdapter adapter = null;
            // Positions other than 0 to 2 leave the adapter null, and that null is cached.
            switch (position) {
                case 0:
                    adapter = new AddressAdapter(container.getContext(), this, provinceList);
                    break;
                case 1:
                    adapter = new AddressAdapter(container.getContext(), this, cityList);
                    break;
                case 2:
                    adapter = new AddressAdapter(container.getContext(), this, areaList);
                    break;
            }
            addressAdapters.add(adapter);
            recyclerView.setAdapter(adapter);
        }
        container.addView(recyclerView, 0);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RecyclerView) object);
    }

    public void getJsonDataFromAssets(Context context) {
        // If the load returns no addresses, the list stays empty and the next construction loads
        // again.
        if (provinceList.size() == 0) {
            new LoadAddressTask(context) {
                @Override
                protected void onPostExecute(List<Address> addresses) {
                    super.onPostExecute(addresses);
                    provinceList.addAll(addresses);
                    refresh();
                }
            }.execute();
        }
    }

    public void refresh() {
        for (AddressAdapter adapter : addressAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onProvinceSelected(Address address) {
        cityList.clear();
        cityList.addAll(address.getChildren());
        areaList.clear();
        // Resets run on every later page that already has its adapter; pages not yet created
        // read the refilled lists when they are created.
        if (addressAdapters.size() > 1) {
            for (int i = 1; i < addressAdapters.size(); i++) {
                addressAdapters.get(i).reset();
            }
        }
        if (listener != null)
            listener.onAddressSelected(address);
    }

    public void onCitySelected(Address address) {
        areaList.clear();
        areaList.addAll(address.getChildren());
        // Only page 2's adapter is reset, since a city change affects only the area level.
        if (addressAdapters.size() >= 3)
            addressAdapters.get(2).reset();
        if (listener != null)
            listener.onAddressSelected(address);
    }

    public void onAreaSelected(Address address) {
        if (listener != null)
            listener.onAddressSelected(address);
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only the cached adapters; provinceList is static and stays filled for the next
     * instance.
     */
    public void onDestroy() {
        if (addressAdapters != null) {
            addressAdapters.clear();
        }
    }

    public interface OnAddressSelectedListener {

        public void onAddressSelected(Address address);
    }
}
