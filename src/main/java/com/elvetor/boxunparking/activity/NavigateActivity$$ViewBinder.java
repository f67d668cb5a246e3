/*
 * Binds NavigateActivity's phone and password inputs, its register and login buttons and its
 * forgot-password text to views found in the given source. Taps on the three tappable views all go
 * to the activity's single onClick. bind must run before any of these fields is read, and unbind
 * clears them again so the activity stops holding the views.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class NavigateActivity$$ViewBinder<T extends NavigateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted description names the field in the error raised when the view is missing or
        // is not of the expected type, so a layout without one of these IDs fails here instead of
        // leaving a null field.
        View phoneView = (View) finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'");
        target.phoneEdt = (EditText) finder.castView(phoneView, R.id.phone_edt, "field 'phoneEdt'");
        View pwdView = (View) finder.findRequiredView(source, R.id.pwd_edt, "field 'pwdEdt'");
        target.pwdEdt = (EditText) finder.castView(pwdView, R.id.pwd_edt, "field 'pwdEdt'");
        View registerView = (View) finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
        target.registerBtn = (Button) finder.castView(registerView, R.id.register_btn, "field 'registerBtn'");
        // Taps go through ButterKnife's debouncing listener, which filters rapid repeat taps
        // before they reach onClick; onClick adds its own 1.5-second gap on top of that.
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View loginView = (View) finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = (Button) finder.castView(loginView, R.id.login_btn, "field 'loginBtn'");
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View forgetView = (View) finder.findRequiredView(source, R.id.forget_pwd_tv, "field 'forgetPwdTv' and method 'onClick'");
        target.forgetPwdTv = (TextView) finder.castView(forgetView, R.id.forget_pwd_tv, "field 'forgetPwdTv'");
        forgetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Nulls every field that bind set; the activity must not touch them again until it is bound
     * again.
     */
    @Override
    public void unbind(T target) {
        target.phoneEdt = null;
        target.pwdEdt = null;
        target.registerBtn = null;
        target.loginBtn = null;
        target.forgetPwdTv = null;
    }
}
