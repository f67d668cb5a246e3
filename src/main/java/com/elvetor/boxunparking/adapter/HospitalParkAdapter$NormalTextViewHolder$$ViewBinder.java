/*
 * Fills the two view fields of a HospitalParkAdapter.NormalTextViewHolder, the park name text and
 * the cv_item card stored as recyclerView, from the item view. It fails if either id is absent,
 * and unbind nulls both fields again.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class HospitalParkAdapter$NormalTextViewHolder$$ViewBinder<T extends HospitalParkAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind in the holder's constructor.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_hospital_park_name, "field 'tv_hospital_park_name'");
    target.tv_hospital_park_name = finder.castView(view, R.id.tv_hospital_park_name, "field 'tv_hospital_park_name'");
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_hospital_park_name = null;
    target.recyclerView = null;
  }
}
