/*
 * Callbacks for illegal-parking records: posting, the user's own list, purchasable lists, detail
 * views, deletion, reposting and a break-rule query.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunparking.http.response.CarIllegalListResponse;
import com.elvetor.boxunparking.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunparking.model.entity.result.BreakResult;

public interface AutoServiceView {
    void onPostSuccess();

    void onPostFailed(String errCode, String errInfo);

    /**
     * List successes carry the requested page number along with the response.
     */
    void onGetMyListSuccess(int page, CarIllegalListResponse response);
    void onGetMyListFailed(String errCode, String errInfo);

    /**
     * The buy list and the all list share this single failure callback.
     */
    void onGetSumListFailed(String errCode, String errInfo);
    void onGetBuyListSuccess(int page, CarIllegalPoolListResponse response);

    void onGetAllListSuccess(int page, CarIllegalPoolListResponse response);

    void onGetMyDetailSuccess(CarIllegalDetailResponse response);
    void onGetMyBuyDetailSuccess(CarIllegalDetailResponse response);

    void onGetMyDetailFailed(String errCode, String errInfo);
    void onGetBuyDetailFailed(String errCode, String errInfo);
    /**
     * Delete and repost successes return the id of the affected record.
     */
    void onDelSuccess(String id);
    void onDelFailed(String errCode, String errInfo);
    void onRepostSuccess(String id);
    void onRepostFailed(String errCode, String errInfo);

    /**
     * Unlike the other failures in this interface, this one takes an int error code.
     */
    void onQueryBreakResultFailed(int errCode , String errInfo);
    void onQueryBreakRuleSuccess(BreakResult result);




}
