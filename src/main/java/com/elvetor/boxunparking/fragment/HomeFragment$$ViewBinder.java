/*
 * Wires a HomeFragment to its inflated layout. bind looks up each view by id, casts it to the
 * field's type and stores it on the target. It then attaches click listeners to six views that all
 * forward to target.onClick, which branches on the view id. unbind clears only the five view
 * fields, so the listeners stay attached to the views.
 */
package com.elvetor.boxunparking.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.view.ViewPagerIntroduction;

// Generated code from Butter Knife. Do not modify!
public class HomeFragment$$ViewBinder<T extends com.elvetor.boxunparking.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source, and the quoted text names the field
   * or method in that error. The layout must therefore contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_box, "field 'bannerBox'");
    target.bannerBox = (RelativeLayout) finder.castView(view, R.id.banner_box, "field 'bannerBox'");
    view = finder.findRequiredView(source, R.id.top_viewpager, "field 'bannerPage'");
    target.bannerPage = (ViewPager) finder.castView(view, R.id.top_viewpager, "field 'bannerPage'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'introduction'");
    target.introduction = (ViewPagerIntroduction) finder.castView(view, R.id.indicator, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.tv_bind_link_view, "field 'linkView'");
    target.linkView = (TextView) finder.castView(view, R.id.tv_bind_link_view, "field 'linkView'");
    view = finder.findRequiredView(source, R.id.tv_bind_link_view_tips, "field 'linkTipView'");
    target.linkTipView = (TextView) finder.castView(view, R.id.tv_bind_link_view_tips, "field 'linkTipView'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a rapid
    // double tap opens one screen rather than two.
    view = finder.findRequiredView(source, R.id.bind_link_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.note_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_park_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the fragment outlive its view without holding on to it; the fragment
   * must not use these fields after this call.
   */
  @Override public void unbind(T target) {
    target.bannerBox = null;
    target.bannerPage = null;
    target.introduction = null;
    target.linkView = null;
    target.linkTipView = null;
  }
}
