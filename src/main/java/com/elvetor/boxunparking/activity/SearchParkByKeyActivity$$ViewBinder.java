/*
 * Connects SearchParkByKeyActivity's @Bind fields to the views with matching ids and routes clicks
 * on the cancel and clear-history views to its onClick; unbind clears those fields again.
 */
package com.elvetor.boxunparking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.widget.WindowRelativeLayout;

public class SearchParkByKeyActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.SearchParkByKeyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing one of these ids fails at bind time with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mainView'");
    target.mainView = finder.castView(view, R.id.root_view, "field 'mainView'");
    view = finder.findRequiredView(source, R.id.key_input, "field 'input'");
    target.input = finder.castView(view, R.id.key_input, "field 'input'");
    view = finder.findRequiredView(source, R.id.history_list_box, "field 'historyBox'");
    // Fields declared as plain View are assigned without a cast.
    target.historyBox = view;
    view = finder.findRequiredView(source, R.id.history_list_view, "field 'historyListView'");
    target.historyListView = finder.castView(view, R.id.history_list_view, "field 'historyListView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.amp_list_box, "field 'ampBox'");
    target.ampBox = view;
    view = finder.findRequiredView(source, R.id.amp_list_view, "field 'ampListView'");
    target.ampListView = finder.castView(view, R.id.amp_list_view, "field 'ampListView'");
    view = finder.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
    // The debouncing listener keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both views share the one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.clear_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.mainView = null;
    target.input = null;
    target.historyBox = null;
    target.historyListView = null;
    target.emptyView = null;
    target.ampBox = null;
    target.ampListView = null;
  }
}
