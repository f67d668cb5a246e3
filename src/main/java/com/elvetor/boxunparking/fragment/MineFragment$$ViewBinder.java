/*
 * Binds the MineFragment's views and click handling onto a MineFragment from its inflated layout,
 * and clears those references again. bind() finds each view by resource id inside the source root,
 * casts it to the target field's type and stores it directly in the target's fields. For most of
 * the views it also attaches a debouncing click listener that forwards to the target's single
 * onClick(View). unbind() nulls the same fields, so the two methods must list exactly the same
 * views.
 */
package com.elvetor.boxunparking.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * T extends MineFragment, so an instance of any MineFragment subclass can be passed as the target;
 * the interface pairs the bind and unbind steps.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view returned from MineFragment.onCreateView. target is final because the
   * anonymous listeners below capture it and call it later, long after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string if the id is absent
    // from the layout; views bound before that point are already assigned, so a failure leaves the
    // target partly bound.
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClick'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, on top of
    // MineFragment's own one-second throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener calls the same onClick, and MineFragment tells the sources apart by
        // view.getId(). So a new clickable view also needs a case in that switch, or its taps do
        // nothing.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_picture, "field 'iv_user_picture' and method 'onClick'");
    target.iv_user_picture = finder.castView(view, R.id.iv_user_picture, "field 'iv_user_picture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_nickname, "field 'iv_user_nickname' and method 'onClick'");
    target.iv_user_nickname = finder.castView(view, R.id.iv_user_nickname, "field 'iv_user_nickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sl_suspend and ll_suspend are only stored as fields and get no listener, matching their
    // absence from the @OnClick id list in MineFragment.
    view = finder.findRequiredView(source, R.id.sl_suspend, "field 'sl_suspend'");
    target.sl_suspend = finder.castView(view, R.id.sl_suspend, "field 'sl_suspend'");
    view = finder.findRequiredView(source, R.id.ll_suspend, "field 'll_suspend'");
    target.ll_suspend = finder.castView(view, R.id.ll_suspend, "field 'll_suspend'");
    view = finder.findRequiredView(source, R.id.ll_wallet, "field 'll_wallet' and method 'onClick'");
    target.ll_wallet = finder.castView(view, R.id.ll_wallet, "field 'll_wallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reserve, "field 'll_reserve' and method 'onClick'");
    target.ll_reserve = finder.castView(view, R.id.ll_reserve, "field 'll_reserve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon' and method 'onClick'");
    target.ll_coupon = finder.castView(view, R.id.ll_coupon, "field 'll_coupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_park_manage, "field 'rl_park_manage' and method 'onClick'");
    target.rl_park_manage = finder.castView(view, R.id.rl_park_manage, "field 'rl_park_manage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_car_number_manage, "field 'rl_car_number_manage' and method 'onClick'");
    target.rl_car_number_manage = finder.castView(view, R.id.rl_car_number_manage, "field 'rl_car_number_manage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_park_record, "field 'rl_park_record' and method 'onClick'");
    target.rl_park_record = finder.castView(view, R.id.rl_park_record, "field 'rl_park_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_collect, "field 'rl_mine_collect' and method 'onClick'");
    target.rl_mine_collect = finder.castView(view, R.id.rl_mine_collect, "field 'rl_mine_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_notice, "field 'rl_mine_notice' and method 'onClick'");
    target.rl_mine_notice = finder.castView(view, R.id.rl_mine_notice, "field 'rl_mine_notice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_join_us, "field 'rl_join_us' and method 'onClick'");
    target.rl_join_us = finder.castView(view, R.id.rl_join_us, "field 'rl_join_us'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_for_friend, "field 'rl_for_friend' and method 'onClick'");
    target.rl_for_friend = finder.castView(view, R.id.rl_for_friend, "field 'rl_for_friend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all 15 bound fields, one per field set in bind; the click listeners stay attached to
   * the views themselves. Any field added to bind must be nulled here too.
   */
  @Override public void unbind(T target) {
    target.iv_setting = null;
    target.iv_user_picture = null;
    target.iv_user_nickname = null;
    target.sl_suspend = null;
    target.ll_suspend = null;
    target.ll_wallet = null;
    target.ll_reserve = null;
    target.ll_coupon = null;
    target.rl_park_manage = null;
    target.rl_car_number_manage = null;
    target.rl_park_record = null;
    target.rl_mine_collect = null;
    target.rl_mine_notice = null;
    target.rl_join_us = null;
    target.rl_for_friend = null;
  }
}
