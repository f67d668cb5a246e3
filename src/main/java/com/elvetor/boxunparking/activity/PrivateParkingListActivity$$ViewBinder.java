/*
 * Binds the back icon and the recycler view of PrivateParkingListActivity by id and sends
 * back-icon clicks to its no-argument onClick. unbind nulls both fields so the activity no longer
 * holds the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PrivateParkingListActivity$$ViewBinder<T extends PrivateParkingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.private_back, "field 'privateBack' and method 'onClick'");
    target.privateBack = finder.castView(view, R.id.private_back, "field 'privateBack'");
    // The clicked view is dropped because onClick takes no arguments and only finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.privateBack = null;
    target.mRecyclerView = null;
  }
}
