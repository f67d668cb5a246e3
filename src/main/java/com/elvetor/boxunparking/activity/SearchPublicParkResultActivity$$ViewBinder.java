/*
 * Connects SearchPublicParkResultActivity's bound fields and its onClick handler to views in the
 * given source. Each id is resolved with findRequiredView, which fails with the quoted description
 * when the view is absent, then cast with castView. ibt_map is both a field and a click target, so
 * one lookup serves both. The back, map and location views forward clicks to target.onClick.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SearchPublicParkResultActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.SearchPublicParkResultActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_address, "field 'tv_search_address'");
    target.tv_search_address = finder.castView(view, R.id.tv_search_address, "field 'tv_search_address'");
    view = finder.findRequiredView(source, R.id.ll_park_list, "field 'll_park_list'");
    target.ll_park_list = finder.castView(view, R.id.ll_park_list, "field 'll_park_list'");
    view = finder.findRequiredView(source, R.id.rcv_park_list, "field 'rcv_park_list'");
    target.rcv_park_list = finder.castView(view, R.id.rcv_park_list, "field 'rcv_park_list'");
    view = finder.findRequiredView(source, R.id.ll_no_park, "field 'll_no_park'");
    target.ll_no_park = finder.castView(view, R.id.ll_no_park, "field 'll_no_park'");
    view = finder.findRequiredView(source, R.id.ibt_map, "field 'ibt_map' and method 'onClick'");
    target.ibt_map = finder.castView(view, R.id.ibt_map, "field 'ibt_map'");
    // The listener goes on the same view just stored in ibt_map; onClick opens the map only when
    // markerModel holds parks, and the debouncing drops a quick repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_park_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the five view fields only; the click listeners set in bind remain attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_search_address = null;
    target.ll_park_list = null;
    target.rcv_park_list = null;
    target.ll_no_park = null;
    target.ibt_map = null;
  }
}
