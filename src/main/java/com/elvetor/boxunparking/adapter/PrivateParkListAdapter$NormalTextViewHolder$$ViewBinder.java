/*
 * Connects the five view fields of a PrivateParkListAdapter row holder to its inflated layout, and
 * clears them. bind resolves each id on the source view, requiring it to exist, and casts it to
 * the field's type: two TextViews, two Buttons and one CardView. unbind nulls all five fields.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class PrivateParkListAdapter$NormalTextViewHolder$$ViewBinder<T extends PrivateParkListAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_private_park_name, "field 'tv_private_park_name'");
    target.tv_private_park_name = finder.castView(view, R.id.tv_private_park_name, "field 'tv_private_park_name'");
    view = finder.findRequiredView(source, R.id.tv_private_park_time, "field 'tv_private_park_time'");
    target.tv_private_park_time = finder.castView(view, R.id.tv_private_park_time, "field 'tv_private_park_time'");
    view = finder.findRequiredView(source, R.id.btn_park_reserve, "field 'btn_park_reserve'");
    target.btn_park_reserve = finder.castView(view, R.id.btn_park_reserve, "field 'btn_park_reserve'");
    // The GPS button must exist in the layout too, since a missing id stops binding with an error
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.btn_park_gps, "field 'btn_park_gps'");
    target.btn_park_gps = finder.castView(view, R.id.btn_park_gps, "field 'btn_park_gps'");
    // The cv_item card is stored in the field named recyclerView.
    view = finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cv_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_private_park_name = null;
    target.tv_private_park_time = null;
    target.btn_park_reserve = null;
    target.btn_park_gps = null;
    target.recyclerView = null;
  }
}
