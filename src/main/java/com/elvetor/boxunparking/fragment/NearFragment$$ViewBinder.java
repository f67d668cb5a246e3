/*
 * Binds the six views of the nearby-parking fragment's layout into its fields and wires five of
 * them to the fragment's single onClick handler. bind runs when the fragment calls
 * ButterKnife.bind on its inflated view, and unbind clears the same fields when ButterKnife.unbind
 * is called.
 */
package com.elvetor.boxunparking.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.elvetor.boxunparking.R;

public class NearFragment$$ViewBinder<T extends com.elvetor.boxunparking.fragment.NearFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up, stored with a checked cast and then given its listener. A missing id
   * makes findRequiredView fail with the quoted field and method names in its message, so a layout
   * change shows up at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title' and method 'onClick'");
    target.ll_title = (LinearLayout) finder.castView(view, R.id.ll_title, "field 'll_title'");
    // The clickable views all share this pattern: a debouncing listener forwards the clicked view
    // to target.onClick, which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_map_location, "field 'll_map_location' and method 'onClick'");
    target.ll_map_location = (LinearLayout) finder.castView(view, R.id.ll_map_location, "field 'll_map_location'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_map_big, "field 'll_map_big' and method 'onClick'");
    target.ll_map_big = (LinearLayout) finder.castView(view, R.id.ll_map_big, "field 'll_map_big'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_map_small, "field 'll_map_small' and method 'onClick'");
    target.ll_map_small = (LinearLayout) finder.castView(view, R.id.ll_map_small, "field 'll_map_small'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The map view is only bound, with no click listener; taps on it reach the map listeners that
    // NearFragment.init registers.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (TextureMapView) finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.ll_bottom_park, "field 'll_bottom_park' and method 'onClick'");
    target.ll_bottom_park = (CardView) finder.castView(view, R.id.ll_bottom_park, "field 'll_bottom_park'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that bind set, so the fragment keeps no references to its destroyed views.
   */
  @Override public void unbind(T target) {
    target.ll_title = null;
    target.ll_map_location = null;
    target.ll_map_big = null;
    target.ll_map_small = null;
    target.map = null;
    target.ll_bottom_park = null;
  }
}
