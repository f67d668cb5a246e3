/*
 * Connects the collect fragment's fields to its layout views. bind finds each required view by
 * resource id in the source, casts it and stores it in the matching field of the target. unbind
 * sets the same four fields back to null. bind must run before any of these fields is read.
 */
package com.elvetor.boxunparking.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class CollectFragment$$ViewBinder<T extends com.elvetor.boxunparking.fragment.CollectFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes to the finder so a failed lookup can name the field it was for.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.collect_empty_tv, "field 'collectemptytv'");
    target.collectemptytv = finder.castView(view, R.id.collect_empty_tv, "field 'collectemptytv'");
    view = finder.findRequiredView(source, R.id.no_login_show_ll, "field 'loginShow'");
    target.loginShow = finder.castView(view, R.id.no_login_show_ll, "field 'loginShow'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
  }

  /**
   * This leaves the fragment with null view fields, which its late network callback checks for.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.collectemptytv = null;
    target.loginShow = null;
    target.loginBtn = null;
  }
}
