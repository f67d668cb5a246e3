/*
 * Wires the reset-password screen's views into the activity. bind looks up both password fields
 * and the submit button by id, failing if any is missing, and casts each into the target's fields.
 * It routes the button's clicks through ButterKnife's debouncing listener to target.onClick, while
 * unbind clears the three fields again.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_pwd_edt, "field 'resetPwdEdt'");
    target.resetPwdEdt = finder.castView(view, R.id.reset_pwd_edt, "field 'resetPwdEdt'");
    view = finder.findRequiredView(source, R.id.reset_re_pwd_edt, "field 'resetRePwdEdt'");
    target.resetRePwdEdt = finder.castView(view, R.id.reset_re_pwd_edt, "field 'resetRePwdEdt'");
    // The button is both stored in a field and given the click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.register_comment_btn, "field 'registerCommentBtn' and method 'onClick'");
    target.registerCommentBtn = finder.castView(view, R.id.register_comment_btn, "field 'registerCommentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.resetPwdEdt = null;
    target.resetRePwdEdt = null;
    target.registerCommentBtn = null;
  }
}
