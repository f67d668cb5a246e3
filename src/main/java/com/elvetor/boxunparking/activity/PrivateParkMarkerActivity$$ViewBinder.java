/*
 * Finds the activity's six views by id, stores them in its fields and wires the back button to
 * onClick, with findRequiredView failing if any view is missing from the layout; unbind later
 * nulls the same fields.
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

/**
 * Works on PrivateParkMarkerActivity or any subclass, writing its package-visible fields directly.
 */
public class PrivateParkMarkerActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.PrivateParkMarkerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and the method, so a missing view gives a readable error.
    view = finder.findRequiredView(source, R.id.park_marker_back, "field 'park_marker_back' and method 'onClick'");
    target.park_marker_back = finder.castView(view, R.id.park_marker_back, "field 'park_marker_back'");
    // Back button clicks pass through DebouncingOnClickListener before reaching onClick, in
    // addition to the activity's own 1500 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
   * Clears the references set in bind; the click listener stays attached to the view.
   */
  @Override
  public void unbind(T target) {
    target.park_marker_back = null;
    target.park_marker_title = null;
    target.park_marker_map = null;
    target.mBootomView = null;
    target.ps_bottom_view = null;
    target.lv_location_near_content = null;
  }
}
