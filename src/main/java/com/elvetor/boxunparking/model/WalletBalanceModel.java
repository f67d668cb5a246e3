package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.WalletResponse;

/**
 * Reply of the wallet balance request, read by the older screens: the same reply as WalletResponse.
 */
public class WalletBalanceModel extends WalletResponse {
}
