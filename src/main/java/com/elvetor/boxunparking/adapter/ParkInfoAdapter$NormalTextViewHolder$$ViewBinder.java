/*
 * Connects the views of a nearby-parking row to its holder's fields. bind looks up five required
 * views by resource id in the source, casts each one to its field's type and stores it on the
 * target. unbind sets the same five fields back to null, so the holder's fields can be read only
 * between the two calls.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class ParkInfoAdapter$NormalTextViewHolder$$ViewBinder<T extends ParkInfoAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is not in the source and names the quoted
    // field, so a layout missing any of these ids fails at bind time rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.iv_park_near_picture, "field 'iv_park_near_picture'");
    target.iv_park_near_picture = finder.castView(view, R.id.iv_park_near_picture, "field 'iv_park_near_picture'");
    view = finder.findRequiredView(source, R.id.tv_park_near_name, "field 'tv_park_near_name'");
    target.tv_park_near_name = finder.castView(view, R.id.tv_park_near_name, "field 'tv_park_near_name'");
    view = finder.findRequiredView(source, R.id.tv_park_near_distance, "field 'tv_park_near_distance'");
    target.tv_park_near_distance = finder.castView(view, R.id.tv_park_near_distance, "field 'tv_park_near_distance'");
    view = finder.findRequiredView(source, R.id.tv_park_near_address, "field 'tv_park_near_address'");
    target.tv_park_near_address = finder.castView(view, R.id.tv_park_near_address, "field 'tv_park_near_address'");
    // The card with id cv_item is stored in the field named recyclerView.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.iv_park_near_picture = null;
    target.tv_park_near_name = null;
    target.tv_park_near_distance = null;
    target.tv_park_near_address = null;
    target.recyclerView = null;
  }
}
