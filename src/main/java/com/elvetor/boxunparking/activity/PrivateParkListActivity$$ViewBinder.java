/*
 * Binds the four views of PrivateParkListActivity by id and routes clicks on the back icon and the
 * navigation text to its onClick(View). bind must run after the layout is set, because
 * findRequiredView fails when an id is absent. unbind clears the fields so the activity no longer
 * holds the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PrivateParkListActivity$$ViewBinder<T extends PrivateParkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_park_back, "field 'search_park_back' and method 'onClick'");
    target.search_park_back = finder.castView(view, R.id.search_park_back, "field 'search_park_back'");
    // Both clickable views share one onClick, and the view passed in lets it switch on the id. The
    // debouncing listener drops extra clicks that arrive before it re-enables, on top of the
    // activity's own 1.5 second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private_park_name, "field 'tv_private_park_name'");
    target.tv_private_park_name = finder.castView(view, R.id.tv_private_park_name, "field 'tv_private_park_name'");
    view = finder.findRequiredView(source, R.id.tv_gps, "field 'tv_gps' and method 'onClick'");
    target.tv_gps = finder.castView(view, R.id.tv_gps, "field 'tv_gps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.private_park_recycle_view, "field 'private_park_recycle_view'");
    target.private_park_recycle_view = finder.castView(view, R.id.private_park_recycle_view, "field 'private_park_recycle_view'");
  }

  @Override
  public void unbind(T target) {
    target.search_park_back = null;
    target.tv_private_park_name = null;
    target.tv_gps = null;
    target.private_park_recycle_view = null;
  }
}
