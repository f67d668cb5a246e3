/*
 * Connects SetUserNameActivity to its layout. bind finds the back image, the name field and the
 * submit button by id, stores them in the target's fields, and routes clicks on back and submit to
 * target.onClick, which switches on the view id. unbind nulls the three fields.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class SetUserNameActivity$$ViewBinder<T extends SetUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView fail, with the field and method named in the message.
    View view = (View) finder.findRequiredView(source, R.id.username_back,
        "field 'usernameBack' and method 'onClick'");
    target.usernameBack = (ImageView) finder.castView(view, R.id.username_back, "field 'usernameBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field gets no click listener; onClick reads its text when submit is tapped.
    View view1 = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (EditText) finder.castView(view1, R.id.username, "field 'username'");
    View view2 = (View) finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = (Button) finder.castView(view2, R.id.submit, "field 'submit'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.usernameBack = null;
    target.username = null;
    target.submit = null;
  }
}
