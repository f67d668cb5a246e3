package com.elvetor.boxunparking.http.response;

/**
 * Reply of the yearly check query; only its state and code are read.
 */
public class YearlyCheckResponse extends BXResponse {
}
