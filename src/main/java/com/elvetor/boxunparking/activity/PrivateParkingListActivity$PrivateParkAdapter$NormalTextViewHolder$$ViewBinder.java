/*
 * Binds the name, address and button views of one favourite row by id and wires the button to the
 * holder's onItemClick. It runs from the holder constructor with the inflated row as source, so a
 * recycled row is bound only once. findRequiredView fails if the row layout lacks any of the three
 * ids, and unbind clears the three fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PrivateParkingListActivity$PrivateParkAdapter$NormalTextViewHolder$$ViewBinder<T extends PrivateParkingListActivity.PrivateParkAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_name, "field 'parkingName'");
    target.parkingName = finder.castView(view, R.id.parking_name, "field 'parkingName'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'parkingTime'");
    target.parkingTime = finder.castView(view, R.id.parking_time, "field 'parkingTime'");
    view = finder.findRequiredView(source, R.id.parking_btn, "field 'parking_btn' and method 'onItemClick'");
    target.parking_btn = finder.castView(view, R.id.parking_btn, "field 'parking_btn'");
    // onItemClick takes no arguments, so the clicked view is dropped; the debouncing listener
    // ignores repeat taps that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.parkingName = null;
    target.parkingTime = null;
    target.parking_btn = null;
  }
}
