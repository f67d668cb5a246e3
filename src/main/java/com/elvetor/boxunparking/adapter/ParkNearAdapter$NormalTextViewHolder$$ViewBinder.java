/*
 * Looks up each view that the ParkNearAdapter row holder needs in the inflated row and stores it
 * in the holder field of the same name, then clears those fields again in unbind. Control arrives
 * here from ButterKnife.bind(this, view) in the holder's constructor, with the row view as source.
 * All five lookups are required, so the row layout must contain every id listed.
 */
package com.elvetor.boxunparking.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class ParkNearAdapter$NormalTextViewHolder$$ViewBinder<T extends ParkNearAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not found in
    // source. castView then casts the view to the field's declared type, so a widget of the wrong
    // type also fails here.
    view = finder.findRequiredView(source, R.id.iv_park_near_picture, "field 'iv_park_near_picture'");
    target.iv_park_near_picture = finder.castView(view, R.id.iv_park_near_picture, "field 'iv_park_near_picture'");
    view = finder.findRequiredView(source, R.id.tv_park_near_name, "field 'tv_park_near_name'");
    target.tv_park_near_name = finder.castView(view, R.id.tv_park_near_name, "field 'tv_park_near_name'");
    view = finder.findRequiredView(source, R.id.tv_park_near_distance, "field 'tv_park_near_distance'");
    target.tv_park_near_distance = finder.castView(view, R.id.tv_park_near_distance, "field 'tv_park_near_distance'");
    view = finder.findRequiredView(source, R.id.tv_park_near_address, "field 'tv_park_near_address'");
    target.tv_park_near_address = finder.castView(view, R.id.tv_park_near_address, "field 'tv_park_near_address'");
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the row's views be released, and any later read of these
    // fields sees null.
    target.iv_park_near_picture = null;
    target.tv_park_near_name = null;
    target.tv_park_near_distance = null;
    target.tv_park_near_address = null;
    target.recyclerView = null;
  }
}
