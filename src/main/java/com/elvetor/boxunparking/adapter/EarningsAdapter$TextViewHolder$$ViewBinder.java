/*
 * Wires an EarningsAdapter.TextViewHolder to the views of its item layout. bind looks up each of
 * ten view ids in the source, casts the result to the matching field type and stores it on the
 * holder, and unbind clears the same ten fields. ButterKnife.bind in the holder's constructor
 * reaches bind, so the fields are filled before the adapter writes any text.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class EarningsAdapter$TextViewHolder$$ViewBinder<T extends EarningsAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here instead of
   * leaving a null field. The quoted field name is the text used in that error. The order of
   * lookups does not matter, since each pair of calls touches only its own field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_lot_time, "field 'tv_lot_time'");
    target.tv_lot_time = finder.castView(view, R.id.tv_lot_time, "field 'tv_lot_time'");
    view = finder.findRequiredView(source, R.id.tv_lot_location, "field 'tv_lot_location'");
    target.tv_lot_location = finder.castView(view, R.id.tv_lot_location, "field 'tv_lot_location'");
    view = finder.findRequiredView(source, R.id.tv_lot_period_of_time, "field 'tv_lot_period_of_time'");
    target.tv_lot_period_of_time = finder.castView(view, R.id.tv_lot_period_of_time, "field 'tv_lot_period_of_time'");
    view = finder.findRequiredView(source, R.id.tv_park_record_price, "field 'tv_park_record_price'");
    target.tv_park_record_price = finder.castView(view, R.id.tv_park_record_price, "field 'tv_park_record_price'");
    view = finder.findRequiredView(source, R.id.ll_record_park_name, "field 'll_record_park_name'");
    target.ll_record_park_name = finder.castView(view, R.id.ll_record_park_name, "field 'll_record_park_name'");
    view = finder.findRequiredView(source, R.id.tv_record_park_name, "field 'tv_record_park_name'");
    target.tv_record_park_name = finder.castView(view, R.id.tv_record_park_name, "field 'tv_record_park_name'");
    view = finder.findRequiredView(source, R.id.ll_park_time, "field 'll_park_time'");
    target.ll_park_time = finder.castView(view, R.id.ll_park_time, "field 'll_park_time'");
    view = finder.findRequiredView(source, R.id.tv_park_time_start, "field 'tv_park_time_start'");
    target.tv_park_time_start = finder.castView(view, R.id.tv_park_time_start, "field 'tv_park_time_start'");
    view = finder.findRequiredView(source, R.id.tv_park_time_end, "field 'tv_park_time_end'");
    target.tv_park_time_end = finder.castView(view, R.id.tv_park_time_end, "field 'tv_park_time_end'");
    // The card root cv_item goes into the CardView field named recyclerView.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  /**
   * Nulling every field lets the holder drop its view references. Reading any of them gives null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_lot_time = null;
    target.tv_lot_location = null;
    target.tv_lot_period_of_time = null;
    target.tv_park_record_price = null;
    target.ll_record_park_name = null;
    target.tv_record_park_name = null;
    target.ll_park_time = null;
    target.tv_park_time_start = null;
    target.tv_park_time_end = null;
    target.recyclerView = null;
  }
}
