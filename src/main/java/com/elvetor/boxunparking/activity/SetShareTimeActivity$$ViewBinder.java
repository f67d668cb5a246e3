/*
 * Wires SetShareTimeActivity's views. bind looks up each required view by id in source, casts it
 * into the matching field of target, and gives the clickable ones a listener that forwards to
 * target.onClick. The submit view only gets a listener and is never stored in a field. unbind
 * clears the stored view fields, but the listeners stay on the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SetShareTimeActivity$$ViewBinder<T extends SetShareTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every id used here must exist in activity_setsharetime.
    View view = (View) finder.findRequiredView(source, R.id.setsharetime_back,
        "field 'setsharetimeBack' and method 'onClick'");
    target.setsharetimeBack = (ImageView) finder.castView(view, R.id.setsharetime_back, "field 'setsharetimeBack'");
    // DebouncingOnClickListener calls doClick. All four clickable views share target.onClick,
    // which tells them apart by view id and adds its own 1500 ms throttle on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field is bound but has no click handler.
    View view1 = (View) finder.findRequiredView(source, R.id.parking_name_edt, "field 'parkingNameEdt'");
    target.parkingNameEdt = (EditText) finder.castView(view1, R.id.parking_name_edt, "field 'parkingNameEdt'");
    View view2 = (View) finder.findRequiredView(source, R.id.start_time_rl,
        "field 'startTimeRl' and method 'onClick'");
    target.startTimeRl = (RelativeLayout) finder.castView(view2, R.id.start_time_rl, "field 'startTimeRl'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view3 = (View) finder.findRequiredView(source, R.id.end_time_rl, "field 'endTimeRl' and method 'onClick'");
    target.endTimeRl = (RelativeLayout) finder.castView(view3, R.id.end_time_rl, "field 'endTimeRl'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view4 = (View) finder.findRequiredView(source, R.id.sharetime_start_time, "field 'sharetimeStartTime'");
    target.sharetimeStartTime = (TextView) finder.castView(view4, R.id.sharetime_start_time,
        "field 'sharetimeStartTime'");
    View view5 = (View) finder.findRequiredView(source, R.id.sharetime_end_time, "field 'sharetimeEndTime'");
    target.sharetimeEndTime = (TextView) finder.castView(view5, R.id.sharetime_end_time, "field 'sharetimeEndTime'");
    View view6 = (View) finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled, and the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.setsharetimeBack = null;
    target.parkingNameEdt = null;
    target.startTimeRl = null;
    target.endTimeRl = null;
    target.sharetimeStartTime = null;
    target.sharetimeEndTime = null;
  }
}
