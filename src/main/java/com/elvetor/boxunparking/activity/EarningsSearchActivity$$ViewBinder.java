/*
 * Connects EarningsSearchActivity's @Bind fields and its @OnClick handler. bind finds each view by
 * id in source and casts it into the target field. The cancel and submit icons and the two time
 * fields each get a DebouncingOnClickListener that forwards to the shared onClick. The spinner is
 * bound as a field only, because its selection is handled by the listener set in loadData. unbind
 * sets all five fields to null.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class EarningsSearchActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.EarningsSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the description string names the
    // field and method in that error message.
    view = finder.findRequiredView(source, R.id.iv_earnings_search_cancel, "field 'iv_earnings_search_cancel' and method 'onClick'");
    target.iv_earnings_search_cancel = finder.castView(view, R.id.iv_earnings_search_cancel, "field 'iv_earnings_search_cancel'");
    // Every listener calls the same target.onClick, which chooses its action by view id, so all
    // four views go through that method's 1000 ms tap filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_earnings_search_submit, "field 'iv_earnings_search_submit' and method 'onClick'");
    target.iv_earnings_search_submit = finder.castView(view, R.id.iv_earnings_search_submit, "field 'iv_earnings_search_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_earnings_search_start_time, "field 'tv_earnings_search_start_time' and method 'onClick'");
    target.tv_earnings_search_start_time = finder.castView(view, R.id.tv_earnings_search_start_time, "field 'tv_earnings_search_start_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_earnings_search_end_time, "field 'tv_earnings_search_end_time' and method 'onClick'");
    target.tv_earnings_search_end_time = finder.castView(view, R.id.tv_earnings_search_end_time, "field 'tv_earnings_search_end_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No click listener is added here; the spinner reports choices only through the
    // OnItemSelectedListener set after a successful load.
    view = finder.findRequiredView(source, R.id.spinner_earnings_search, "field 'spinner_earnings_search'");
    target.spinner_earnings_search = finder.castView(view, R.id.spinner_earnings_search, "field 'spinner_earnings_search'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released while the activity object still exists.
    target.iv_earnings_search_cancel = null;
    target.iv_earnings_search_submit = null;
    target.tv_earnings_search_start_time = null;
    target.tv_earnings_search_end_time = null;
    target.spinner_earnings_search = null;
  }
}
