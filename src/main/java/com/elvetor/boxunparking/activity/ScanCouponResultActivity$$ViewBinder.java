/*
 * Connects the coupon result screen's views to the activity. bind fetches the coupon box and empty
 * view as plain Views and casts the message and value views to TextView. It hooks the back and
 * save controls, which have no fields, to target.onClick through debouncing listeners. unbind
 * nulls the four stored fields; the two click-only views were never stored, so there is nothing of
 * theirs to clear.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ScanCouponResultActivity$$ViewBinder<T extends ScanCouponResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_box, "field 'box'");
    target.box = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.msg_view, "field 'msgView'");
    target.msgView = finder.castView(view, R.id.msg_view, "field 'msgView'");
    view = finder.findRequiredView(source, R.id.coupon_value_view, "field 'valueView'");
    target.valueView = finder.castView(view, R.id.coupon_value_view, "field 'valueView'");
    // These two views are looked up only to attach listeners, yet findRequiredView still fails if
    // either is missing from the layout.
    view = finder.findRequiredView(source, R.id.top_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.box = null;
    target.emptyView = null;
    target.msgView = null;
    target.valueView = null;
  }
}
