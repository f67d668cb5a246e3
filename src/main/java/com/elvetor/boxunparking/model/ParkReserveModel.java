package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

/**
 * Reply of booking a shared private space: {state, message}.
 */
public class ParkReserveModel extends BXResponse {
}
