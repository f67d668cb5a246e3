/*
 * Connects each RegisterActivity field to the view with the same resource id in the layout, and
 * routes clicks on eight of those views to the activity's single onClick method. bind looks up all
 * fifteen views through the finder, casts each to its field's type and stores it, and adds a click
 * listener wherever a click handler is declared. unbind sets all fifteen fields back to null. The
 * fields are usable only after bind has run and until unbind runs.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.widget.TimeButton;

/**
 * T is bounded by RegisterActivity so that bind and unbind can write that activity's
 * package-private view fields directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each view is needed only until it
    // is cast and, where needed, given a listener.
    View view;
    // The description string goes into the error ButterKnife raises if the id is absent from the
    // source, so a layout that lacks this view fails here rather than with a null field later.
    view = finder.findRequiredView(source, R.id.register_back, "field 'register_back' and method 'onClick'");
    target.register_back = finder.castView(view, R.id.register_back, "field 'register_back'");
    // DebouncingOnClickListener drops a click that arrives before the previous ButterKnife click
    // has been dispatched, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners forward to the same target.onClick, which tells the views apart by
        // their ids.
        target.onClick(p0);
      }
    });
    // The title, the text inputs, the invite code field and the checkbox get no listener because
    // no click handler is declared for them.
    view = finder.findRequiredView(source, R.id.tv_register_title, "field 'tv_register_title'");
    target.tv_register_title = finder.castView(view, R.id.tv_register_title, "field 'tv_register_title'");
    view = finder.findRequiredView(source, R.id.et_register_phone_num, "field 'et_register_phone_num'");
    target.et_register_phone_num = finder.castView(view, R.id.et_register_phone_num, "field 'et_register_phone_num'");
    view = finder.findRequiredView(source, R.id.et_register_auth_code, "field 'et_register_auth_code'");
    target.et_register_auth_code = finder.castView(view, R.id.et_register_auth_code, "field 'et_register_auth_code'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'et_register_password'");
    target.et_register_password = finder.castView(view, R.id.et_register_password, "field 'et_register_password'");
    view = finder.findRequiredView(source, R.id.et_register_password_retry, "field 'et_register_password_retry'");
    target.et_register_password_retry = finder.castView(view, R.id.et_register_password_retry, "field 'et_register_password_retry'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_auth_code, "field 'tv_auth_code' and method 'onClick'");
    target.tv_auth_code = finder.castView(view, R.id.tv_auth_code, "field 'tv_auth_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_invisable, "field 'iv_password_invisable' and method 'onClick'");
    target.iv_password_invisable = finder.castView(view, R.id.iv_password_invisable, "field 'iv_password_invisable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_visable, "field 'iv_password_visable' and method 'onClick'");
    target.iv_password_visable = finder.castView(view, R.id.iv_password_visable, "field 'iv_password_visable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_retry_invisable, "field 'iv_password_retry_invisable' and method 'onClick'");
    target.iv_password_retry_invisable = finder.castView(view, R.id.iv_password_retry_invisable, "field 'iv_password_retry_invisable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_retry_visable, "field 'iv_password_retry_visable' and method 'onClick'");
    target.iv_password_retry_visable = finder.castView(view, R.id.iv_password_retry_visable, "field 'iv_password_retry_visable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'et_invite_code'");
    target.et_invite_code = finder.castView(view, R.id.et_invite_code, "field 'et_invite_code'");
    // castView returns the CheckBox type of the rb_protocol_check field, even though the field's
    // name suggests a radio button.
    view = finder.findRequiredView(source, R.id.rb_protocol_check, "field 'rb_protocol_check'");
    target.rb_protocol_check = finder.castView(view, R.id.rb_protocol_check, "field 'rb_protocol_check'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol' and method 'onClick'");
    target.tv_protocol = finder.castView(view, R.id.tv_protocol, "field 'tv_protocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After unbind, the activity must not touch these fields, because every one of them is null.
   */
  @Override
  public void unbind(T target) {
    target.register_back = null;
    target.tv_register_title = null;
    target.et_register_phone_num = null;
    target.et_register_auth_code = null;
    target.et_register_password = null;
    target.et_register_password_retry = null;
    target.btn_register = null;
    target.tv_auth_code = null;
    target.iv_password_invisable = null;
    target.iv_password_visable = null;
    target.iv_password_retry_invisable = null;
    target.iv_password_retry_visable = null;
    target.et_invite_code = null;
    target.rb_protocol_check = null;
    target.tv_protocol = null;
  }
}
