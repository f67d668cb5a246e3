/*
 * Callback pair reporting loaded wallet info, or a failure code and message.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.WalletInfo;

public interface WalletView {
    void onLoadWalletSuccess(WalletInfo walletInfo);

    void onLoadWalletFailed(String code, String msg);
}
