/*
 * Binds the six views of one search result card to NormalTextViewHolder's fields: the park
 * picture, the name, address, remaining-spaces and charge texts, and the card itself, which is
 * stored in the field recyclerView. The holder's constructor triggers this bind, and unbind clears
 * the same six fields.
 */
package com.elvetor.boxunparking.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;

public class SearchParkAdapter$NormalTextViewHolder$$ViewBinder<T extends SearchParkAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View pictureView = (View) finder.findRequiredView(source, R.id.iv_park_picture, "field 'iv_park_picture'");
        target.iv_park_picture = (ImageView) finder.castView(pictureView, R.id.iv_park_picture, "field 'iv_park_picture'");
        View nameView = (View) finder.findRequiredView(source, R.id.tv_park_name, "field 'tv_park_name'");
        target.tv_park_name = (TextView) finder.castView(nameView, R.id.tv_park_name, "field 'tv_park_name'");
        View addressView = (View) finder.findRequiredView(source, R.id.tv_park_address, "field 'tv_park_address'");
        target.tv_park_address = (TextView) finder.castView(addressView, R.id.tv_park_address, "field 'tv_park_address'");
        View residueView = (View) finder.findRequiredView(source, R.id.tv_park_residue, "field 'tv_park_residue'");
        target.tv_park_residue = (TextView) finder.castView(residueView, R.id.tv_park_residue, "field 'tv_park_residue'");
        View chargeView = (View) finder.findRequiredView(source, R.id.tv_park_charge, "field 'tv_park_charge'");
        target.tv_park_charge = (TextView) finder.castView(chargeView, R.id.tv_park_charge, "field 'tv_park_charge'");
        // The view with ID cv_item fills the field named recyclerView. Its description uses that
        // field name, so a missing-view error reports 'recyclerView'.
        View cardView = (View) finder.findRequiredView(source, R.id.cv_item, "field 'recyclerView'");
        target.recyclerView = (CardView) finder.castView(cardView, R.id.cv_item, "field 'recyclerView'");
    }

    /**
     * Clears all six fields so the holder stops referring to its views.
     */
    @Override
    public void unbind(T target) {
        target.iv_park_picture = null;
        target.tv_park_name = null;
        target.tv_park_address = null;
        target.tv_park_residue = null;
        target.tv_park_charge = null;
        target.recyclerView = null;
    }
}
