/*
 * Filled by Gson from the server's banner reply.
 */
package com.elvetor.boxunparking.http.response;

import com.elvetor.boxunparking.model.entity.Banner;

import java.util.List;

/**
 * Home carousel pictures.
 */
public class BannersResponse extends BXResponse {
    /**
     * Null when the reply has no carouselList key.
     */
    private List<Banner> carouselList;

    public List<Banner> getCarouselList() {
        return carouselList;
    }
}
