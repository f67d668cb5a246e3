package com.elvetor.boxunparking.model.entity.event;

import com.elvetor.boxunparking.model.entity.Auto;

/**
 * Posted when a vehicle was added while another flow waits to pick one.
 */
public class OnLicenceSuccess {
    private Auto auto;

    public OnLicenceSuccess(Auto auto) {
        this.auto = auto;
    }

    public Auto getAuto() {
        return auto;
    }
}
