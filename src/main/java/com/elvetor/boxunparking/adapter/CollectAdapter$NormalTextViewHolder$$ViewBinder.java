/*
 * Connects a CollectAdapter.NormalTextViewHolder to its row. It stores the park-name text, the two
 * collect icons and the card in the holder's fields. Clicks on both icons go to the holder's
 * single onClick(View), which gets the clicked view so it can tell the icons apart by id. unbind
 * nulls all four fields.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class CollectAdapter$NormalTextViewHolder$$ViewBinder<T extends CollectAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_park_name, "field 'tv_park_name'");
    target.tv_park_name = finder.castView(view, R.id.tv_park_name, "field 'tv_park_name'");
    // Both icons get the same kind of debouncing listener, which ignores repeat clicks that arrive
    // before the pending one is handled.
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_not_collect, "field 'iv_not_collect' and method 'onClick'");
    target.iv_not_collect = finder.castView(view, R.id.iv_not_collect, "field 'iv_not_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The card under cv_item goes into the field named recyclerView, and CollectAdapter sets its
    // row-click listener in onBindViewHolder.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_park_name = null;
    target.iv_collect = null;
    target.iv_not_collect = null;
    target.recyclerView = null;
  }
}
