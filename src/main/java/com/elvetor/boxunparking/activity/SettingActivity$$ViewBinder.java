/*
 * Connects SettingActivity to its layout. bind stores the phone TextView and the ToggleButton in
 * the target's fields, and attaches a click listener to the toggle and to the back, password,
 * logout and about views, each forwarding to target.onClick. Views bound only for clicks are not
 * kept in fields, so unbind nulls just the two stored ones.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The phone view is required but gets no listener; onCreate writes the stored phone into it.
    View view = (View) finder.findRequiredView(source, R.id.setting_phone_tv, "field 'settingPhoneTv'");
    target.settingPhoneTv = (TextView) finder.castView(view, R.id.setting_phone_tv, "field 'settingPhoneTv'");
    // The toggle is both stored and clickable, because onClick reads its checked state from the
    // field after the click.
    View view1 = (View) finder.findRequiredView(source, R.id.mTogBtn, "field 'TogBtn' and method 'onClick'");
    target.TogBtn = (ToggleButton) finder.castView(view1, R.id.mTogBtn, "field 'TogBtn'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id makes findRequiredView fail with the method name in the message, so all of
    // these ids must exist in activity_setting.
    View view2 = (View) finder.findRequiredView(source, R.id.top_back, "method 'onClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view3 = (View) finder.findRequiredView(source, R.id.setting_change_pwd_rl, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view4 = (View) finder.findRequiredView(source, R.id.setting_pay_pwd_rl, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view5 = (View) finder.findRequiredView(source, R.id.setting_logout_rl, "method 'onClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view6 = (View) finder.findRequiredView(source, R.id.settings_about_link, "method 'onClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.settingPhoneTv = null;
    target.TogBtn = null;
  }
}
