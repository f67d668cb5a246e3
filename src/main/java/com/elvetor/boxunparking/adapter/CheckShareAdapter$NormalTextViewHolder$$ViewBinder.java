/*
 * Connects a CheckShareAdapter.NormalTextViewHolder to its row. bind finds the three text views by
 * id and casts each into the holder's matching field. It then puts a debouncing click listener on
 * the card under cv_item that calls the holder's onItemClick. unbind clears the three field
 * references.
 */
package com.elvetor.boxunparking.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class CheckShareAdapter$NormalTextViewHolder$$ViewBinder<T extends CheckShareAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the row layout must contain all four ids
    // used here.
    view = finder.findRequiredView(source, R.id.parking_name, "field 'parkingName'");
    target.parkingName = finder.castView(view, R.id.parking_name, "field 'parkingName'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.end_time_tv, "field 'endTime'");
    // The card is looked up only to attach the click handler, so no holder field keeps it.
    view = finder.findRequiredView(source, R.id.cv_item, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.parkingName = null;
    target.startTime = null;
    target.endTime = null;
  }
}
