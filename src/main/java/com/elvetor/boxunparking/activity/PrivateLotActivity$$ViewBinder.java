/*
 * Assigns the back button and the RecyclerView to the activity's fields by id. Back-button clicks
 * go through a debouncing listener to onClick. The RecyclerView gets no listener, and unbind
 * clears both fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PrivateLotActivity$$ViewBinder<T extends PrivateLotActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_park_lot_back, "field 'iv_park_lot_back' and method 'onClick'");
    target.iv_park_lot_back = finder.castView(view, R.id.iv_park_lot_back, "field 'iv_park_lot_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the field is assigned here; rows are wired to the booking click by the activity's
    // adapter, not by this binder.
    view = finder.findRequiredView(source, R.id.private_lot_recycle_view, "field 'private_lot_recycle_view'");
    target.private_lot_recycle_view = finder.castView(view, R.id.private_lot_recycle_view, "field 'private_lot_recycle_view'");
  }

  @Override
  public void unbind(T target) {
    target.iv_park_lot_back = null;
    target.private_lot_recycle_view = null;
  }
}
