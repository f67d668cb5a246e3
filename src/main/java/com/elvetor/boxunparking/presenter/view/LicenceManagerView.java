/*
 * Callbacks for a licence list: first load, load-more, switching and deletion. Load failures use
 * int codes, while switch and delete failures use string codes.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.Auto;

import java.util.List;

public interface LicenceManagerView {

    void onQueryLicenceSuccess(List<Auto> list);
    void onQueryLicenceFailed(int errCode , String errInfo);
    void onLoadMoreLicenceSuccess(List<Auto> list);
    void onLoadMoreLicenceFailed(int errCode , String errInfo);

    /**
     * Passes both lastId and nowId to the view.
     */
    void onLicenceSwitchSuccess(String lastId , String nowId);
    void onLicenceDelSuccess(String id);

    void onLicenceSwitchFailed(String code , String errInfo);
    void onLicenceDelFailed(String code , String errInfo);
}
