/*
 * Connects MyReserveActivity's @Bind fields and its @OnClick handler to the inflated layout. bind
 * looks up each required view in source through the Finder, casts it into the matching field, and
 * for the eight clickable ids attaches a DebouncingOnClickListener that forwards to
 * target.onClick. unbind sets every field back to null so the activity no longer holds the views.
 * bind has to run before any field is read, and ButterKnife.bind(this) in onCreate starts it.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * Declared for any T extending MyReserveActivity, so a subclass is bound through the same field
 * assignments.
 */
public class MyReserveActivity$$ViewBinder<T extends MyReserveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is stored into a field or given a listener
    // before the next lookup replaces it.
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every bound id must exist in activity_reserve.
    view = finder.findRequiredView(source, R.id.reserve_back, "field 'reserve_back' and method 'onClick'");
    target.reserve_back = finder.castView(view, R.id.reserve_back, "field 'reserve_back'");
    // The library's click debouncing runs ahead of the 1000 ms window that onClick applies on its
    // own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onClick, which switches on the clicked view's
        // id.
        target.onClick(p0);
      }
    });
    // The public tab label gets both a field, for recoloring, and a click listener, for switching
    // tabs.
    view = finder.findRequiredView(source, R.id.tv_public, "field 'tv_public' and method 'onClick'");
    target.tv_public = finder.castView(view, R.id.tv_public, "field 'tv_public'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The private tab label is wired the same way as the public one.
    view = finder.findRequiredView(source, R.id.tv_private, "field 'tv_private' and method 'onClick'");
    target.tv_private = finder.castView(view, R.id.tv_private, "field 'tv_private'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are only looked up and cast into their fields.
    view = finder.findRequiredView(source, R.id.ll_public_tag, "field 'll_public_tag'");
    target.ll_public_tag = finder.castView(view, R.id.ll_public_tag, "field 'll_public_tag'");
    view = finder.findRequiredView(source, R.id.ll_private_tag, "field 'll_private_tag'");
    target.ll_private_tag = finder.castView(view, R.id.ll_private_tag, "field 'll_private_tag'");
    view = finder.findRequiredView(source, R.id.ll_reserve_public_park, "field 'll_reserve_public_park'");
    target.ll_reserve_public_park = finder.castView(view, R.id.ll_reserve_public_park, "field 'll_reserve_public_park'");
    view = finder.findRequiredView(source, R.id.tv_public_reserve_time, "field 'tv_public_reserve_time'");
    target.tv_public_reserve_time = finder.castView(view, R.id.tv_public_reserve_time, "field 'tv_public_reserve_time'");
    view = finder.findRequiredView(source, R.id.tv_public_car_number, "field 'tv_public_car_number'");
    target.tv_public_car_number = finder.castView(view, R.id.tv_public_car_number, "field 'tv_public_car_number'");
    view = finder.findRequiredView(source, R.id.tv_public_tip, "field 'tv_public_tip'");
    target.tv_public_tip = finder.castView(view, R.id.tv_public_tip, "field 'tv_public_tip'");
    view = finder.findRequiredView(source, R.id.iv_public_park_image, "field 'iv_public_park_image'");
    target.iv_public_park_image = finder.castView(view, R.id.iv_public_park_image, "field 'iv_public_park_image'");
    view = finder.findRequiredView(source, R.id.tv_public_park_name, "field 'tv_public_park_name'");
    target.tv_public_park_name = finder.castView(view, R.id.tv_public_park_name, "field 'tv_public_park_name'");
    view = finder.findRequiredView(source, R.id.tv_public_park_share, "field 'tv_public_park_share'");
    target.tv_public_park_share = finder.castView(view, R.id.tv_public_park_share, "field 'tv_public_park_share'");
    view = finder.findRequiredView(source, R.id.tv_public_park_price, "field 'tv_public_park_price'");
    target.tv_public_park_price = finder.castView(view, R.id.tv_public_park_price, "field 'tv_public_park_price'");
    // The public cancel button's click reaches onClick, which opens the confirm dialog.
    view = finder.findRequiredView(source, R.id.tv_public_park_cancle, "field 'tv_public_park_cancle' and method 'onClick'");
    target.tv_public_park_cancle = finder.castView(view, R.id.tv_public_park_cancle, "field 'tv_public_park_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The public navigation button's click reaches onClick, which reads publiclnglat and the
    // current fix.
    view = finder.findRequiredView(source, R.id.tv_public_park_navigation, "field 'tv_public_park_navigation' and method 'onClick'");
    target.tv_public_park_navigation = finder.castView(view, R.id.tv_public_park_navigation, "field 'tv_public_park_navigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The private panel and its text views are field-only, filled by the private load callback.
    view = finder.findRequiredView(source, R.id.ll_reserve_private_park, "field 'll_reserve_private_park'");
    target.ll_reserve_private_park = finder.castView(view, R.id.ll_reserve_private_park, "field 'll_reserve_private_park'");
    view = finder.findRequiredView(source, R.id.tv_private_reserve_time, "field 'tv_private_reserve_time'");
    target.tv_private_reserve_time = finder.castView(view, R.id.tv_private_reserve_time, "field 'tv_private_reserve_time'");
    view = finder.findRequiredView(source, R.id.tv_private_car_number, "field 'tv_private_car_number'");
    target.tv_private_car_number = finder.castView(view, R.id.tv_private_car_number, "field 'tv_private_car_number'");
    view = finder.findRequiredView(source, R.id.tv_private_tip, "field 'tv_private_tip'");
    target.tv_private_tip = finder.castView(view, R.id.tv_private_tip, "field 'tv_private_tip'");
    view = finder.findRequiredView(source, R.id.iv_private_park_image, "field 'iv_private_park_image'");
    target.iv_private_park_image = finder.castView(view, R.id.iv_private_park_image, "field 'iv_private_park_image'");
    view = finder.findRequiredView(source, R.id.tv_private_park_name, "field 'tv_private_park_name'");
    target.tv_private_park_name = finder.castView(view, R.id.tv_private_park_name, "field 'tv_private_park_name'");
    view = finder.findRequiredView(source, R.id.tv_private_park_share, "field 'tv_private_park_share'");
    target.tv_private_park_share = finder.castView(view, R.id.tv_private_park_share, "field 'tv_private_park_share'");
    view = finder.findRequiredView(source, R.id.tv_private_park_place, "field 'tv_private_park_place'");
    target.tv_private_park_place = finder.castView(view, R.id.tv_private_park_place, "field 'tv_private_park_place'");
    view = finder.findRequiredView(source, R.id.tv_private_park_share_time, "field 'tv_private_park_share_time'");
    target.tv_private_park_share_time = finder.castView(view, R.id.tv_private_park_share_time, "field 'tv_private_park_share_time'");
    view = finder.findRequiredView(source, R.id.tv_private_park_price, "field 'tv_private_park_price'");
    target.tv_private_park_price = finder.castView(view, R.id.tv_private_park_price, "field 'tv_private_park_price'");
    // The private cancel button opens the same confirm dialog as the public one; the dialog tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_private_park_cancle, "field 'tv_private_park_cancle' and method 'onClick'");
    target.tv_private_park_cancle = finder.castView(view, R.id.tv_private_park_cancle, "field 'tv_private_park_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lock button's click starts LockActivity with the stored lock code.
    view = finder.findRequiredView(source, R.id.tv_private_park_lock, "field 'tv_private_park_lock' and method 'onClick'");
    target.tv_private_park_lock = finder.castView(view, R.id.tv_private_park_lock, "field 'tv_private_park_lock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The private navigation button's click reads privatelnglat in onClick.
    view = finder.findRequiredView(source, R.id.tv_private_park_navigation, "field 'tv_private_park_navigation' and method 'onClick'");
    target.tv_private_park_navigation = finder.castView(view, R.id.tv_private_park_navigation, "field 'tv_private_park_navigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shared empty-state view is bound last and has no click handler.
    view = finder.findRequiredView(source, R.id.ll_no_reserve, "field 'll_no_reserve'");
    target.ll_no_reserve = finder.castView(view, R.id.ll_no_reserve, "field 'll_no_reserve'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    // Every field set in bind is set back to null here, in the same order, so a field added to
    // bind needs a matching line here.
    target.reserve_back = null;
    target.tv_public = null;
    target.tv_private = null;
    target.ll_public_tag = null;
    target.ll_private_tag = null;
    target.ll_reserve_public_park = null;
    target.tv_public_reserve_time = null;
    target.tv_public_car_number = null;
    target.tv_public_tip = null;
    target.iv_public_park_image = null;
    target.tv_public_park_name = null;
    target.tv_public_park_share = null;
    target.tv_public_park_price = null;
    target.tv_public_park_cancle = null;
    target.tv_public_park_navigation = null;
    target.ll_reserve_private_park = null;
    target.tv_private_reserve_time = null;
    target.tv_private_car_number = null;
    target.tv_private_tip = null;
    target.iv_private_park_image = null;
    target.tv_private_park_name = null;
    target.tv_private_park_share = null;
    target.tv_private_park_place = null;
    target.tv_private_park_share_time = null;
    target.tv_private_park_price = null;
    target.tv_private_park_cancle = null;
    target.tv_private_park_lock = null;
    target.tv_private_park_navigation = null;
    target.ll_no_reserve = null;
  }
}
