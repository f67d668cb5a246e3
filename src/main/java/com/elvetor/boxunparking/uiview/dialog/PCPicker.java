/*
 * Dialog for picking a province and then a city on a two-page ViewPager, with a tab bar bound to
 * the pager. The pager adapter calls back onAddressSelected as the user taps entries. A province
 * moves the pager to the city page and clears any earlier city. A city completes the pair. Tapping
 * the backdrop or OK always closes the dialog, but the pair reaches the listener only when OK is
 * tapped with both halves chosen.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Address;
import com.elvetor.boxunparking.uiview.adapter.AddressPagersAdapter;
import com.elvetor.boxunparking.uiview.adapter.TabBarAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * <pre>
 *     desc   : 省市  选择器
 * </pre>
 */
public class PCPicker extends Dialog implements View.OnClickListener, AddressPagersAdapter.OnAddressSelectedListener {
    /**
     * Shared by the pager adapter and the tab bar, so index 0 is the province page and index 1 the
     * city page, matching the indices passed to refreshTab.
     */
    private String[] titles = {"请选择省份", "请选择城市"};
    private MagicIndicator tabLayout;
    private ViewPager pager;
    private AddressPagersAdapter adapter;
    private TabBarAdapter tabBarAdapter;

    private OnAddressSelectedListener listener;

    private String selectedProvince;

    /**
     * Both must be set before OK reports a choice; picking a new province clears the city.
     */
    private Address selectedPro;
    private Address selectedCity;

    public PCPicker(@NonNull Context context) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.pc_picker);
        initView(context);
    }

    private void initView(Context context) {
        // Tapping the backdrop goes through onClick, which dismisses without reporting.
        findViewById(R.id.root_view).setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_bar);
        pager = findViewById(R.id.pc_pager);
        adapter = new AddressPagersAdapter(getContext(), titles);
        // Routes every tap in the address pages back into onAddressSelected.
        adapter.setListener(this);
        pager.setAdapter(adapter);
        tabBarAdapter = new TabBarAdapter(context, titles, pager);
        initTabBar(context);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    private void initTabBar(Context context) {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(tabBarAdapter);
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes and with the programmatic page change made after
        // a province is chosen.
        ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // A province alone is not reported, and neither is anything when no listener has been
            // set.
            if (listener != null && selectedPro != null && selectedCity != null) {
                listener.onCitySelected(selectedPro, selectedCity);
            }
        }
        // Every click closes the dialog, including OK with an incomplete choice.
        dismiss();
    }

    @Override
    public void onAddressSelected(Address address) {
        // Level 0 is treated as a province and level 1 as a city; entries at any other level
        // change nothing.
        if (address.getLevel() == 0) {
            pager.setCurrentItem(1);
            selectedProvince = address.getName();
            selectedPro = address;
            // Clearing the city stops a city from the previous province from being reported with
            // the new one.
            selectedCity = null;
            tabBarAdapter.refreshTab(0, address.getName());
        } else if (address.getLevel() == 1) {
            selectedCity = address;
            tabBarAdapter.refreshTab(1, address.getName());
        }
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onCitySelected(Address pro, Address city);
    }

    /**
     * Passes teardown on to the pager adapter; the owner calls it when the picker is no longer
     * needed.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
