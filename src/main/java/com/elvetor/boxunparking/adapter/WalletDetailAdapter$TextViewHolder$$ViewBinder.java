/*
 * Binds four views of a wallet detail item, plus its card, to the holder's fields and throws if
 * any id is missing from the layout. The card with id cv_item goes into the field named
 * recyclerView. unbind nulls all five fields.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class WalletDetailAdapter$TextViewHolder$$ViewBinder<T extends WalletDetailAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail_type, "field 'tv_detail_type'");
    target.tv_detail_type = finder.castView(view, R.id.tv_detail_type, "field 'tv_detail_type'");
    view = finder.findRequiredView(source, R.id.tv_detail_time, "field 'tv_detail_time'");
    target.tv_detail_time = finder.castView(view, R.id.tv_detail_time, "field 'tv_detail_time'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_money_type, "field 'iv_money_type'");
    target.iv_money_type = finder.castView(view, R.id.iv_money_type, "field 'iv_money_type'");
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  /**
   * After unbind, every field stays null until bind runs again on a new source.
   */
  @Override public void unbind(T target) {
    target.tv_detail_type = null;
    target.tv_detail_time = null;
    target.tv_price = null;
    target.iv_money_type = null;
    target.recyclerView = null;
  }
}
