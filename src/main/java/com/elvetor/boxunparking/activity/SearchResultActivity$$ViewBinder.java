/*
 * Wires SearchResultActivity's views for ButterKnife. bind looks up each required view in source
 * by resource id, casts it into the matching target field, and for five ids attaches a
 * DebouncingOnClickListener that forwards the click to target.onClick. The description string
 * passed to findRequiredView names the field or method the view is needed for. unbind clears the
 * six view fields but leaves the listeners on their views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // key_input is needed both as the label field and as a click source; the local view is reused,
    // so the listener goes on the view just found.
    view = finder.findRequiredView(source, R.id.key_input, "field 'label' and method 'onClick'");
    target.label = finder.castView(view, R.id.key_input, "field 'label'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.result_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned directly without a castView step.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.public_park, "field 'publicMenu'");
    target.publicMenu = finder.castView(view, R.id.public_park, "field 'publicMenu'");
    view = finder.findRequiredView(source, R.id.stress_park, "field 'stressMenu' and method 'onClick'");
    target.stressMenu = finder.castView(view, R.id.stress_park, "field 'stressMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.private_park, "field 'privateMenu' and method 'onClick'");
    target.privateMenu = finder.castView(view, R.id.private_park, "field 'privateMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // search_cancel and key_input_box have no field in the activity; only a click listener is
    // attached to them.
    view = finder.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.key_input_box, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here; nothing is done to the views or their listeners.
   */
  @Override public void unbind(T target) {
    target.label = null;
    target.listView = null;
    target.emptyView = null;
    target.publicMenu = null;
    target.stressMenu = null;
    target.privateMenu = null;
  }
}
