/*
 * Two-page vehicle type picker: page 0 lists types and page 1 lists the subtypes of the last type
 * chosen. Both list adapters are built once in the constructor and reused whenever a page is
 * instantiated, so their state survives page recreation. Choosing a type refills the shared
 * subTypes list in place and notifies the subtype adapter. Every choice, type or subtype, is then
 * passed to the listener.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.boxunparking.model.entity.AutoType;

import java.util.ArrayList;
import java.util.List;

public class AutoTypePagerAdapter extends PagerAdapter {

    private List<AutoType> types = new ArrayList<>();
    /**
     * Owned here and handed to the subtype adapter by reference; it is only cleared and refilled,
     * never replaced, so the adapter keeps seeing it.
     */
    private List<AutoType.SubType> subTypes = new ArrayList<>();

    private AutoTypeListAdapter typeAdapter;
    private AutoSubTypeListAdapter subTypeAdapter;

    private OnTypeSelectedListener listener;

    public AutoTypePagerAdapter(Context context, List<AutoType> types) {
        this.types = types;
        this.typeAdapter = new AutoTypeListAdapter(context, this, this.types);
        this.subTypeAdapter = new AutoSubTypeListAdapter(context, this, this.subTypes);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // getCount is 2, so only positions 0 and 1 occur.
        switch (position) {
            case 0:
                recyclerView.setAdapter(typeAdapter);
                break;
            case 1:
                recyclerView.setAdapter(subTypeAdapter);
                break;
        }
        container.addView(recyclerView, 0);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RecyclerView) object);
    }

    public void onAutoTypeSelected(AutoType type, AutoType.SubType subType) {
        // A subtype choice skips the refill, and a type with null or empty attributes leaves the
        // previous subtypes on screen.
        if (subType == null) {
            if (type != null && type.getVehicleTypeAttrs() != null && type.getVehicleTypeAttrs().size() != 0) {
                subTypes.clear();
                subTypes.addAll(type.getVehicleTypeAttrs());
                if (subTypeAdapter != null)
                    subTypeAdapter.notifyDataSetChanged();
            }
        }
        // The listener is called for every selection, even when nothing was refilled.
        if (listener != null)
            listener.onAutoTypeSelected(type, subType);
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface OnTypeSelectedListener {
        public void onAutoTypeSelected(AutoType type, AutoType.SubType subType);
    }
}
