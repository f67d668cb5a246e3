/*
 * Connects the views of a park-management row to its holder's fields. bind looks up eight required
 * views by id, casts each one to its field's type and stores it on the target. It also gives each
 * of the three buttons a click listener that forwards to the holder's onClick.
 * DebouncingOnClickListener ignores further clicks until the current one has been handled on the
 * main thread, so a quick double tap runs the action once. unbind clears the fields but leaves the
 * listeners on the views.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ParkManagerAdapter$TextViewHolder$$ViewBinder<T extends ParkManagerAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is final so the anonymous click listeners can keep it and call its onClick.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_park_name, "field 'tv_park_name'");
    target.tv_park_name = finder.castView(view, R.id.tv_park_name, "field 'tv_park_name'");
    view = finder.findRequiredView(source, R.id.et_share_period_of_time, "field 'et_share_period_of_time'");
    target.et_share_period_of_time = finder.castView(view, R.id.et_share_period_of_time, "field 'et_share_period_of_time'");
    view = finder.findRequiredView(source, R.id.tv_share_type, "field 'tv_share_type'");
    target.tv_share_type = finder.castView(view, R.id.tv_share_type, "field 'tv_share_type'");
    view = finder.findRequiredView(source, R.id.tv_share_name_location, "field 'tv_share_name_location'");
    target.tv_share_name_location = finder.castView(view, R.id.tv_share_name_location, "field 'tv_share_name_location'");
    // The description names both the field and the method, so a missing id reports both uses of
    // the view.
    view = finder.findRequiredView(source, R.id.btn_edit_lot, "field 'btn_edit_lot' and method 'onClick'");
    target.btn_edit_lot = finder.castView(view, R.id.btn_edit_lot, "field 'btn_edit_lot'");
    // The listener is set on the view that was found. All three buttons route to the same onClick,
    // which decides what to do by the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share_lot, "field 'btn_share_lot' and method 'onClick'");
    target.btn_share_lot = finder.castView(view, R.id.btn_share_lot, "field 'btn_share_lot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share_lot_end, "field 'btn_share_lot_end' and method 'onClick'");
    target.btn_share_lot_end = finder.castView(view, R.id.btn_share_lot_end, "field 'btn_share_lot_end'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The card with id cv_item is stored in the field named recyclerView.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  /**
   * Only the fields are cleared; the button listeners set in bind stay attached to the views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.tv_park_name = null;
    target.et_share_period_of_time = null;
    target.tv_share_type = null;
    target.tv_share_name_location = null;
    target.btn_edit_lot = null;
    target.btn_share_lot = null;
    target.btn_share_lot_end = null;
    target.recyclerView = null;
  }
}
