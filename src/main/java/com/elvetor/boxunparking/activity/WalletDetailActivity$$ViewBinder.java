/*
 * Connects WalletDetailActivity's annotated fields to views in its inflated layout and routes the
 * back button's clicks to onClick. bind runs when the activity calls ButterKnife.bind, and unbind
 * clears the references.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class WalletDetailActivity$$ViewBinder<T extends WalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.wallet_detail_back, "field 'wallet_detail_back' and method 'onClick'");
    target.wallet_detail_back = finder.castView(view, R.id.wallet_detail_back, "field 'wallet_detail_back'");
    // ButterKnife's DebouncingOnClickListener filters repeated clicks before they reach onClick,
    // on top of the activity's own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rcl_detail, "field 'rcl_detail'");
    target.rcl_detail = finder.castView(view, R.id.rcl_detail, "field 'rcl_detail'");
    view = finder.findRequiredView(source, R.id.ll_wallet_detail_empty, "field 'll_wallet_detail_empty'");
    target.ll_wallet_detail_empty = finder.castView(view, R.id.ll_wallet_detail_empty, "field 'll_wallet_detail_empty'");
  }

  /**
   * Nulls every bound field so the activity no longer holds view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.wallet_detail_back = null;
    target.rcl_detail = null;
    target.ll_wallet_detail_empty = null;
  }
}
