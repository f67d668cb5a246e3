/*
 * Connects PrivateTimeRecordActivity's @Bind fields and its onClick handler to the views of its
 * layout. ButterKnife.bind(this) in onCreate reaches bind. bind finds each view by id in source,
 * casts it to the field's type and stores it on the target. It also gives the back, cancel and pay
 * views a listener that forwards to onClick. unbind sets the same eleven fields back to null.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PrivateTimeRecordActivity$$ViewBinder<T extends PrivateTimeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, putting the description string in its
    // message. Every id here must therefore exist in activity_private_time_record, the layout set
    // just before binding.
    view = finder.findRequiredView(source, R.id.time_record_back, "field 'timeRecordBack' and method 'onClick'");
    target.timeRecordBack = finder.castView(view, R.id.time_record_back, "field 'timeRecordBack'");
    // DebouncingOnClickListener ignores clicks on any debounced view until a message posted by the
    // first click has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a handler are only looked up, cast and assigned.
    view = finder.findRequiredView(source, R.id.record_time, "field 'recordTime'");
    target.recordTime = finder.castView(view, R.id.record_time, "field 'recordTime'");
    view = finder.findRequiredView(source, R.id.cancel_img, "field 'cancelImg' and method 'onClick'");
    target.cancelImg = finder.castView(view, R.id.cancel_img, "field 'cancelImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_img, "field 'payImg' and method 'onClick'");
    target.payImg = finder.castView(view, R.id.pay_img, "field 'payImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.total_consume, "field 'totalConsume'");
    target.totalConsume = finder.castView(view, R.id.total_consume, "field 'totalConsume'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.long_time, "field 'longTime'");
    target.longTime = finder.castView(view, R.id.long_time, "field 'longTime'");
    view = finder.findRequiredView(source, R.id.chezhu_name, "field 'chezhuName'");
    target.chezhuName = finder.castView(view, R.id.chezhu_name, "field 'chezhuName'");
    view = finder.findRequiredView(source, R.id.chezhu_phone, "field 'chezhuPhone'");
    target.chezhuPhone = finder.castView(view, R.id.chezhu_phone, "field 'chezhuPhone'");
    view = finder.findRequiredView(source, R.id.chezhu_touxiang, "field 'chezhuTouxiang'");
    target.chezhuTouxiang = finder.castView(view, R.id.chezhu_touxiang, "field 'chezhuTouxiang'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners set in bind stay attached to the views.
    target.timeRecordBack = null;
    target.recordTime = null;
    target.cancelImg = null;
    target.payImg = null;
    target.totalConsume = null;
    target.price = null;
    target.address = null;
    target.longTime = null;
    target.chezhuName = null;
    target.chezhuPhone = null;
    target.chezhuTouxiang = null;
  }
}
