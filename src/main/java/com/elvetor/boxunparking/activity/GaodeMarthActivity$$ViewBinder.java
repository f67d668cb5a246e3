/*
 * Wires GaodeMarthActivity to its layout. bind finds the back button, the address field and the
 * RecyclerView and casts each into its field. Only the back button gets a listener, which passes
 * taps to target.onClick. unbind nulls all three fields and leaves the text watcher and adapter
 * set by the activity untouched.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class GaodeMarthActivity$$ViewBinder<T extends GaodeMarthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pubpark_back, "field 'pubparkBack' and method 'onClick'");
    target.pubparkBack = finder.castView(view, R.id.pubpark_back, "field 'pubparkBack'");
    // pubpark_back is the only view made clickable here; changes to the address field are handled
    // by the TextWatcher added in onCreate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_address_edt, "field 'detailAddressEdt'");
    target.detailAddressEdt = finder.castView(view, R.id.detail_address_edt, "field 'detailAddressEdt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pubparkBack = null;
    target.detailAddressEdt = null;
    target.mRecyclerView = null;
  }
}
