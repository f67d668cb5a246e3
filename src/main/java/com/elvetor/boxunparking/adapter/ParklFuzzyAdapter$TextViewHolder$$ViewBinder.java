/*
 * Binds the ParklFuzzyAdapter row holder. bind requires both tv_park_name and the cv_item card in
 * the row, casts them and stores them in the holder's fields, with the card going into
 * recyclerView. unbind sets both fields back to null, and ButterKnife.bind in the holder's
 * constructor leads here.
 */
package com.elvetor.boxunparking.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class ParklFuzzyAdapter$TextViewHolder$$ViewBinder<T extends ParklFuzzyAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_park_name, "field 'tv_park_name'");
    target.tv_park_name = finder.castView(view, R.id.tv_park_name, "field 'tv_park_name'");
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_park_name = null;
    target.recyclerView = null;
  }
}
