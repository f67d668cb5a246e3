/*
 * Butter Knife binder for AddLiceseActivity. bind finds each required view by id and stores the
 * back image, the seven input boxes and the boxes container in the activity's fields. It attaches
 * a debouncing listener to the back image, each box and the confirm view, and every listener
 * forwards to the activity's single onClick. findRequiredView fails with the quoted field or
 * method description when an id is missing from the layout. unbind clears the stored fields but
 * leaves the listeners in place.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddLiceseActivity$$ViewBinder<T extends AddLiceseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup, so each listener is set right after its
   * own find and before the variable is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addlicese_back, "field 'addliceseBack' and method 'onClick'");
    target.addliceseBack = finder.castView(view, R.id.addlicese_back, "field 'addliceseBack'");
    // Clicks pass through DebouncingOnClickListener and then through the activity's own 1.5 s
    // check, so two layers of filtering apply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Each box is both stored and given a listener, so a tap reaches the onClick case that moves
    // the keyboard to that box.
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox1, "field 'inputbox1' and method 'onClick'");
    target.inputbox1 = finder.castView(view, R.id.et_car_license_inputbox1, "field 'inputbox1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox2, "field 'inputbox2' and method 'onClick'");
    target.inputbox2 = finder.castView(view, R.id.et_car_license_inputbox2, "field 'inputbox2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox3, "field 'inputbox3' and method 'onClick'");
    target.inputbox3 = finder.castView(view, R.id.et_car_license_inputbox3, "field 'inputbox3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox4, "field 'inputbox4' and method 'onClick'");
    target.inputbox4 = finder.castView(view, R.id.et_car_license_inputbox4, "field 'inputbox4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox5, "field 'inputbox5' and method 'onClick'");
    target.inputbox5 = finder.castView(view, R.id.et_car_license_inputbox5, "field 'inputbox5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox6, "field 'inputbox6' and method 'onClick'");
    target.inputbox6 = finder.castView(view, R.id.et_car_license_inputbox6, "field 'inputbox6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_license_inputbox7, "field 'inputbox7' and method 'onClick'");
    target.inputbox7 = finder.castView(view, R.id.et_car_license_inputbox7, "field 'inputbox7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The container gets no listener; it is stored so the activity can change its visibility on
    // create and on confirm.
    view = finder.findRequiredView(source, R.id.ll_car_license_inputbox_content, "field 'boxesContainer'");
    target.boxesContainer = finder.castView(view, R.id.ll_car_license_inputbox_content, "field 'boxesContainer'");
    // The confirm view has no matching field in the activity, so only its listener is attached and
    // unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.input_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled. The listeners set in bind stay on the views and still hold the
   * captured target.
   */
  @Override public void unbind(T target) {
    target.addliceseBack = null;
    target.inputbox1 = null;
    target.inputbox2 = null;
    target.inputbox3 = null;
    target.inputbox4 = null;
    target.inputbox5 = null;
    target.inputbox6 = null;
    target.inputbox7 = null;
    target.boxesContainer = null;
  }
}
