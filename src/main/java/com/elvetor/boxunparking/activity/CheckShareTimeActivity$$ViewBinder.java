/*
 * Binds CheckShareTimeActivity's back button, list and empty-text view into its fields, and sends
 * clicks on the back button to the activity's no-argument onClick; unbind clears all three fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class CheckShareTimeActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.CheckShareTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, naming the field and method in the message.
    view = finder.findRequiredView(source, R.id.share_time_back, "field 'shareTimeBack' and method 'onClick'");
    target.shareTimeBack = finder.castView(view, R.id.share_time_back, "field 'shareTimeBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no view because it serves only the back button.
        target.onClick();
      }
    });
    // The list and empty text are bound without listeners; the activity only toggles their
    // visibility and adapter.
    view = finder.findRequiredView(source, R.id.share_time_recycler_view, "field 'shareTimeRecyclerView'");
    target.shareTimeRecyclerView = finder.castView(view, R.id.share_time_recycler_view, "field 'shareTimeRecyclerView'");
    view = finder.findRequiredView(source, R.id.share_time_collect_empty_tv, "field 'shareTimeCollectEmptyTv'");
    target.shareTimeCollectEmptyTv = finder.castView(view, R.id.share_time_collect_empty_tv, "field 'shareTimeCollectEmptyTv'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so the views are no longer reachable through the activity after unbinding.
    target.shareTimeBack = null;
    target.shareTimeRecyclerView = null;
    target.shareTimeCollectEmptyTv = null;
  }
}
