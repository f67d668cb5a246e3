/*
 * Wires the activity's annotated view fields and click handler. bind finds each required view by
 * id in source, casts it and stores it in the target's field. Five of the views also get a
 * debouncing click listener that forwards to target.onClick. unbind clears the same fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * The type parameter lets subclasses of the activity reuse this binder.
 */
public class WalletRenewActivity$$ViewBinder<T extends WalletRenewActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method that needs the view. It is used in the
    // error raised when that id is missing from the layout.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mainView'");
    target.mainView = finder.castView(view, R.id.root_view, "field 'mainView'");
    // The park name view gets both a field and a click listener. DebouncingOnClickListener drops
    // extra clicks in the same frame, on top of the 1000 ms check in onClick.
    view = finder.findRequiredView(source, R.id.tv_park_name, "field 'ed_park_name' and method 'onClick'");
    target.ed_park_name = finder.castView(view, R.id.tv_park_name, "field 'ed_park_name'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The plain fields that follow get only lookup and assignment, with no listener.
    view = finder.findRequiredView(source, R.id.spinner_car_number, "field 'spinner_car_number'");
    target.spinner_car_number = finder.castView(view, R.id.spinner_car_number, "field 'spinner_car_number'");
    view = finder.findRequiredView(source, R.id.ll_renew_rule, "field 'll_renew_rule'");
    target.ll_renew_rule = finder.castView(view, R.id.ll_renew_rule, "field 'll_renew_rule'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tv_rule'");
    target.tv_rule = finder.castView(view, R.id.tv_rule, "field 'tv_rule'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_renew, "field 'tv_renew'");
    target.tv_renew = finder.castView(view, R.id.tv_renew, "field 'tv_renew'");
    view = finder.findRequiredView(source, R.id.tv_gift, "field 'tv_gift'");
    target.tv_gift = finder.castView(view, R.id.tv_gift, "field 'tv_gift'");
    view = finder.findRequiredView(source, R.id.rg_check, "field 'rg_check'");
    target.rg_check = finder.castView(view, R.id.rg_check, "field 'rg_check'");
    view = finder.findRequiredView(source, R.id.rb_checked_1, "field 'rb_checked_1'");
    target.rb_checked_1 = finder.castView(view, R.id.rb_checked_1, "field 'rb_checked_1'");
    view = finder.findRequiredView(source, R.id.rb_checked_2, "field 'rb_checked_2'");
    target.rb_checked_2 = finder.castView(view, R.id.rb_checked_2, "field 'rb_checked_2'");
    view = finder.findRequiredView(source, R.id.rb_checked_3, "field 'rb_checked_3'");
    target.rb_checked_3 = finder.castView(view, R.id.rb_checked_3, "field 'rb_checked_3'");
    view = finder.findRequiredView(source, R.id.rb_checked_4, "field 'rb_checked_4'");
    target.rb_checked_4 = finder.castView(view, R.id.rb_checked_4, "field 'rb_checked_4'");
    view = finder.findRequiredView(source, R.id.rb_checked_5, "field 'rb_checked_5'");
    target.rb_checked_5 = finder.castView(view, R.id.rb_checked_5, "field 'rb_checked_5'");
    // The custom month field is an EditText but is bound like the radios. It also gets a click
    // listener, so onClick can switch to free entry.
    view = finder.findRequiredView(source, R.id.rb_checked_6, "field 'rb_checked_6' and method 'onClick'");
    target.rb_checked_6 = finder.castView(view, R.id.rb_checked_6, "field 'rb_checked_6'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The renew button's click leads to validation and the confirm dialog in onClick.
    view = finder.findRequiredView(source, R.id.ll_renew, "field 'll_renew' and method 'onClick'");
    target.ll_renew = finder.castView(view, R.id.ll_renew, "field 'll_renew'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_renew_content, "field 'll_renew_content'");
    target.ll_renew_content = finder.castView(view, R.id.ll_renew_content, "field 'll_renew_content'");
    view = finder.findRequiredView(source, R.id.ll_renew_result, "field 'll_renew_result'");
    target.ll_renew_result = finder.castView(view, R.id.ll_renew_result, "field 'll_renew_result'");
    // The finish button on the result layout, handled by onClick with result code 100.
    view = finder.findRequiredView(source, R.id.ll_renew_complete, "field 'll_renew_complete' and method 'onClick'");
    target.ll_renew_complete = finder.castView(view, R.id.ll_renew_complete, "field 'll_renew_complete'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_renew_money, "field 'tv_renew_money'");
    target.tv_renew_money = finder.castView(view, R.id.tv_renew_money, "field 'tv_renew_money'");
    view = finder.findRequiredView(source, R.id.tv_renew_month, "field 'tv_renew_month'");
    target.tv_renew_month = finder.castView(view, R.id.tv_renew_month, "field 'tv_renew_month'");
    view = finder.findRequiredView(source, R.id.tv_renew_month_gift, "field 'tv_renew_month_gift'");
    target.tv_renew_month_gift = finder.castView(view, R.id.tv_renew_month_gift, "field 'tv_renew_month_gift'");
    view = finder.findRequiredView(source, R.id.tv_renew_month_time, "field 'tv_renew_month_time'");
    target.tv_renew_month_time = finder.castView(view, R.id.tv_renew_month_time, "field 'tv_renew_month_time'");
    // The back button has no field, only a listener, because no field in the activity is bound to
    // this id.
    view = finder.findRequiredView(source, R.id.renew_back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the 24 view fields that bind set. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mainView = null;
    target.ed_park_name = null;
    target.spinner_car_number = null;
    target.ll_renew_rule = null;
    target.tv_rule = null;
    target.tv_balance = null;
    target.tv_money = null;
    target.tv_renew = null;
    target.tv_gift = null;
    target.rg_check = null;
    target.rb_checked_1 = null;
    target.rb_checked_2 = null;
    target.rb_checked_3 = null;
    target.rb_checked_4 = null;
    target.rb_checked_5 = null;
    target.rb_checked_6 = null;
    target.ll_renew = null;
    target.ll_renew_content = null;
    target.ll_renew_result = null;
    target.ll_renew_complete = null;
    target.tv_renew_money = null;
    target.tv_renew_month = null;
    target.tv_renew_month_gift = null;
    target.tv_renew_month_time = null;
  }
}
