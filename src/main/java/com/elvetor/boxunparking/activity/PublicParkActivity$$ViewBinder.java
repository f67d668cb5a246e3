/*
 * Connects PublicParkActivity's @Bind fields and its onClick handler to its layout views.
 * ButterKnife.bind(this) in onCreate calls bind. bind looks up each id in source, casts the view
 * to the field type and assigns it. It also gives the back button, address view and submit button
 * a listener that forwards to onClick. ButterKnife.unbind(this) in onDestroy calls unbind, which
 * sets every field back to null.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

public class PublicParkActivity$$ViewBinder<T extends PublicParkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the description string in its message, when an id is absent.
    // activity_publicpark must therefore contain every id bound here, including cash_count_edt.
    view = finder.findRequiredView(source, R.id.pubpark_back, "field 'pubparkBack' and method 'onClick'");
    target.pubparkBack = finder.castView(view, R.id.pubpark_back, "field 'pubparkBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.public_parking_name_edt, "field 'publicParkingNameEdt'");
    target.publicParkingNameEdt = finder.castView(view, R.id.public_parking_name_edt, "field 'publicParkingNameEdt'");
    // The address field is bound as a TextView, and its click reaches onClick, which opens the
    // address picker.
    view = finder.findRequiredView(source, R.id.public_parking_address_edt, "field 'publicParkingAddressEdt' and method 'onClick'");
    target.publicParkingAddressEdt = finder.castView(view, R.id.public_parking_address_edt, "field 'publicParkingAddressEdt'");
    // Debouncing ignores clicks on any debounced view until a message posted by the first click
    // has run. onClick adds its own 1500 ms gate on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.public_parking_chewei_edt, "field 'publicParkingCheweiEdt'");
    target.publicParkingCheweiEdt = finder.castView(view, R.id.public_parking_chewei_edt, "field 'publicParkingCheweiEdt'");
    view = finder.findRequiredView(source, R.id.public_parking_contactname_edt, "field 'publicParkingContactnameEdt'");
    target.publicParkingContactnameEdt = finder.castView(view, R.id.public_parking_contactname_edt, "field 'publicParkingContactnameEdt'");
    view = finder.findRequiredView(source, R.id.public_parking_contactphone_edt, "field 'publicParkingContactphoneEdt'");
    target.publicParkingContactphoneEdt = finder.castView(view, R.id.public_parking_contactphone_edt, "field 'publicParkingContactphoneEdt'");
    view = finder.findRequiredView(source, R.id.public_parking_submit_btn, "field 'publicParkingSubmitBtn' and method 'onClick'");
    target.publicParkingSubmitBtn = finder.castView(view, R.id.public_parking_submit_btn, "field 'publicParkingSubmitBtn'");
    // The submit button forwards to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.parking_catory, "field 'parking_catory'");
    target.parking_catory = finder.castView(view, R.id.parking_catory, "field 'parking_catory'");
    // cashCount is bound like the other fields, though it is declared further down the activity.
    // It has no click handler.
    view = finder.findRequiredView(source, R.id.cash_count_edt, "field 'cashCount'");
    target.cashCount = finder.castView(view, R.id.cash_count_edt, "field 'cashCount'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The listeners set in bind stay on the views.
    target.pubparkBack = null;
    target.publicParkingNameEdt = null;
    target.publicParkingAddressEdt = null;
    target.publicParkingCheweiEdt = null;
    target.publicParkingContactnameEdt = null;
    target.publicParkingContactphoneEdt = null;
    target.publicParkingSubmitBtn = null;
    target.parking_catory = null;
    target.cashCount = null;
  }
}
