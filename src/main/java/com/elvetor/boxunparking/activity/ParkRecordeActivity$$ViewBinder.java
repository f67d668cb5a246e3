/*
 * Connects the activity's annotated fields to their views by id and forwards back-button clicks to
 * the activity's onClick. bind must run after the content view is set, as onCreate does, and
 * unbind clears the references again.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ParkRecordeActivity$$ViewBinder<T extends ParkRecordeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so every
    // bound view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.record_back, "field 'recordBack' and method 'onClick'");
    target.recordBack = finder.castView(view, R.id.record_back, "field 'recordBack'");
    // ButterKnife's debouncing listener applies its own debounce before the call reaches onClick,
    // which then applies its 1500 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.spinner_choose_car_number, "field 'spinner_choose_car_number'");
    target.spinner_choose_car_number = finder.castView(view, R.id.spinner_choose_car_number, "field 'spinner_choose_car_number'");
    view = finder.findRequiredView(source, R.id.park_records_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.park_records_recycle_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_park_record_empty, "field 'll_park_record_empty'");
    target.ll_park_record_empty = finder.castView(view, R.id.ll_park_record_empty, "field 'll_park_record_empty'");
  }

  /**
   * Drops the view references so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recordBack = null;
    target.spinner_choose_car_number = null;
    target.mRecyclerView = null;
    target.ll_park_record_empty = null;
  }
}
