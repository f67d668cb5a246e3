package com.elvetor.boxunparking.http.response;

/**
 * Reply of the pay password check; on success code is the pay token that a wallet payment sends.
 */
public class CheckPwdResponse extends BXResponse {
}
