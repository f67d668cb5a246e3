/*
 * Binds LicenseBindActivity's back button, add button, empty-state layout and RecyclerView to its
 * fields, and sends clicks on the two buttons to onClick. There a time-based check adds to the
 * debounce applied here, and unbind releases the four field references.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

// Generated code from Butter Knife. Do not modify!
public class LicenseBindActivity$$ViewBinder<T extends LicenseBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string is what findRequiredView reports if the id is missing from source.
    view = finder.findRequiredView(source, R.id.licensebind_back, "field 'licensebindBack' and method 'onClick'");
    target.licensebindBack = finder.castView(view, R.id.licensebind_back, "field 'licensebindBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_add_car_number, "field 'ib_add_car_number' and method 'onClick'");
    target.ib_add_car_number = finder.castView(view, R.id.ib_add_car_number, "field 'ib_add_car_number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_car_number_empty, "field 'll_car_number_empty'");
    target.ll_car_number_empty = finder.castView(view, R.id.ll_car_number_empty, "field 'll_car_number_empty'");
    view = finder.findRequiredView(source, R.id.licensebind_recycleview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.licensebind_recycleview, "field 'mRecyclerView'");
  }

  /**
   * Any of these fields read after this point is null.
   */
  @Override public void unbind(T target) {
    target.licensebindBack = null;
    target.ib_add_car_number = null;
    target.ll_car_number_empty = null;
    target.mRecyclerView = null;
  }
}
