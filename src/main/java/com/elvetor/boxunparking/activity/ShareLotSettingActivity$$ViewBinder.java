/*
 * Connects the activity's views to its fields and sends their clicks to its onClick. bind looks up
 * each view by id with findRequiredView, casts it with castView and stores it in the matching
 * field. The nine clickable views each get a DebouncingOnClickListener that forwards the view to
 * target.onClick, while tv_lot_location and ll_lot_share_cycle_show only get their field. bind
 * must run after the layout is set, because the lookups search the views already inflated into
 * source. unbind sets every field back to null.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ShareLotSettingActivity$$ViewBinder<T extends ShareLotSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string in each lookup names the field and method, so a layout that lacks the
   * id fails with a message that shows which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_share_lot_setting_back, "field 'iv_share_lot_setting_back' and method 'onClick'");
    target.iv_share_lot_setting_back = finder.castView(view, R.id.iv_share_lot_setting_back, "field 'iv_share_lot_setting_back'");
    // ButterKnife's debouncing listener filters rapid repeats before the activity's own 1500 ms
    // check runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Toggle taps reach onClick, which has no case for this id, so the only effect there is that
    // localTime is updated.
    view = finder.findRequiredView(source, R.id.tgb_check, "field 'tgb_check' and method 'onClick'");
    target.tgb_check = finder.castView(view, R.id.tgb_check, "field 'tgb_check'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Display only, so the view is stored without a click listener.
    view = finder.findRequiredView(source, R.id.tv_lot_location, "field 'tv_lot_location'");
    target.tv_lot_location = finder.castView(view, R.id.tv_lot_location, "field 'tv_lot_location'");
    view = finder.findRequiredView(source, R.id.ll_lot_share_start_time, "field 'll_lot_share_start_time' and method 'onClick'");
    target.ll_lot_share_start_time = finder.castView(view, R.id.ll_lot_share_start_time, "field 'll_lot_share_start_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_lot_share_start_time, "field 'et_lot_share_start_time' and method 'onClick'");
    target.et_lot_share_start_time = finder.castView(view, R.id.et_lot_share_start_time, "field 'et_lot_share_start_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_lot_share_end_time, "field 'll_lot_share_end_time' and method 'onClick'");
    target.ll_lot_share_end_time = finder.castView(view, R.id.ll_lot_share_end_time, "field 'll_lot_share_end_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_lot_share_end_time, "field 'et_lot_share_end_time' and method 'onClick'");
    target.et_lot_share_end_time = finder.castView(view, R.id.et_lot_share_end_time, "field 'et_lot_share_end_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Only shown or hidden by the activity, so it gets no listener.
    view = finder.findRequiredView(source, R.id.ll_lot_share_cycle_show, "field 'll_lot_share_cycle_show'");
    target.ll_lot_share_cycle_show = finder.castView(view, R.id.ll_lot_share_cycle_show, "field 'll_lot_share_cycle_show'");
    view = finder.findRequiredView(source, R.id.ll_lot_share_cycle, "field 'll_lot_share_cycle' and method 'onClick'");
    target.ll_lot_share_cycle = finder.castView(view, R.id.ll_lot_share_cycle, "field 'll_lot_share_cycle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_lot_share_cycle, "field 'et_lot_share_cycle' and method 'onClick'");
    target.et_lot_share_cycle = finder.castView(view, R.id.et_lot_share_cycle, "field 'et_lot_share_cycle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete' and method 'onClick'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; listeners already set on the views stay in place, and any later
   * field access in the activity sees null.
   */
  @Override public void unbind(T target) {
    target.iv_share_lot_setting_back = null;
    target.tgb_check = null;
    target.tv_lot_location = null;
    target.ll_lot_share_start_time = null;
    target.et_lot_share_start_time = null;
    target.ll_lot_share_end_time = null;
    target.et_lot_share_end_time = null;
    target.ll_lot_share_cycle_show = null;
    target.ll_lot_share_cycle = null;
    target.et_lot_share_cycle = null;
    target.btn_complete = null;
  }
}
