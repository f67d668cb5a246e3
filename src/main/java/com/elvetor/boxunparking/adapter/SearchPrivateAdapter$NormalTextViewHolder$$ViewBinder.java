/*
 * Fills the seven view fields of a SearchPrivateAdapter.NormalTextViewHolder from an inflated item
 * layout. These are the picture ImageView, five TextViews for name, address, free spaces, charge
 * and distance, and the cv_item card. bind looks up each id as a required view and casts it to the
 * field's type, failing if the layout lacks an id. unbind sets all seven fields back to null.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class SearchPrivateAdapter$NormalTextViewHolder$$ViewBinder<T extends SearchPrivateAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_park_picture, "field 'iv_park_picture'");
    target.iv_park_picture = finder.castView(view, R.id.iv_park_picture, "field 'iv_park_picture'");
    view = finder.findRequiredView(source, R.id.tv_park_name, "field 'tv_park_name'");
    target.tv_park_name = finder.castView(view, R.id.tv_park_name, "field 'tv_park_name'");
    view = finder.findRequiredView(source, R.id.tv_park_address, "field 'tv_park_address'");
    target.tv_park_address = finder.castView(view, R.id.tv_park_address, "field 'tv_park_address'");
    view = finder.findRequiredView(source, R.id.tv_park_residue, "field 'tv_park_residue'");
    target.tv_park_residue = finder.castView(view, R.id.tv_park_residue, "field 'tv_park_residue'");
    view = finder.findRequiredView(source, R.id.tv_park_charge, "field 'tv_park_charge'");
    target.tv_park_charge = finder.castView(view, R.id.tv_park_charge, "field 'tv_park_charge'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    // cv_item goes into the field named recyclerView, which the adapter uses as the card's click
    // target.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  /**
   * Clears the same seven fields that bind sets, so the holder releases its views.
   */
  @Override public void unbind(T target) {
    target.iv_park_picture = null;
    target.tv_park_name = null;
    target.tv_park_address = null;
    target.tv_park_residue = null;
    target.tv_park_charge = null;
    target.tv_distance = null;
    target.recyclerView = null;
  }
}
