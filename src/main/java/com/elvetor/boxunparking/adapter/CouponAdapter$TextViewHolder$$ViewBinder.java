/*
 * Connects a CouponAdapter.TextViewHolder to its row. It finds the discount, applicable-park and
 * obtain-time text views and the card by id and casts each into the holder's field, attaching no
 * click listeners. unbind nulls the same four fields.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class CouponAdapter$TextViewHolder$$ViewBinder<T extends CouponAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_coupon_discount, "field 'tv_coupon_discount'");
    target.tv_coupon_discount = finder.castView(view, R.id.tv_coupon_discount, "field 'tv_coupon_discount'");
    view = finder.findRequiredView(source, R.id.tv_park_apply, "field 'tv_park_apply'");
    target.tv_park_apply = finder.castView(view, R.id.tv_park_apply, "field 'tv_park_apply'");
    view = finder.findRequiredView(source, R.id.tv_coupon_obtain_time, "field 'tv_coupon_obtain_time'");
    target.tv_coupon_obtain_time = finder.castView(view, R.id.tv_coupon_obtain_time, "field 'tv_coupon_obtain_time'");
    // The card under cv_item goes into the field named recyclerView. Like each lookup here, it
    // fails if the id is missing from the row.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_coupon_discount = null;
    target.tv_park_apply = null;
    target.tv_coupon_obtain_time = null;
    target.recyclerView = null;
  }
}
