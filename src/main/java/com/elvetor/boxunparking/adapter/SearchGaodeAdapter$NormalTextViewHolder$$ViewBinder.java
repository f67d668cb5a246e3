/*
 * Fills the three view fields of a SearchGaodeAdapter.NormalTextViewHolder: the name and address
 * text views and the cv_item card. bind looks up each id as a required view and casts it to the
 * field's type, and unbind sets all three fields to null.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class SearchGaodeAdapter$NormalTextViewHolder$$ViewBinder<T extends SearchGaodeAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_gaode_result_name, "field 'tv_gaode_result_name'");
    target.tv_gaode_result_name = finder.castView(view, R.id.tv_gaode_result_name, "field 'tv_gaode_result_name'");
    view = finder.findRequiredView(source, R.id.tv_gaode_result_address, "field 'tv_gaode_result_address'");
    target.tv_gaode_result_address = finder.castView(view, R.id.tv_gaode_result_address, "field 'tv_gaode_result_address'");
    // The card with id cv_item is stored in the field named recyclerView.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_gaode_result_name = null;
    target.tv_gaode_result_address = null;
    target.recyclerView = null;
  }
}
