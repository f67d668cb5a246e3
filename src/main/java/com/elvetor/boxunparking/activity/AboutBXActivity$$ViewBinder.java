/*
 * Butter Knife binder for AboutBXActivity. bind looks up both version TextViews by id, failing if
 * either is absent from the layout. It also sends clicks on the back view to the activity's
 * onClick through a debouncing listener. unbind clears the two view fields but leaves the listener
 * on the view.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AboutBXActivity$$ViewBinder<T extends AboutBXActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_version, "field 'versionTV'");
    target.versionTV = finder.castView(view, R.id.current_version, "field 'versionTV'");
    view = finder.findRequiredView(source, R.id.last_version_no, "field 'lastVersion'");
    target.lastVersion = finder.castView(view, R.id.last_version_no, "field 'lastVersion'");
    // The back view is looked up only to attach its listener and is never stored, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.top_back_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.versionTV = null;
    target.lastVersion = null;
  }
}
