/*
 * Connects PrivateParkActivity's annotated fields to views found in the source and attaches click
 * listeners that forward to target.onClick. bind looks up each id as a required view, casts it to
 * the field's type, and gives a debouncing listener to every id listed in the activity's OnClick
 * annotation. unbind sets every field back to null. The description strings passed with each
 * lookup name the field and method, and ButterKnife puts them in its error message when a view is
 * missing or has the wrong type.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PrivateParkActivity$$ViewBinder<T extends PrivateParkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in source, or findRequiredView throws and the activity cannot finish
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup, because each view is needed only long enough
    // to cast it and attach its listener.
    View view;
    view = finder.findRequiredView(source, R.id.privatepark_back, "field 'privateparkBack' and method 'onClick'");
    target.privateparkBack = finder.castView(view, R.id.privatepark_back, "field 'privateparkBack'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.private_parking_name, "field 'privateParkingName' and method 'onClick'");
    target.privateParkingName = finder.castView(view, R.id.private_parking_name, "field 'privateParkingName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The address field gets no listener because its id is not in the OnClick list.
    view = finder.findRequiredView(source, R.id.private_parking_address, "field 'privateParkingAddress'");
    target.privateParkingAddress = finder.castView(view, R.id.private_parking_address, "field 'privateParkingAddress'");
    view = finder.findRequiredView(source, R.id.private_parking_yes_rl, "field 'privateParkingYesRl' and method 'onClick'");
    target.privateParkingYesRl = finder.castView(view, R.id.private_parking_yes_rl, "field 'privateParkingYesRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.private_parking_lock_pin, "field 'private_parking_lock_pin'");
    target.private_parking_lock_pin = finder.castView(view, R.id.private_parking_lock_pin, "field 'private_parking_lock_pin'");
    view = finder.findRequiredView(source, R.id.private_parking_contact_name, "field 'privateParkingContactName'");
    target.privateParkingContactName = finder.castView(view, R.id.private_parking_contact_name, "field 'privateParkingContactName'");
    view = finder.findRequiredView(source, R.id.private_parking_contact_phone, "field 'privateParkingContactPhone'");
    target.privateParkingContactPhone = finder.castView(view, R.id.private_parking_contact_phone, "field 'privateParkingContactPhone'");
    view = finder.findRequiredView(source, R.id.private_parking_submit, "field 'privateParkingSubmit' and method 'onClick'");
    target.privateParkingSubmit = finder.castView(view, R.id.private_parking_submit, "field 'privateParkingSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // yes_tv is only bound here; the yes/no dialog opens from private_parking_yes_rl, which
    // carries the listener.
    view = finder.findRequiredView(source, R.id.yesorno_tv, "field 'yes_tv'");
    target.yes_tv = finder.castView(view, R.id.yesorno_tv, "field 'yes_tv'");
    // The link view forwards to onClick like the other clickable views, and the switch there
    // decides what, if anything, happens.
    view = finder.findRequiredView(source, R.id.tv_boxun_link, "field 'tv_boxun_link' and method 'onClick'");
    target.tv_boxun_link = finder.castView(view, R.id.tv_boxun_link, "field 'tv_boxun_link'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only clears the fields; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.privateparkBack = null;
    target.privateParkingName = null;
    target.privateParkingAddress = null;
    target.privateParkingYesRl = null;
    target.private_parking_lock_pin = null;
    target.privateParkingContactName = null;
    target.privateParkingContactPhone = null;
    target.privateParkingSubmit = null;
    target.yes_tv = null;
    target.tv_boxun_link = null;
  }
}
