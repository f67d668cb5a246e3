/*
 * Wires PublicTimeRecordActivity's views and click handling for ButterKnife. bind looks up each id
 * in source, stores the view in the matching field of target and routes the three clickable images
 * to onClick. unbind clears the fields again.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PublicTimeRecordActivity$$ViewBinder<T extends PublicTimeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // missing view is reported at bind time rather than as a later null.
    view = (View) finder.findRequiredView(source, R.id.time_record_back, "field 'timeRecordBack' and method 'onClick'");
    target.timeRecordBack = (ImageView) finder.castView(view, R.id.time_record_back, "field 'timeRecordBack'");
    // Each DebouncingOnClickListener passes doClick to the shared onClick, which branches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.cancel_img, "field 'cancelImg' and method 'onClick'");
    target.cancelImg = (ImageView) finder.castView(view, R.id.cancel_img, "field 'cancelImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.consume_tv, "field 'consumeTv'");
    target.consumeTv = (TextView) finder.castView(view, R.id.consume_tv, "field 'consumeTv'");
    view = (View) finder.findRequiredView(source, R.id.pay_img, "field 'payImg' and method 'onClick'");
    target.payImg = (ImageView) finder.castView(view, R.id.pay_img, "field 'payImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.timeRecordBack = null;
    target.time = null;
    target.cancelImg = null;
    target.consumeTv = null;
    target.payImg = null;
  }
}
