/*
 * Connects LoginActivity's layout views to its fields and sends their clicks to its onClick
 * method. bind looks up each view by id in the source and casts it to the field's type. Eight of
 * the views also get a click listener that forwards to target.onClick, so one method handles every
 * tap on the screen. unbind reverses the field assignments.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same finder/source pair serves every lookup, and `view` is reused as scratch for each one.
   * A view must be in the layout before its listener can be set, which is why each lookup comes
   * before its listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the inflated
    // layout. Every view here is therefore mandatory, and removing one from the layout breaks
    // binding for the whole screen.
    view = finder.findRequiredView(source, R.id.login_back, "field 'login_back' and method 'onClick'");
    target.login_back = finder.castView(view, R.id.login_back, "field 'login_back'");
    // DebouncingOnClickListener calls doClick, which passes the tapped view to onClick. There the
    // id decides the action. The same pattern repeats for each clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two text fields are only assigned, with no listener. onClick reads their text.
    view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
    target.et_username = finder.castView(view, R.id.et_username, "field 'et_username'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'onClick'");
    target.tv_forget_password = finder.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq_login, "field 'll_qq_login' and method 'onClick'");
    target.ll_qq_login = finder.castView(view, R.id.ll_qq_login, "field 'll_qq_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat_login, "field 'll_wechat_login' and method 'onClick'");
    target.ll_wechat_login = finder.castView(view, R.id.ll_wechat_login, "field 'll_wechat_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_invisable, "field 'iv_password_invisable' and method 'onClick'");
    target.iv_password_invisable = finder.castView(view, R.id.iv_password_invisable, "field 'iv_password_invisable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_visable, "field 'iv_password_visable' and method 'onClick'");
    target.iv_password_visable = finder.castView(view, R.id.iv_password_visable, "field 'iv_password_visable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_line is bound only so LoginActivity can hide it when WeChat is not installed.
    view = finder.findRequiredView(source, R.id.ll_line, "field 'll_line'");
    target.ll_line = finder.castView(view, R.id.ll_line, "field 'll_line'");
  }

  /**
   * All eleven fields set in bind are cleared here. Listeners already set on the views are left in
   * place.
   */
  @Override public void unbind(T target) {
    target.login_back = null;
    target.et_username = null;
    target.et_password = null;
    target.btn_login = null;
    target.tv_register = null;
    target.tv_forget_password = null;
    target.ll_qq_login = null;
    target.ll_wechat_login = null;
    target.iv_password_invisable = null;
    target.iv_password_visable = null;
    target.ll_line = null;
  }
}
