/*
 * Connects ThirdComplementedInfoActivity's fields to the views in its layout and routes three of
 * those views' clicks into the activity's onClick. bind looks each id up in the inflated
 * hierarchy, so it has to run after setContentView. unbind clears the same fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class ThirdComplementedInfoActivity$$ViewBinder<T extends com.elvetor.boxunparking.activity.ThirdComplementedInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The description names the field and method for
    // that error.
    view = finder.findRequiredView(source, R.id.register_back, "field 'register_back' and method 'onClick'");
    target.register_back = finder.castView(view, R.id.register_back, "field 'register_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_register_phone_num, "field 'et_register_phone_num'");
    target.et_register_phone_num = finder.castView(view, R.id.et_register_phone_num, "field 'et_register_phone_num'");
    view = finder.findRequiredView(source, R.id.et_register_auth_code, "field 'et_register_auth_code'");
    target.et_register_auth_code = finder.castView(view, R.id.et_register_auth_code, "field 'et_register_auth_code'");
    view = finder.findRequiredView(source, R.id.btn_sumbit, "field 'btn_sumbit' and method 'onClick'");
    target.btn_sumbit = finder.castView(view, R.id.btn_sumbit, "field 'btn_sumbit'");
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
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'et_invite_code'");
    target.et_invite_code = finder.castView(view, R.id.et_invite_code, "field 'et_invite_code'");
  }

  @Override
  public void unbind(T target) {
    target.register_back = null;
    target.et_register_phone_num = null;
    target.et_register_auth_code = null;
    target.btn_sumbit = null;
    target.tv_auth_code = null;
    target.et_invite_code = null;
  }
}
