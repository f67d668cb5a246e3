/*
 * Binds five views of SearchStressParkResultActivity for ButterKnife. bind finds each one by id
 * and casts it into the field of the same name. Only search_park_back also gets a debounced
 * listener that forwards its clicks to target.onClick. unbind sets the five fields back to null.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SearchStressParkResultActivity$$ViewBinder<T extends SearchStressParkResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is both a field and the one click source on this screen.
    view = finder.findRequiredView(source, R.id.search_park_back, "field 'search_park_back' and method 'onClick'");
    target.search_park_back = finder.castView(view, R.id.search_park_back, "field 'search_park_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining four views are bound as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.tv_search_address, "field 'tv_search_address'");
    target.tv_search_address = finder.castView(view, R.id.tv_search_address, "field 'tv_search_address'");
    view = finder.findRequiredView(source, R.id.ll_park_list, "field 'll_park_list'");
    target.ll_park_list = finder.castView(view, R.id.ll_park_list, "field 'll_park_list'");
    view = finder.findRequiredView(source, R.id.rcv_park_list, "field 'rcv_park_list'");
    target.rcv_park_list = finder.castView(view, R.id.rcv_park_list, "field 'rcv_park_list'");
    view = finder.findRequiredView(source, R.id.ll_no_park, "field 'll_no_park'");
    target.ll_no_park = finder.castView(view, R.id.ll_no_park, "field 'll_no_park'");
  }

  @Override public void unbind(T target) {
    target.search_park_back = null;
    target.tv_search_address = null;
    target.ll_park_list = null;
    target.rcv_park_list = null;
    target.ll_no_park = null;
  }
}
