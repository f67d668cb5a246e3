/*
 * Connects the ParkRecordAdapter row holder to the views of one inflated parking-record row. bind
 * finds each id in source and stores the cast view in the holder field of the same name, and
 * unbind sets every one of those fields back to null. Control arrives here from
 * ButterKnife.bind(this, view) in the holder's constructor. Besides text and image views, it binds
 * the LinearLayout containers that the adapter shows or hides as whole blocks. It also binds the
 * CardView with the id cv_item into the field named recyclerView.
 */
package com.elvetor.boxunparking.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class ParkRecordAdapter$NormalTextViewHolder$$ViewBinder<T extends ParkRecordAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The order of the pairs does not matter, since each
    // field depends only on its own id.
    View view;
    // Every lookup is required. A row without this id makes bind fail with a message naming the
    // quoted field, and castView fails the same way if the widget is not the field's TextView
    // type.
    view = finder.findRequiredView(source, R.id.tv_park_record_time, "field 'tv_park_record_time'");
    target.tv_park_record_time = finder.castView(view, R.id.tv_park_record_time, "field 'tv_park_record_time'");
    view = finder.findRequiredView(source, R.id.tv_park_record_car_number, "field 'tv_park_record_car_number'");
    target.tv_park_record_car_number = finder.castView(view, R.id.tv_park_record_car_number, "field 'tv_park_record_car_number'");
    view = finder.findRequiredView(source, R.id.tv_park_record_period_of_time, "field 'tv_park_record_period_of_time'");
    target.tv_park_record_period_of_time = finder.castView(view, R.id.tv_park_record_period_of_time, "field 'tv_park_record_period_of_time'");
    view = finder.findRequiredView(source, R.id.tv_park_record_price, "field 'tv_park_record_price'");
    target.tv_park_record_price = finder.castView(view, R.id.tv_park_record_price, "field 'tv_park_record_price'");
    // The container layouts are bound even where the adapter never changes them, so each listed id
    // must still exist in the row layout or binding fails.
    view = finder.findRequiredView(source, R.id.ll_record_park_name, "field 'll_record_park_name'");
    target.ll_record_park_name = finder.castView(view, R.id.ll_record_park_name, "field 'll_record_park_name'");
    view = finder.findRequiredView(source, R.id.tv_record_park_name, "field 'tv_record_park_name'");
    target.tv_record_park_name = finder.castView(view, R.id.tv_record_park_name, "field 'tv_record_park_name'");
    view = finder.findRequiredView(source, R.id.ll_record_park_stress, "field 'll_record_park_stress'");
    target.ll_record_park_stress = finder.castView(view, R.id.ll_record_park_stress, "field 'll_record_park_stress'");
    view = finder.findRequiredView(source, R.id.tv_record_park_stress, "field 'tv_record_park_stress'");
    target.tv_record_park_stress = finder.castView(view, R.id.tv_record_park_stress, "field 'tv_record_park_stress'");
    view = finder.findRequiredView(source, R.id.ll_park_time, "field 'll_park_time'");
    target.ll_park_time = finder.castView(view, R.id.ll_park_time, "field 'll_park_time'");
    view = finder.findRequiredView(source, R.id.tv_park_time_start, "field 'tv_park_time_start'");
    target.tv_park_time_start = finder.castView(view, R.id.tv_park_time_start, "field 'tv_park_time_start'");
    view = finder.findRequiredView(source, R.id.tv_park_time_end, "field 'tv_park_time_end'");
    target.tv_park_time_end = finder.castView(view, R.id.tv_park_time_end, "field 'tv_park_time_end'");
    // ll_timeout_period is the container the adapter switches between VISIBLE and GONE. Hiding it
    // hides both timeout text views bound below it.
    view = finder.findRequiredView(source, R.id.ll_timeout_period, "field 'll_timeout_period'");
    target.ll_timeout_period = finder.castView(view, R.id.ll_timeout_period, "field 'll_timeout_period'");
    view = finder.findRequiredView(source, R.id.tv_timeout_period_start, "field 'tv_timeout_period_start'");
    target.tv_timeout_period_start = finder.castView(view, R.id.tv_timeout_period_start, "field 'tv_timeout_period_start'");
    view = finder.findRequiredView(source, R.id.tv_timeout_period_end, "field 'tv_timeout_period_end'");
    target.tv_timeout_period_end = finder.castView(view, R.id.tv_timeout_period_end, "field 'tv_timeout_period_end'");
    // ll_discount_amount plays the same role for the discount text bound on the next lines.
    view = finder.findRequiredView(source, R.id.ll_discount_amount, "field 'll_discount_amount'");
    target.ll_discount_amount = finder.castView(view, R.id.ll_discount_amount, "field 'll_discount_amount'");
    view = finder.findRequiredView(source, R.id.tv_discount_amount, "field 'tv_discount_amount'");
    target.tv_discount_amount = finder.castView(view, R.id.tv_discount_amount, "field 'tv_discount_amount'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tv_pay_type'");
    target.tv_pay_type = finder.castView(view, R.id.tv_pay_type, "field 'tv_pay_type'");
    // iv_reserve must be an ImageView, matching the field's declared type, for castView to
    // succeed.
    view = finder.findRequiredView(source, R.id.iv_reserve, "field 'iv_reserve'");
    target.iv_reserve = finder.castView(view, R.id.iv_reserve, "field 'iv_reserve'");
    // The card is looked up by cv_item, but its description names recyclerView, so any error
    // message mentions the field and not the id.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the row's views. This list has to stay in step with bind, or a
    // field would keep pointing at a view from an old row.
    target.tv_park_record_time = null;
    target.tv_park_record_car_number = null;
    target.tv_park_record_period_of_time = null;
    target.tv_park_record_price = null;
    target.ll_record_park_name = null;
    target.tv_record_park_name = null;
    target.ll_record_park_stress = null;
    target.tv_record_park_stress = null;
    target.ll_park_time = null;
    target.tv_park_time_start = null;
    target.tv_park_time_end = null;
    target.ll_timeout_period = null;
    target.tv_timeout_period_start = null;
    target.tv_timeout_period_end = null;
    target.ll_discount_amount = null;
    target.tv_discount_amount = null;
    target.tv_pay_type = null;
    target.iv_reserve = null;
    target.recyclerView = null;
  }
}
