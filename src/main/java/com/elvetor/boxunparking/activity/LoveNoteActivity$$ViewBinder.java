/*
 * Connects LoveNoteActivity's views to its fields and clicks to its one onClick method. bind looks
 * up each required view by id, stores the input field and the keyboard view on the target, and
 * gives every clickable view a debouncing listener that passes the view to onClick. unbind clears
 * only the two fields.
 */
package com.elvetor.boxunparking.activity;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class LoveNoteActivity$$ViewBinder<T extends LoveNoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view fills the input field and receives a click listener, so tapping the plate
    // field opens the keyboard through onClick.
    view = (View) finder.findRequiredView(source, R.id.car_number_input, "field 'input' and method 'onClick'");
    target.input = (EditText) finder.castView(view, R.id.car_number_input, "field 'input'");
    // Debouncing drops a second tap that arrives right after the first, so fast double taps do not
    // start two server checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'");
    target.keyboardView = (KeyboardView) finder.castView(view, R.id.keyboard_view, "field 'keyboardView'");
    view = (View) finder.findRequiredView(source, R.id.top_back_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.input_box, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.notice_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.msg_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views and still hold a
    // reference to the target.
    target.input = null;
    target.keyboardView = null;
  }
}
