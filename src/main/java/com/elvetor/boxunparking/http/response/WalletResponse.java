package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.WalletInfo;

/**
 * Reply of the wallet request: the balances and the bound payout account.
 */
public class WalletResponse extends BXResponse {
    private WalletInfo walletAmount;

    public WalletInfo getWalletAmount() {
        return walletAmount;
    }
}
