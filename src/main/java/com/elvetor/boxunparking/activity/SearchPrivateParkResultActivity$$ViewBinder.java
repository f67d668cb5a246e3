/*
 * Wires SearchPrivateParkResultActivity's @Bind fields and its @OnClick handler to views found in
 * the given source. bind looks up each id with findRequiredView, which fails with the quoted
 * description if the view is absent. It then casts the view with castView to the field's type. The
 * three clickable views each forward to target.onClick, which switches on the view id.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SearchPrivateParkResultActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.SearchPrivateParkResultActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called in onCreate; the activity itself is the source
   * there, so lookups search its content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_address, "field 'tv_search_address'");
    target.tv_search_address = finder.castView(view, R.id.tv_search_address, "field 'tv_search_address'");
    view = finder.findRequiredView(source, R.id.tv_reserve_time, "field 'tv_reserve_time'");
    target.tv_reserve_time = finder.castView(view, R.id.tv_reserve_time, "field 'tv_reserve_time'");
    view = finder.findRequiredView(source, R.id.ll_park_list, "field 'll_park_list'");
    target.ll_park_list = finder.castView(view, R.id.ll_park_list, "field 'll_park_list'");
    view = finder.findRequiredView(source, R.id.rcv_park_list, "field 'rcv_park_list'");
    target.rcv_park_list = finder.castView(view, R.id.rcv_park_list, "field 'rcv_park_list'");
    view = finder.findRequiredView(source, R.id.ll_no_park, "field 'll_no_park'");
    target.ll_no_park = finder.castView(view, R.id.ll_no_park, "field 'll_no_park'");
    view = finder.findRequiredView(source, R.id.search_park_back, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that follows too closely on the previous one, so a
    // quick double tap does not call onClick, and so onBackPressed, twice.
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
    view = finder.findRequiredView(source, R.id.ll_search_reserve, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the five view fields; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_search_address = null;
    target.tv_reserve_time = null;
    target.ll_park_list = null;
    target.rcv_park_list = null;
    target.ll_no_park = null;
  }
}
