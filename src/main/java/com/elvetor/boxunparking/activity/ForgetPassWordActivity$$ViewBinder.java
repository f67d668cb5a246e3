/*
 * Wires ForgetPassWordActivity to its layout. bind looks up each view by id and casts it into the
 * matching field. For the back, SMS and submit views it also installs a listener that passes the
 * tapped view to target.onClick. unbind clears the five fields, but the click listeners stay on
 * the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.widget.TimeButton;

public class ForgetPassWordActivity$$ViewBinder<T extends ForgetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup; each description string names the field and
    // method in the error raised if that id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.license_back, "field 'licenseBack' and method 'onClick'");
    target.licenseBack = finder.castView(view, R.id.license_back, "field 'licenseBack'");
    // ButterKnife's debouncing listener filters taps before the activity's own 1500 ms check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_phone_tv, "field 'forgetPhoneTv'");
    target.forgetPhoneTv = finder.castView(view, R.id.forget_phone_tv, "field 'forgetPhoneTv'");
    view = finder.findRequiredView(source, R.id.sms_forget_getcode_bt, "field 'GetsmsBtn' and method 'onClick'");
    target.GetsmsBtn = finder.castView(view, R.id.sms_forget_getcode_bt, "field 'GetsmsBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_ensurecode_edt, "field 'forgetEnsurecodeEdt'");
    target.forgetEnsurecodeEdt = finder.castView(view, R.id.forget_ensurecode_edt, "field 'forgetEnsurecodeEdt'");
    view = finder.findRequiredView(source, R.id.forget_comment_btn, "field 'forgetCommentBtn' and method 'onClick'");
    target.forgetCommentBtn = finder.castView(view, R.id.forget_comment_btn, "field 'forgetCommentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this runs, any use of these fields by the activity sees null.
   */
  @Override public void unbind(T target) {
    target.licenseBack = null;
    target.forgetPhoneTv = null;
    target.GetsmsBtn = null;
    target.forgetEnsurecodeEdt = null;
    target.forgetCommentBtn = null;
  }
}
