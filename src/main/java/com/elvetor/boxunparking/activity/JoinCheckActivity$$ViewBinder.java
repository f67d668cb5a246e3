/*
 * Fills JoinCheckActivity's bound fields from the inflated views. Clicks on send, top_back_view
 * and submit_btn all go to its single onClick, which branches on the view id, and unbind clears
 * the four field references.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.widget.WindowLinearLayout;

// Generated code from Butter Knife. Do not modify!
public class JoinCheckActivity$$ViewBinder<T extends JoinCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.join_check_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.join_check_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.check_phone_code, "field 'code'");
    target.code = finder.castView(view, R.id.check_phone_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.send, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = finder.castView(view, R.id.send, "field 'sendBtn'");
    // DebouncingOnClickListener ignores a click that arrives right after another bound click, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.top_back_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.phone = null;
    target.code = null;
    target.sendBtn = null;
    target.rootView = null;
  }
}
