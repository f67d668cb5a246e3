package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.result.CarIllegalItem;

import java.util.List;

/**
 * One page of my posted violation requests; count is the number of all of them.
 */
public class CarIllegalListResponse extends BXResponse {
    private int count;
    private List<CarIllegalItem> insCarIllegalDtoList;

    public int getCount() {
        return count;
    }

    public List<CarIllegalItem> getInsCarIllegalDtoList() {
        return insCarIllegalDtoList;
    }
}
