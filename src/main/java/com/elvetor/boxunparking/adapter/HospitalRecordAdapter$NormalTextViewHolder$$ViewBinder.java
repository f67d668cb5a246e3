/*
 * Fills and clears the view fields of a HospitalRecordAdapter.NormalTextViewHolder. bind looks up
 * each view of a row by resource id through the ButterKnife Finder and casts it into the matching
 * holder field, and unbind sets the same four fields back to null. ButterKnife.bind(this, view) in
 * the holder's constructor reaches this binder, so the fields are set before the adapter writes
 * text into them.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class HospitalRecordAdapter$NormalTextViewHolder$$ViewBinder<T extends HospitalRecordAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_hospital_record_num, "field 'tv_hospital_record_num'");
    target.tv_hospital_record_num = finder.castView(view, R.id.tv_hospital_record_num, "field 'tv_hospital_record_num'");
    view = finder.findRequiredView(source, R.id.tv_hospital_record_name, "field 'tv_hospital_record_name'");
    target.tv_hospital_record_name = finder.castView(view, R.id.tv_hospital_record_name, "field 'tv_hospital_record_name'");
    view = finder.findRequiredView(source, R.id.tv_hospital_record_time, "field 'tv_hospital_record_time'");
    target.tv_hospital_record_time = finder.castView(view, R.id.tv_hospital_record_time, "field 'tv_hospital_record_time'");
    // The card view with id cv_item goes into the holder field named recyclerView, and its message
    // string names that field.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_hospital_record_num = null;
    target.tv_hospital_record_name = null;
    target.tv_hospital_record_time = null;
    target.recyclerView = null;
  }
}
