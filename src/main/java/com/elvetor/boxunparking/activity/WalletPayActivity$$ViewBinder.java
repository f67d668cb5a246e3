/*
 * Connects WalletPayActivity's bound fields to views in its layout and sends clicks on five of
 * them to the activity's single onClick. bind looks up each view by id, casts it to the field's
 * type and assigns it, attaching a click listener where a method is bound; unbind drops every view
 * reference again. bind must run before any field is used, which ButterKnife.bind in onCreate
 * ensures.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * The type parameter lets the same binder fill the fields of any WalletPayActivity subclass.
 */
public class WalletPayActivity$$ViewBinder<T extends WalletPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the description string names the field and
    // method for that failure message.
    view = finder.findRequiredView(source, R.id.wallet_pay_back, "field 'wallet_pay_back' and method 'onClick'");
    target.wallet_pay_back = finder.castView(view, R.id.wallet_pay_back, "field 'wallet_pay_back'");
    // DebouncingOnClickListener gives ButterKnife's own short guard against double taps, on top of
    // the activity's 1000 ms window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay' and method 'onClick'");
    target.ll_pay = finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "field 'll_zhifubao' and method 'onClick'");
    target.ll_zhifubao = finder.castView(view, R.id.ll_zhifubao, "field 'll_zhifubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat' and method 'onClick'");
    target.ll_wechat = finder.castView(view, R.id.ll_wechat, "field 'll_wechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The amount field, the two check icons and the panels below get no listener; the activity
    // only reads or toggles them.
    view = finder.findRequiredView(source, R.id.et_pay_money, "field 'et_pay_money'");
    target.et_pay_money = finder.castView(view, R.id.et_pay_money, "field 'et_pay_money'");
    view = finder.findRequiredView(source, R.id.iv_wechat_check, "field 'iv_wechat_check'");
    target.iv_wechat_check = finder.castView(view, R.id.iv_wechat_check, "field 'iv_wechat_check'");
    view = finder.findRequiredView(source, R.id.iv_zhifubao_check, "field 'iv_zhifubao_check'");
    target.iv_zhifubao_check = finder.castView(view, R.id.iv_zhifubao_check, "field 'iv_zhifubao_check'");
    view = finder.findRequiredView(source, R.id.ll_pay_content, "field 'll_pay_content'");
    target.ll_pay_content = finder.castView(view, R.id.ll_pay_content, "field 'll_pay_content'");
    view = finder.findRequiredView(source, R.id.ll_pay_result, "field 'll_pay_result'");
    target.ll_pay_result = finder.castView(view, R.id.ll_pay_result, "field 'll_pay_result'");
    // The completion button sits in the result panel and is the fifth view routed to onClick.
    view = finder.findRequiredView(source, R.id.ll_pay_complete, "field 'll_pay_complete' and method 'onClick'");
    target.ll_pay_complete = finder.castView(view, R.id.ll_pay_complete, "field 'll_pay_complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_money = finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
    view = finder.findRequiredView(source, R.id.tv_pay_money_gify, "field 'tv_pay_money_gify'");
    target.tv_pay_money_gify = finder.castView(view, R.id.tv_pay_money_gify, "field 'tv_pay_money_gify'");
  }

  /**
   * Nulls all twelve fields so the activity no longer holds views; the click listeners are not
   * removed.
   */
  @Override public void unbind(T target) {
    target.wallet_pay_back = null;
    target.ll_pay = null;
    target.ll_zhifubao = null;
    target.ll_wechat = null;
    target.et_pay_money = null;
    target.iv_wechat_check = null;
    target.iv_zhifubao_check = null;
    target.ll_pay_content = null;
    target.ll_pay_result = null;
    target.ll_pay_complete = null;
    target.tv_pay_money = null;
    target.tv_pay_money_gify = null;
  }
}
