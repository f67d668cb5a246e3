/*
 * Connects an InquireFragment's view fields to the views of an inflated layout and later detaches
 * them. bind looks up each id in source through the Finder, casts the view to the field's declared
 * type and stores it on target. For five of those views it also installs a click listener that
 * forwards to target.onClick, so all five clicks reach one method that branches on the view id.
 * unbind clears each of the 21 fields that bind set, so it belongs after bind, once the views are
 * no longer wanted.
 */
package com.elvetor.boxunparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.TextureMapView;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.ParkScollView;

/**
 * The type parameter lets this binder fill any InquireFragment subclass, because it only touches
 * fields declared on InquireFragment.
 */
public class InquireFragment$$ViewBinder<T extends InquireFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view of the inflated layout. findRequiredView throws when an id is missing
   * from that layout instead of returning null, so a layout change that drops one of these ids
   * fails here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and any bound method. It only appears in the error message
    // raised when the view is missing or has the wrong type.
    view = finder.<View>findRequiredView(source, R.id.locate_city, "field 'locateCity'");
    // castView turns the found View into the field's declared type, here a TextView. If the layout
    // holds a view of another class, the bind fails with the same description.
    target.locateCity = finder.castView(view, R.id.locate_city, "field 'locateCity'");
    view = finder.<View>findRequiredView(source, R.id.location_icon, "field 'locationIcon' and method 'onClick'");
    target.locationIcon = finder.castView(view, R.id.location_icon, "field 'locationIcon'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick once. InquireFragment.onClick adds its own
    // one-second gate on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is final so the anonymous listener can capture it. Passing the clicked view
        // through lets onClick switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.<View>findRequiredView(source, R.id.location_bt, "field 'locationBt' and method 'onClick'");
    target.locationBt = finder.castView(view, R.id.location_bt, "field 'locationBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // root_view gets no click handler. The fragment uses it as the anchor for its permission
    // Snackbars.
    view = finder.<View>findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.<View>findRequiredView(source, R.id.chepai_bind_ll, "field 'chepai_bind_ll' and method 'onClick'");
    target.chepai_bind_ll = finder.castView(view, R.id.chepai_bind_ll, "field 'chepai_bind_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.search_location_edt, "field 'searchLocationEdt' and method 'onClick'");
    target.searchLocationEdt = finder.castView(view, R.id.search_location_edt, "field 'searchLocationEdt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.bottom_400_icon, "field 'bottom400Icon'");
    target.bottom400Icon = finder.castView(view, R.id.bottom_400_icon, "field 'bottom400Icon'");
    view = finder.<View>findRequiredView(source, R.id.bottom_parking_name, "field 'bottomParkingName'");
    target.bottomParkingName = finder.castView(view, R.id.bottom_parking_name, "field 'bottomParkingName'");
    view = finder.<View>findRequiredView(source, R.id.bottom_parking_address, "field 'bottomParkingAddress'");
    target.bottomParkingAddress = finder.castView(view, R.id.bottom_parking_address, "field 'bottomParkingAddress'");
    view = finder.<View>findRequiredView(source, R.id.bottom_yuding_ll, "field 'bottomYudingLl'");
    target.bottomYudingLl = finder.castView(view, R.id.bottom_yuding_ll, "field 'bottomYudingLl'");
    view = finder.<View>findRequiredView(source, R.id.bottom_navigation_ll, "field 'bottomNavigationLl'");
    target.bottomNavigationLl = finder.castView(view, R.id.bottom_navigation_ll, "field 'bottomNavigationLl'");
    view = finder.<View>findRequiredView(source, R.id.bottom_collect_ll, "field 'bottomCollectLl'");
    target.bottomCollectLl = finder.castView(view, R.id.bottom_collect_ll, "field 'bottomCollectLl'");
    view = finder.<View>findRequiredView(source, R.id.shoufei, "field 'shoufei'");
    target.shoufei = finder.castView(view, R.id.shoufei, "field 'shoufei'");
    view = finder.<View>findRequiredView(source, R.id.bottom_toll_tv, "field 'bottomTollTv'");
    target.bottomTollTv = finder.castView(view, R.id.bottom_toll_tv, "field 'bottomTollTv'");
    // Binding goes by the resource id, not by the field name, so mRecyclerView is filled from
    // home_recycler_view.
    view = finder.<View>findRequiredView(source, R.id.home_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.home_recycler_view, "field 'mRecyclerView'");
    view = finder.<View>findRequiredView(source, R.id.choose_licese_ll, "field 'chooselicese'");
    target.chooselicese = finder.castView(view, R.id.choose_licese_ll, "field 'chooselicese'");
    view = finder.<View>findRequiredView(source, R.id.bottom_view, "field 'mBootomView'");
    target.mBootomView = finder.castView(view, R.id.bottom_view, "field 'mBootomView'");
    view = finder.<View>findRequiredView(source, R.id.ll_search_location, "field 'll_search_location' and method 'onClick'");
    target.ll_search_location = finder.castView(view, R.id.ll_search_location, "field 'll_search_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.ps_bottom_view, "field 'ps_bottom_view'");
    target.ps_bottom_view = finder.castView(view, R.id.ps_bottom_view, "field 'ps_bottom_view'");
    view = finder.<View>findRequiredView(source, R.id.lv_location_near_content, "field 'lv_location_near_content'");
    target.lv_location_near_content = finder.castView(view, R.id.lv_location_near_content, "field 'lv_location_near_content'");
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.locateCity = null;
    target.locationIcon = null;
    target.map = null;
    target.locationBt = null;
    target.root_view = null;
    target.chepai_bind_ll = null;
    target.searchLocationEdt = null;
    target.bottom400Icon = null;
    target.bottomParkingName = null;
    target.bottomParkingAddress = null;
    target.bottomYudingLl = null;
    target.bottomNavigationLl = null;
    target.bottomCollectLl = null;
    target.shoufei = null;
    target.bottomTollTv = null;
    target.mRecyclerView = null;
    target.chooselicese = null;
    target.mBootomView = null;
    target.ll_search_location = null;
    target.ps_bottom_view = null;
    target.lv_location_near_content = null;
  }
}
