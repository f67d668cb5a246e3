/*
 * Binds CollectActivity's back button, empty-state layout and list into its fields, routes
 * back-button clicks to onClick(View), and clears the fields in unbind.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class CollectActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with a message naming the field and method.
    view = finder.findRequiredView(source, R.id.iv_collect_back, "field 'iv_collect_back' and method 'onClick'");
    target.iv_collect_back = finder.castView(view, R.id.iv_collect_back, "field 'iv_collect_back'");
    // This debouncing listener sits in front of the activity's own one-second check, so taps are
    // filtered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The empty layout and list get no listeners; the activity only switches their visibility.
    view = finder.findRequiredView(source, R.id.ll_collect_empty, "field 'll_collect_empty'");
    target.ll_collect_empty = finder.castView(view, R.id.ll_collect_empty, "field 'll_collect_empty'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the activity holds no view references after unbinding.
    target.iv_collect_back = null;
    target.ll_collect_empty = null;
    target.recycler_view = null;
  }
}
