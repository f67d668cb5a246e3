/*
 * Binds ParkMarkerActivity's annotated views by id and routes taps on the back button to the
 * activity's onClick. bind fills the six view fields, and unbind sets them back to null.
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

public class ParkMarkerActivity$$ViewBinder<T extends ParkMarkerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description if a layout id is missing, so all
     * six views must exist in activity_parkmarker.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.park_marker_back, "field 'park_marker_back' and method 'onClick'");
        target.park_marker_back = finder.castView(view, R.id.park_marker_back, "field 'park_marker_back'");
        // DebouncingOnClickListener drops quick repeat clicks before they reach onClick, which
        // also applies its own 1.5-second check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.park_marker_title, "field 'park_marker_title'");
        target.park_marker_title = finder.castView(view, R.id.park_marker_title, "field 'park_marker_title'");
        view = finder.findRequiredView(source, R.id.park_marker_map, "field 'park_marker_map'");
        target.park_marker_map = finder.castView(view, R.id.park_marker_map, "field 'park_marker_map'");
        view = finder.findRequiredView(source, R.id.park_bottom_view, "field 'mBootomView'");
        target.mBootomView = finder.castView(view, R.id.park_bottom_view, "field 'mBootomView'");
        view = finder.findRequiredView(source, R.id.ps_bottom_view, "field 'ps_bottom_view'");
        target.ps_bottom_view = finder.castView(view, R.id.ps_bottom_view, "field 'ps_bottom_view'");
        view = finder.findRequiredView(source, R.id.lv_location_near_content, "field 'lv_location_near_content'");
        target.lv_location_near_content = finder.castView(view, R.id.lv_location_near_content, "field 'lv_location_near_content'");
    }

    /**
     * Clears only the view references; the click listener set on the back button stays attached to
     * that view.
     */
    @Override public void unbind(T target) {
        target.park_marker_back = null;
        target.park_marker_title = null;
        target.park_marker_map = null;
        target.mBootomView = null;
        target.ps_bottom_view = null;
        target.lv_location_near_content = null;
    }
}
