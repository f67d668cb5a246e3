/*
 * Callbacks for a charge screen: Alipay order info, WeChat order info and a balance refresh.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.http.response.RefreshPayResponse;
import com.elvetor.boxunparking.http.response.WXOrderResponse;

public interface ChargeView {
    /**
     * Alipay info arrives as one string, while the WeChat path receives a WXOrderResponse object.
     */
    void onGetAlipayInfoSuccess(String info);

    void onGetAlipayInfoFailed(String code, String errInfo);

    void onGetWechatInfoSuccess(WXOrderResponse wxOrderResponse);

    void onGetWechatInfoFailed(String code, String errInfo);

    /**
     * Balance refresh has only a success callback here.
     */
    void onRefreshBalanceSuccess(RefreshPayResponse response);
}
