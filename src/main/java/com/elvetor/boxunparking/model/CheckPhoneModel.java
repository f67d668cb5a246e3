package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of the older screens' phone check, {state, message}: state "success" when no account has
 * the phone yet.
 */
public class CheckPhoneModel extends BXResponse {
}
