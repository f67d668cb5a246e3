/*
 * Connects the fields of HospitalDiscountsActivity to its layout and routes its clicks. bind looks
 * up each required view by id and stores the cast result in the matching field. For the five
 * clickable ids it also attaches a listener that forwards to target.onClick, and that method's
 * switch on the view id picks the action. unbind sets the same thirteen fields back to null.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * Applies only to HospitalDiscountsActivity or its subclasses, since it writes that class's
 * package-visible fields directly.
 */
public class HospitalDiscountsActivity$$ViewBinder<T extends HospitalDiscountsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup, and each listener attaches to the view just found.
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // Repeated fast clicks are suppressed before they reach onClick, which helps keep a submit
    // from being posted twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_use_tips, "field 'tv_use_tips' and method 'onClick'");
    target.tv_use_tips = finder.castView(view, R.id.tv_use_tips, "field 'tv_use_tips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hospital_location, "field 'll_hospital_location' and method 'onClick'");
    target.ll_hospital_location = finder.castView(view, R.id.ll_hospital_location, "field 'll_hospital_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler and are only stored as fields.
    view = finder.findRequiredView(source, R.id.tv_hospital_location, "field 'tv_hospital_location'");
    target.tv_hospital_location = finder.castView(view, R.id.tv_hospital_location, "field 'tv_hospital_location'");
    view = finder.findRequiredView(source, R.id.spinner_discounts_type, "field 'spinner_discounts_type'");
    target.spinner_discounts_type = finder.castView(view, R.id.spinner_discounts_type, "field 'spinner_discounts_type'");
    view = finder.findRequiredView(source, R.id.et_discounts_code, "field 'et_discounts_code'");
    target.et_discounts_code = finder.castView(view, R.id.et_discounts_code, "field 'et_discounts_code'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_history_record, "field 'll_history_record'");
    target.ll_history_record = finder.castView(view, R.id.ll_history_record, "field 'll_history_record'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onClick'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_history_record, "field 'rel_history_record'");
    target.rel_history_record = finder.castView(view, R.id.rel_history_record, "field 'rel_history_record'");
    view = finder.findRequiredView(source, R.id.ll_hospital_choose, "field 'll_hospital_choose'");
    target.ll_hospital_choose = finder.castView(view, R.id.ll_hospital_choose, "field 'll_hospital_choose'");
    view = finder.findRequiredView(source, R.id.rel_hospital_choose, "field 'rel_hospital_choose'");
    target.rel_hospital_choose = finder.castView(view, R.id.rel_hospital_choose, "field 'rel_hospital_choose'");
    view = finder.findRequiredView(source, R.id.tv_hospital_choose, "field 'tv_hospital_choose'");
    target.tv_hospital_choose = finder.castView(view, R.id.tv_hospital_choose, "field 'tv_hospital_choose'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv_use_tips = null;
    target.ll_hospital_location = null;
    target.tv_hospital_location = null;
    target.spinner_discounts_type = null;
    target.et_discounts_code = null;
    target.tv_submit = null;
    target.ll_history_record = null;
    target.tv_clear = null;
    target.rel_history_record = null;
    target.ll_hospital_choose = null;
    target.rel_hospital_choose = null;
    target.tv_hospital_choose = null;
  }
}
