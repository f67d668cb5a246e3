package com.elvetor.boxunparking.http.response;

/**
 * Reply of the violation pool lists; no caller reads more than its state.
 */
public class CarIllegalPoolListResponse extends BXResponse {
}
