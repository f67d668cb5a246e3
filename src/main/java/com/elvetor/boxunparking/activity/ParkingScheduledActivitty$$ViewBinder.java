/*
 * Binds the activity's views by id onto its fields and sends taps on six of them to its single
 * onClick method. bind runs once when the activity calls ButterKnife.bind, and it fills ten
 * fields. unbind clears those same ten fields afterwards. Every lookup goes through
 * findRequiredView, so a layout that lacks any of these ids fails at bind time with a message
 * naming the field.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ParkingScheduledActivitty$$ViewBinder<T extends com.elvetor.boxunparking.activity.ParkingScheduledActivitty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each field is cast from it before it is reassigned, so
    // the listener set right after a cast is attached to that same view.
    View view;
    view = finder.findRequiredView(source, R.id.chewei_back, "field 'cheweiBack' and method 'onClick'");
    target.cheweiBack = finder.castView(view, R.id.chewei_back, "field 'cheweiBack'");
    // Each of these listeners forwards the tapped view to the activity's shared onClick, which
    // tells the views apart by id, so all six clickable views share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only fields get a cast but no listener.
    view = finder.findRequiredView(source, R.id.parking_name_tv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.parking_name_tv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.parking_remain_tv, "field 'parkingRemainTv'");
    target.parkingRemainTv = finder.castView(view, R.id.parking_remain_tv, "field 'parkingRemainTv'");
    view = finder.findRequiredView(source, R.id.choose_licese_tv, "field 'chooseLiceseTv' and method 'onClick'");
    target.chooseLiceseTv = finder.castView(view, R.id.choose_licese_tv, "field 'chooseLiceseTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv' and method 'onClick'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv' and method 'onClick'");
    target.endTimeTv = finder.castView(view, R.id.end_time_tv, "field 'endTimeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.estimate_tv, "field 'estimateTv'");
    target.estimateTv = finder.castView(view, R.id.estimate_tv, "field 'estimateTv'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.yuding_btn, "field 'yudingBtn' and method 'onClick'");
    target.yudingBtn = finder.castView(view, R.id.yuding_btn, "field 'yudingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_wallet_img, "field 'gotoWallet' and method 'onClick'");
    target.gotoWallet = finder.castView(view, R.id.goto_wallet_img, "field 'gotoWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the ten fields that bind set. The click listeners stay attached to the views
   * themselves, since nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.cheweiBack = null;
    target.parkingNameTv = null;
    target.parkingRemainTv = null;
    target.chooseLiceseTv = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.estimateTv = null;
    target.balanceTv = null;
    target.yudingBtn = null;
    target.gotoWallet = null;
  }
}
