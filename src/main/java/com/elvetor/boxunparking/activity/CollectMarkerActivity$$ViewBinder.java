/*
 * Connects CollectMarkerActivity's bound fields to views. bind looks up each required id in the
 * source, casts the view and stores it on the target, and unbind clears the same six fields. The
 * back button also gets a debouncing listener that forwards to the activity's onClick, which
 * applies its own 1500 ms check.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.ParkScollView;

public class CollectMarkerActivity$$ViewBinder<T extends CollectMarkerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout. The description string names
        // the field and method for that error.
        view = finder.findRequiredView(source, R.id.collect_marker_back, "field 'collect_marker_back' and method 'onClick'");
        target.collect_marker_back = finder.castView(view, R.id.collect_marker_back, "field 'collect_marker_back'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before doClick reaches the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.collect_marker_title, "field 'collect_marker_title'");
        target.collect_marker_title = finder.castView(view, R.id.collect_marker_title, "field 'collect_marker_title'");

        view = finder.findRequiredView(source, R.id.park_marker_map, "field 'park_marker_map'");
        target.park_marker_map = finder.castView(view, R.id.park_marker_map, "field 'park_marker_map'");

        view = finder.findRequiredView(source, R.id.park_bottom_view, "field 'mBootomView'");
        target.mBootomView = finder.castView(view, R.id.park_bottom_view, "field 'mBootomView'");

        view = finder.findRequiredView(source, R.id.ps_bottom_view, "field 'ps_bottom_view'");
        target.ps_bottom_view = finder.castView(view, R.id.ps_bottom_view, "field 'ps_bottom_view'");

        view = finder.findRequiredView(source, R.id.lv_location_near_content, "field 'lv_location_near_content'");
        target.lv_location_near_content = finder.castView(view, R.id.lv_location_near_content, "field 'lv_location_near_content'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any later use of these fields in the activity sees null.
        target.collect_marker_back = null;
        target.collect_marker_title = null;
        target.park_marker_map = null;
        target.mBootomView = null;
        target.ps_bottom_view = null;
        target.lv_location_near_content = null;
    }
}
