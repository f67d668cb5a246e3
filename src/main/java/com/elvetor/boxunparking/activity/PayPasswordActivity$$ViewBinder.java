/*
 * Assigns the layout's views to the activity's fields by resource id. It also sends clicks on the
 * back, get-code and submit views to the activity's single onClick, which switches on the view id.
 * findRequiredView fails when an id is missing from the inflated layout, so bind must run after
 * the layout is set. Each click handler is wrapped in a DebouncingOnClickListener, which filters
 * rapid repeat clicks. unbind clears every field so the activity no longer holds the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PayPasswordActivity$$ViewBinder<T extends PayPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_pwd_back, "field 'paypwdBack' and method 'onClick'");
    target.paypwdBack = finder.castView(view, R.id.pay_pwd_back, "field 'paypwdBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone text view and the code field get no listener; only their fields are assigned.
    view = finder.findRequiredView(source, R.id.pay_pwd_phone_tv, "field 'payPwdPhoneTv'");
    target.payPwdPhoneTv = finder.castView(view, R.id.pay_pwd_phone_tv, "field 'payPwdPhoneTv'");
    view = finder.findRequiredView(source, R.id.pay_pwd_getcode_bt, "field 'GetsmsBtn' and method 'onClick'");
    target.GetsmsBtn = finder.castView(view, R.id.pay_pwd_getcode_bt, "field 'GetsmsBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_pwd_code_edt, "field 'payPwdCodeEdt'");
    target.payPwdCodeEdt = finder.castView(view, R.id.pay_pwd_code_edt, "field 'payPwdCodeEdt'");
    view = finder.findRequiredView(source, R.id.pay_pwd_comment_btn, "field 'payPwdCommentBtn' and method 'onClick'");
    target.payPwdCommentBtn = finder.castView(view, R.id.pay_pwd_comment_btn, "field 'payPwdCommentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.paypwdBack = null;
    target.payPwdPhoneTv = null;
    target.GetsmsBtn = null;
    target.payPwdCodeEdt = null;
    target.payPwdCommentBtn = null;
  }
}
