/*
 * Connects RenewParkNameActivity's fields and click handler to the views in its layout. bind looks
 * up each required view by id, casts it to the field's type and stores it on the target. It also
 * routes back-button clicks through a debouncing listener to onClick. unbind clears the fields
 * again.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class RenewParkNameActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.RenewParkNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent from the layout, the lookup fails, and the message names both the field
    // and the method that need it.
    view = finder.findRequiredView(source, R.id.pubpark_back, "field 'pubparkBack' and method 'onClick'");
    target.pubparkBack = finder.castView(view, R.id.pubpark_back, "field 'pubparkBack'");
    // The debouncing listener keeps a quick double tap from reaching onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_address_edt, "field 'detailAddressEdt'");
    target.detailAddressEdt = finder.castView(view, R.id.detail_address_edt, "field 'detailAddressEdt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so they must not be used.
    target.pubparkBack = null;
    target.detailAddressEdt = null;
    target.mRecyclerView = null;
  }
}
