/*
 * Fills a list row holder's two text views and its card view from the row's layout in bind, each
 * looked up by resource id and cast, and sets all three fields to null in unbind.
 */
package com.elvetor.boxunparking.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class CollectFragment$NormalRecyclerViewAdapter$NormalTextViewHolder$$ViewBinder<T extends com.elvetor.boxunparking.fragment.CollectFragment.NormalRecyclerViewAdapter.NormalTextViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text_view, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    // The card view with id cv_item is stored in the holder's field named recyclerView.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.address = null;
    target.recyclerView = null;
  }
}
