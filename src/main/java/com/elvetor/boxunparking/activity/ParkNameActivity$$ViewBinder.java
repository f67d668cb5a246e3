/*
 * ButterKnife.bind on a ParkNameActivity uses this binder to assign the back button, search field
 * and results list to their fields. Only the back button gets a click handler, which calls the
 * activity's onClick through ButterKnife's debouncing listener. unbind sets all three fields to
 * null.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ParkNameActivity$$ViewBinder<T extends ParkNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view fails binding, and the message names pubparkBack and onClick.
    view = finder.findRequiredView(source, R.id.pubpark_back, "field 'pubparkBack' and method 'onClick'");
    target.pubparkBack = finder.castView(view, R.id.pubpark_back, "field 'pubparkBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field and list are field bindings only, with no listeners attached here.
    view = finder.findRequiredView(source, R.id.detail_address_edt, "field 'detailAddressEdt'");
    target.detailAddressEdt = finder.castView(view, R.id.detail_address_edt, "field 'detailAddressEdt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Clears the three view fields so the activity drops its references to them.
   */
  @Override public void unbind(T target) {
    target.pubparkBack = null;
    target.detailAddressEdt = null;
    target.mRecyclerView = null;
  }
}
