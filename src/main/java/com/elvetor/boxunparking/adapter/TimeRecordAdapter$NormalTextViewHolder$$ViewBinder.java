/*
 * Binds the five text views of a time-record item to the holder's fields, and wires clicks on the
 * item's card to the holder's onClick. Each lookup throws if its id is absent from the inflated
 * layout. unbind nulls the five text fields.
 */
package com.elvetor.boxunparking.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class TimeRecordAdapter$NormalTextViewHolder$$ViewBinder<T extends TimeRecordAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field or method in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.parking_name, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.parking_name, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.parking_date, "field 'parkingDate'");
    target.parkingDate = finder.castView(view, R.id.parking_date, "field 'parkingDate'");
    view = finder.findRequiredView(source, R.id.total_consume, "field 'totalConsume'");
    target.totalConsume = finder.castView(view, R.id.total_consume, "field 'totalConsume'");
    view = finder.findRequiredView(source, R.id.total_time_tv, "field 'totalTime'");
    target.totalTime = finder.castView(view, R.id.total_time_tv, "field 'totalTime'");
    // The card cv_item is not stored in a field. It only gets a DebouncingOnClickListener, which
    // ignores repeat clicks in quick succession and calls target.onClick() for each accepted one.
    view = finder.findRequiredView(source, R.id.cv_item, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.startTime = null;
    target.parkingDate = null;
    target.totalConsume = null;
    target.totalTime = null;
  }
}
