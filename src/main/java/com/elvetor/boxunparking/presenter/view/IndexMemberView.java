/*
 * Delivers loaded banners; this interface has no failure callback.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.Banner;

import java.util.List;

public interface IndexMemberView {
    public void onBannerLoaded(List<Banner> data);
}
