/*
 * Wires the wallet deposit screen's views into the activity's fields and routes three of those
 * views' clicks to the activity's single onClick handler. bind looks up each view by id in source,
 * casts it to the field's type, and stores it on target; unbind clears the same thirteen fields.
 * ButterKnife.bind in the activity's onCreate runs bind, so the layout must already be set by
 * then.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

/**
 * The bound on T lets bind write straight to the activity's package-visible fields without
 * reflection.
 */
public class WalletDepositActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.WalletDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every view here must exist in the inflated content. The field name wallet_detail_back is
    // bound to the id wallet_deposit_back.
    view = finder.findRequiredView(source, R.id.wallet_deposit_back, "field 'wallet_detail_back' and method 'onClick'");
    target.wallet_detail_back = finder.castView(view, R.id.wallet_deposit_back, "field 'wallet_detail_back'");
    // DebouncingOnClickListener drops taps that arrive too soon after one it just handled, and the
    // activity's onClick adds its own one-second check on top.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_deposit_submit, "field 'btn_deposit_submit' and method 'onClick'");
    target.btn_deposit_submit = finder.castView(view, R.id.btn_deposit_submit, "field 'btn_deposit_submit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // These views are only stored on the target; none of them gets a listener.
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
    target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
    view = finder.findRequiredView(source, R.id.et_tips, "field 'et_tips'");
    target.et_tips = finder.castView(view, R.id.et_tips, "field 'et_tips'");
    view = finder.findRequiredView(source, R.id.et_pay_account, "field 'et_pay_account'");
    target.et_pay_account = finder.castView(view, R.id.et_pay_account, "field 'et_pay_account'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.ll_deposit_content, "field 'll_deposit_content'");
    target.ll_deposit_content = finder.castView(view, R.id.ll_deposit_content, "field 'll_deposit_content'");
    view = finder.findRequiredView(source, R.id.ll_deposit_result, "field 'll_deposit_result'");
    target.ll_deposit_result = finder.castView(view, R.id.ll_deposit_result, "field 'll_deposit_result'");
    // This LinearLayout is the third clickable view, and onClick tells it apart from the others by
    // its id.
    view = finder.findRequiredView(source, R.id.ll_deposit_complete, "field 'll_deposit_complete' and method 'onClick'");
    target.ll_deposit_complete = finder.castView(view, R.id.ll_deposit_complete, "field 'll_deposit_complete'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deposit_money, "field 'tv_deposit_money'");
    target.tv_deposit_money = finder.castView(view, R.id.tv_deposit_money, "field 'tv_deposit_money'");
    view = finder.findRequiredView(source, R.id.tv_deposit_account, "field 'tv_deposit_account'");
    target.tv_deposit_account = finder.castView(view, R.id.tv_deposit_account, "field 'tv_deposit_account'");
    view = finder.findRequiredView(source, R.id.tv_deposit_time, "field 'tv_deposit_time'");
    target.tv_deposit_time = finder.castView(view, R.id.tv_deposit_time, "field 'tv_deposit_time'");
  }

  /**
   * Nulls every field set in bind, so the activity no longer holds the views after unbinding. The
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.wallet_detail_back = null;
    target.btn_deposit_submit = null;
    target.et_user_name = null;
    target.et_money = null;
    target.et_tips = null;
    target.et_pay_account = null;
    target.tv_balance = null;
    target.ll_deposit_content = null;
    target.ll_deposit_result = null;
    target.ll_deposit_complete = null;
    target.tv_deposit_money = null;
    target.tv_deposit_account = null;
    target.tv_deposit_time = null;
  }
}
