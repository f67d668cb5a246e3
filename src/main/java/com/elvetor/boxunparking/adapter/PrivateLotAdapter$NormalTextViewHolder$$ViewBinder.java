/*
 * Connects the four view fields of a PrivateLotAdapter row holder to the views in its inflated
 * layout, and clears them again. bind looks up each id in the source view and casts it into the
 * matching holder field, and unbind sets the same fields to null.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class PrivateLotAdapter$NormalTextViewHolder$$ViewBinder<T extends PrivateLotAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error naming the quoted field when the id is absent, so the
    // row layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.tv_timeout_period, "field 'tv_timeout_period'");
    target.tv_timeout_period = finder.castView(view, R.id.tv_timeout_period, "field 'tv_timeout_period'");
    view = finder.findRequiredView(source, R.id.tv_park_lot_location, "field 'tv_park_lot_location'");
    target.tv_park_lot_location = finder.castView(view, R.id.tv_park_lot_location, "field 'tv_park_lot_location'");
    view = finder.findRequiredView(source, R.id.btn_park_reserve, "field 'btn_park_reserve'");
    target.btn_park_reserve = finder.castView(view, R.id.btn_park_reserve, "field 'btn_park_reserve'");
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_timeout_period = null;
    target.tv_park_lot_location = null;
    target.btn_park_reserve = null;
    target.recyclerView = null;
  }
}
