/*
 * Connects EarningsActivity's @Bind fields and its @OnClick handler. bind finds each view by id in
 * source, casts it into the matching target field, and gives both icons a
 * DebouncingOnClickListener that forwards the click to target.onClick. unbind sets the same four
 * fields to null so the activity no longer holds the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class EarningsActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.EarningsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout; the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_earnings_back, "field 'iv_earnings_back' and method 'onClick'");
    target.iv_earnings_back = finder.castView(view, R.id.iv_earnings_back, "field 'iv_earnings_back'");
    // Both icons share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_earnings_condition, "field 'iv_earnings_condition' and method 'onClick'");
    target.iv_earnings_condition = finder.castView(view, R.id.iv_earnings_condition, "field 'iv_earnings_condition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rcl_earnings_list, "field 'rcl_earnings_list'");
    target.rcl_earnings_list = finder.castView(view, R.id.rcl_earnings_list, "field 'rcl_earnings_list'");
    view = finder.findRequiredView(source, R.id.ll_no_earnings, "field 'll_no_earnings'");
    target.ll_no_earnings = finder.castView(view, R.id.ll_no_earnings, "field 'll_no_earnings'");
  }

  @Override
  public void unbind(T target) {
    target.iv_earnings_back = null;
    target.iv_earnings_condition = null;
    target.rcl_earnings_list = null;
    target.ll_no_earnings = null;
  }
}
