/*
 * ButterKnife.bind on a ParkMapActivity uses this binder to fill the activity's annotated view
 * fields and attach its click handlers. bind looks up each required view in the source and casts
 * it into the matching field. It sends clicks on the close, location, zoom-in and zoom-out views
 * to the activity's onClick. unbind clears the same fields again.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ParkMapActivity$$ViewBinder<T extends ParkMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing; the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.ibtn_close, "field 'ibtn_close' and method 'onClick'");
    target.ibtn_close = finder.castView(view, R.id.ibtn_close, "field 'ibtn_close'");
    // DebouncingOnClickListener adds ButterKnife's own click debounce on top of the 1500 ms check
    // in the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map view is bound as a field only; it gets no click listener.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.ll_map_location, "field 'll_map_location' and method 'onClick'");
    target.ll_map_location = finder.castView(view, R.id.ll_map_location, "field 'll_map_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map_big, "field 'll_map_big' and method 'onClick'");
    target.ll_map_big = finder.castView(view, R.id.ll_map_big, "field 'll_map_big'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map_small, "field 'll_map_small' and method 'onClick'");
    target.ll_map_small = finder.castView(view, R.id.ll_map_small, "field 'll_map_small'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound view field so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ibtn_close = null;
    target.map = null;
    target.ll_map_location = null;
    target.ll_map_big = null;
    target.ll_map_small = null;
  }
}
