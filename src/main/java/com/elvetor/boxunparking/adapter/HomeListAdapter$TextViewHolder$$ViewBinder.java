/*
 * Fills the eight view fields of a HomeListAdapter.TextViewHolder from its item view and clears
 * them again. bind finds each id in the source, casts it to the field's type and assigns it, and
 * unbind sets the same eight fields back to null. The holder's constructor triggers bind through
 * ButterKnife.bind, before any row data is written.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class HomeListAdapter$TextViewHolder$$ViewBinder<T extends HomeListAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes every id mandatory, so an item layout lacking one fails at bind time
   * with the quoted field name in the message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_near_park_name, "field 'tv_near_park_name'");
    target.tv_near_park_name = finder.castView(view, R.id.tv_near_park_name, "field 'tv_near_park_name'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tv_pay_type'");
    target.tv_pay_type = finder.castView(view, R.id.tv_pay_type, "field 'tv_pay_type'");
    view = finder.findRequiredView(source, R.id.tv_park_type, "field 'tv_park_type'");
    target.tv_park_type = finder.castView(view, R.id.tv_park_type, "field 'tv_park_type'");
    view = finder.findRequiredView(source, R.id.tv_park_distance, "field 'tv_park_distance'");
    target.tv_park_distance = finder.castView(view, R.id.tv_park_distance, "field 'tv_park_distance'");
    view = finder.findRequiredView(source, R.id.tv_remaining_park_num, "field 'tv_remaining_park_num'");
    target.tv_remaining_park_num = finder.castView(view, R.id.tv_remaining_park_num, "field 'tv_remaining_park_num'");
    view = finder.findRequiredView(source, R.id.tv_park_price_tips, "field 'tv_park_price_tips'");
    target.tv_park_price_tips = finder.castView(view, R.id.tv_park_price_tips, "field 'tv_park_price_tips'");
    view = finder.findRequiredView(source, R.id.tv_park_price, "field 'tv_park_price'");
    target.tv_park_price = finder.castView(view, R.id.tv_park_price, "field 'tv_park_price'");
    // cv_item, the card root, lands in the CardView field named recyclerView, which later receives
    // the row's click listener.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  /**
   * After this, each field reads null until the next bind.
   */
  @Override public void unbind(T target) {
    target.tv_near_park_name = null;
    target.tv_pay_type = null;
    target.tv_park_type = null;
    target.tv_park_distance = null;
    target.tv_remaining_park_num = null;
    target.tv_park_price_tips = null;
    target.tv_park_price = null;
    target.recyclerView = null;
  }
}
