/*
 * Connects WalletActivity's annotated fields and click handler to its inflated views, acting as
 * the binder ButterKnife.bind uses for that class. bind looks up each id, casts the view into the
 * matching field, and gives the six clickable views a debouncing listener that forwards to
 * target.onClick. The four balance TextViews get fields only. unbind clears all ten fields so the
 * activity no longer holds the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so every id bound
    // here must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.wallet_back, "field 'walletBack' and method 'onClick'");
    target.walletBack = finder.castView(view, R.id.wallet_back, "field 'walletBack'");
    // ButterKnife's debouncing wrapper filters rapid repeat taps before WalletActivity.onClick
    // applies its own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The balance TextViews are display-only, so they are bound without listeners; only the
    // balance request writes to them.
    view = finder.findRequiredView(source, R.id.tv_wallet_money, "field 'tv_wallet_money'");
    target.tv_wallet_money = finder.castView(view, R.id.tv_wallet_money, "field 'tv_wallet_money'");
    view = finder.findRequiredView(source, R.id.tv_wallet_pay_money, "field 'tv_wallet_pay_money'");
    target.tv_wallet_pay_money = finder.castView(view, R.id.tv_wallet_pay_money, "field 'tv_wallet_pay_money'");
    view = finder.findRequiredView(source, R.id.tv_wallet_gift_money, "field 'tv_wallet_gift_money'");
    target.tv_wallet_gift_money = finder.castView(view, R.id.tv_wallet_gift_money, "field 'tv_wallet_gift_money'");
    view = finder.findRequiredView(source, R.id.tv_wallet_earnings_money, "field 'tv_wallet_earnings_money'");
    target.tv_wallet_earnings_money = finder.castView(view, R.id.tv_wallet_earnings_money, "field 'tv_wallet_earnings_money'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay' and method 'onClick'");
    target.ll_pay = finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every clickable view forwards to the same onClick, which tells them apart by view id, so
    // adding a new button needs both a listener here and a case there.
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail' and method 'onClick'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'tv_deposit' and method 'onClick'");
    target.tv_deposit = finder.castView(view, R.id.tv_deposit, "field 'tv_deposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_month_renew, "field 'll_month_renew' and method 'onClick'");
    target.ll_month_renew = finder.castView(view, R.id.ll_month_renew, "field 'll_month_renew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_month_tenement, "field 'll_month_tenement' and method 'onClick'");
    target.ll_month_tenement = finder.castView(view, R.id.ll_month_tenement, "field 'll_month_tenement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the target can reach the views only between bind and
    // unbind.
    target.walletBack = null;
    target.tv_wallet_money = null;
    target.tv_wallet_pay_money = null;
    target.tv_wallet_gift_money = null;
    target.tv_wallet_earnings_money = null;
    target.ll_pay = null;
    target.tv_detail = null;
    target.tv_deposit = null;
    target.ll_month_renew = null;
    target.ll_month_tenement = null;
  }
}
