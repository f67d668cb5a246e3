/*
 * Connects the activity's layout to its ButterKnife fields: finds each required view by id, casts
 * it, and stores it on the target. Five views, the close button, location button, zoom-in,
 * zoom-out and bottom card, send their clicks to the activity's onClick through ButterKnife's
 * debouncing listener, in addition to the activity's own 1500 ms gate. The map view is bound
 * without a listener. unbind nulls the same six fields.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.elvetor.boxunparking.R;

public class InquireActivity$$ViewBinder<T extends InquireActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field and method description if the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.ibtn_close, "field 'ibtn_close' and method 'onClick'");
    target.ibtn_close = finder.castView(view, R.id.ibtn_close, "field 'ibtn_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map only needs the field reference; its clicks come through AMap listeners, not a view
    // click listener.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.ll_map_location, "field 'll_map_location' and method 'onClick'");
    target.ll_map_location = finder.castView(view, R.id.ll_map_location, "field 'll_map_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map_big, "field 'll_map_big' and method 'onClick'");
    target.ll_map_big = finder.castView(view, R.id.ll_map_big, "field 'll_map_big'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map_small, "field 'll_map_small' and method 'onClick'");
    target.ll_map_small = finder.castView(view, R.id.ll_map_small, "field 'll_map_small'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom_park, "field 'll_bottom_park' and method 'onClick'");
    target.ll_bottom_park = finder.castView(view, R.id.ll_bottom_park, "field 'll_bottom_park'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released after unbinding; the activity must not
    // touch these fields afterwards.
    target.ibtn_close = null;
    target.map = null;
    target.ll_map_location = null;
    target.ll_map_big = null;
    target.ll_map_small = null;
    target.ll_bottom_park = null;
  }
}
