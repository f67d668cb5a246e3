/*
 * Binds TimeRecordActivity's back image, record list and empty-state text, and sends back-image
 * clicks to the activity's no-argument onClick. unbind sets the three fields to null again.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class TimeRecordActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.TimeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_record_back, "field 'timeRecordBack' and method 'onClick'");
    target.timeRecordBack = finder.castView(view, R.id.time_record_back, "field 'timeRecordBack'");
    // The clicked view is dropped, because onClick takes no argument and only finishes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_record_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.time_record_recyclerview, "field 'mRecyclerView'");
    // Only the back image gets a listener. The list and the empty text are bound as fields.
    view = finder.findRequiredView(source, R.id.empty_recode, "field 'Empty'");
    target.Empty = finder.castView(view, R.id.empty_recode, "field 'Empty'");
  }

  @Override
  public void unbind(T target) {
    target.timeRecordBack = null;
    target.mRecyclerView = null;
    target.Empty = null;
  }
}
