/*
 * Connects ReserveInfoActivity's view fields and click handler to its inflated layout. bind looks
 * up each view by id through the Finder, casts it to the field's type and stores it in the target.
 * For every id listed in the @OnClick annotation it adds a DebouncingOnClickListener that forwards
 * the click to target.onClick. unbind clears all the fields again, so the views are no longer held
 * after teardown.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ReserveInfoActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.ReserveInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any id missing from the source, so the layout must contain all
   * thirteen views. The description string names the field and method that need the view, so the
   * error points back to the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.reserve_info_back, "field 'reserve_info_back' and method 'onClick'");
    target.reserve_info_back = (ImageView) finder.castView(view, R.id.reserve_info_back, "field 'reserve_info_back'");
    // Each click-bound view gets its own listener, and all of them call the same onClick, which
    // then branches on view.getId(). This debouncing adds to the 1000 ms window that onClick keeps
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Views used only for display get a field and no listener.
    view = (View) finder.findRequiredView(source, R.id.tv_public_park_reserve_tips, "field 'tv_public_park_reserve_tips'");
    target.tv_public_park_reserve_tips = (TextView) finder.castView(view, R.id.tv_public_park_reserve_tips, "field 'tv_public_park_reserve_tips'");
    view = (View) finder.findRequiredView(source, R.id.ll_car_number_choose, "field 'll_car_number_choose' and method 'onClick'");
    target.ll_car_number_choose = (LinearLayout) finder.castView(view, R.id.ll_car_number_choose, "field 'll_car_number_choose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_car_number_choose, "field 'et_car_number_choose' and method 'onClick'");
    target.et_car_number_choose = (EditText) finder.castView(view, R.id.et_car_number_choose, "field 'et_car_number_choose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_park_name, "field 'tv_park_name'");
    target.tv_park_name = (TextView) finder.castView(view, R.id.tv_park_name, "field 'tv_park_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_remain_park, "field 'tv_remain_park'");
    target.tv_remain_park = (TextView) finder.castView(view, R.id.tv_remain_park, "field 'tv_remain_park'");
    view = (View) finder.findRequiredView(source, R.id.tv_reserve_time, "field 'tv_reserve_time'");
    target.tv_reserve_time = (TextView) finder.castView(view, R.id.tv_reserve_time, "field 'tv_reserve_time'");
    view = (View) finder.findRequiredView(source, R.id.tv_charge_standard, "field 'tv_charge_standard'");
    target.tv_charge_standard = (TextView) finder.castView(view, R.id.tv_charge_standard, "field 'tv_charge_standard'");
    view = (View) finder.findRequiredView(source, R.id.ll_wallet_balance, "field 'll_wallet_balance' and method 'onClick'");
    target.ll_wallet_balance = (LinearLayout) finder.castView(view, R.id.ll_wallet_balance, "field 'll_wallet_balance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_wallet_balance, "field 'tv_wallet_balance'");
    target.tv_wallet_balance = (TextView) finder.castView(view, R.id.tv_wallet_balance, "field 'tv_wallet_balance'");
    // The agreement RadioButton also forwards to onClick, which is where its checked state is
    // toggled by hand.
    view = (View) finder.findRequiredView(source, R.id.rb_checked, "field 'rb_checked' and method 'onClick'");
    target.rb_checked = (RadioButton) finder.castView(view, R.id.rb_checked, "field 'rb_checked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_reserve, "field 'tv_reserve' and method 'onClick'");
    target.tv_reserve = (TextView) finder.castView(view, R.id.tv_reserve, "field 'tv_reserve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_reserve_protocol, "field 'll_reserve_protocol' and method 'onClick'");
    target.ll_reserve_protocol = (LinearLayout) finder.castView(view, R.id.ll_reserve_protocol, "field 'll_reserve_protocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the listeners stay attached to the views, and non-view state
   * such as checkFlag or balance is left as it is.
   */
  @Override public void unbind(T target) {
    target.reserve_info_back = null;
    target.tv_public_park_reserve_tips = null;
    target.ll_car_number_choose = null;
    target.et_car_number_choose = null;
    target.tv_park_name = null;
    target.tv_remain_park = null;
    target.tv_reserve_time = null;
    target.tv_charge_standard = null;
    target.ll_wallet_balance = null;
    target.tv_wallet_balance = null;
    target.rb_checked = null;
    target.tv_reserve = null;
    target.ll_reserve_protocol = null;
  }
}
