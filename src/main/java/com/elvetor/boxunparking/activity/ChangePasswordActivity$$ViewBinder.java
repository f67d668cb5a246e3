/*
 * Binds ChangePasswordActivity's views and clicks. bind looks up each annotated view id in the
 * source, casts it into the matching field, and routes clicks on the back, get-code and submit
 * views to the activity's onClick(View); unbind clears the fields again.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so a listener must be attached right after its own view
    // is found and before the next lookup.
    View view;
    // findRequiredView fails if the id is absent from the layout; the message text names the field
    // and method for that failure.
    view = finder.findRequiredView(source, R.id.change_back, "field 'changeBack' and method 'onClick'");
    target.changeBack = finder.castView(view, R.id.change_back, "field 'changeBack'");
    // The debouncing listener drops repeated taps that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_phone_tv, "field 'changePhoneTv'");
    target.changePhoneTv = finder.castView(view, R.id.change_phone_tv, "field 'changePhoneTv'");
    view = finder.findRequiredView(source, R.id.change_getcode_bt, "field 'GetsmsBtn' and method 'onClick'");
    target.GetsmsBtn = finder.castView(view, R.id.change_getcode_bt, "field 'GetsmsBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_code_edt, "field 'changeCodeEdt'");
    target.changeCodeEdt = finder.castView(view, R.id.change_code_edt, "field 'changeCodeEdt'");
    view = finder.findRequiredView(source, R.id.change_comment_btn, "field 'changeCommentBtn' and method 'onClick'");
    target.changeCommentBtn = finder.castView(view, R.id.change_comment_btn, "field 'changeCommentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the references to views, so they are not reachable after
    // unbinding.
    target.changeBack = null;
    target.changePhoneTv = null;
    target.GetsmsBtn = null;
    target.changeCodeEdt = null;
    target.changeCommentBtn = null;
  }
}
