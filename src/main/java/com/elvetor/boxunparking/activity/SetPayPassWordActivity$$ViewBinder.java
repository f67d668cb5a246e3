/*
 * Binds the back button, the two password fields and the submit button of SetPayPassWordActivity
 * into its fields for ButterKnife. Clicks on the back and submit buttons go through debounced
 * listeners to target.onClick. unbind nulls the four fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SetPayPassWordActivity$$ViewBinder<T extends SetPayPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_pay_back, "field 'setPayBack' and method 'onClick'");
    target.setPayBack = finder.castView(view, R.id.set_pay_back, "field 'setPayBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two password fields are bound as fields only; their text is read when submit is pressed.
    view = finder.findRequiredView(source, R.id.set_pay_pwd_edt, "field 'setPayPwdEdt'");
    target.setPayPwdEdt = finder.castView(view, R.id.set_pay_pwd_edt, "field 'setPayPwdEdt'");
    view = finder.findRequiredView(source, R.id.set_pay_re_pwd_edt, "field 'setPayRePwdEdt'");
    target.setPayRePwdEdt = finder.castView(view, R.id.set_pay_re_pwd_edt, "field 'setPayRePwdEdt'");
    view = finder.findRequiredView(source, R.id.set_pay_comment_btn, "field 'setPayCommentBtn' and method 'onClick'");
    target.setPayCommentBtn = finder.castView(view, R.id.set_pay_comment_btn, "field 'setPayCommentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.setPayBack = null;
    target.setPayPwdEdt = null;
    target.setPayRePwdEdt = null;
    target.setPayCommentBtn = null;
  }
}
