package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of the older reservation and share requests that carry only {state, message}.
 */
public class CancelModel extends BXResponse {
}
