package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of the older screens' user name change, {state, message}.
 */
public class UserNameModel extends BXResponse {
}
