/*
 * Connects QQThirdComplementedInfoActivity's fields to its layout for ButterKnife. bind finds each
 * required view by id, casts it to the field's type and stores it on target. The back image, the
 * submit text and the countdown button also get a debouncing listener that forwards to the single
 * onClick, which switches on the view id. unbind nulls every field.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.widget.TimeButton;

public class QQThirdComplementedInfoActivity$$ViewBinder<T extends QQThirdComplementedInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, which names both the
    // field and the method the view serves.
    view = (View) finder.findRequiredView(source, R.id.register_back, "field 'register_back' and method 'onClick'");
    target.register_back = (ImageView) finder.castView(view, R.id.register_back, "field 'register_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_register_phone_num, "field 'et_register_phone_num'");
    target.et_register_phone_num = (EditText) finder.castView(view, R.id.et_register_phone_num, "field 'et_register_phone_num'");
    view = (View) finder.findRequiredView(source, R.id.et_register_auth_code, "field 'et_register_auth_code'");
    target.et_register_auth_code = (EditText) finder.castView(view, R.id.et_register_auth_code, "field 'et_register_auth_code'");
    view = (View) finder.findRequiredView(source, R.id.btn_sumbit, "field 'btn_sumbit' and method 'onClick'");
    target.btn_sumbit = (TextView) finder.castView(view, R.id.btn_sumbit, "field 'btn_sumbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view is cast to TimeButton, so the layout element with this id must be of that type or
    // castView fails.
    view = (View) finder.findRequiredView(source, R.id.tv_auth_code, "field 'tv_auth_code' and method 'onClick'");
    target.tv_auth_code = (TimeButton) finder.castView(view, R.id.tv_auth_code, "field 'tv_auth_code'");
    // Taps reach onClick, which applies its own 1.5-second gap on top of this listener's
    // debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_invite_code, "field 'et_invite_code'");
    target.et_invite_code = (EditText) finder.castView(view, R.id.et_invite_code, "field 'et_invite_code'");
  }

  /**
   * Clearing the fields drops the references to the views once the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.register_back = null;
    target.et_register_phone_num = null;
    target.et_register_auth_code = null;
    target.btn_sumbit = null;
    target.tv_auth_code = null;
    target.et_invite_code = null;
  }
}
