/*
 * Reply listing a lot's shared private spaces: it only exposes getters, and list holds one
 * ListBean per space with its id, address and sharing terms.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

import java.util.List;

/**
 * Reply of the shared private spaces of a lot for a time window.
 */
public class PrivateParkListModel extends BXResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String parkingSpaceAddress;
        /**
         * share reuses the sharing type from ParkManagerModel's spaces, so both replies describe a
         * space's sharing in the same shape.
         */
        private ParkManagerModel.ListBean.Share share;

        public String getId() {
            return id;
        }

        public String getParkingSpaceAddress() {
            return parkingSpaceAddress;
        }

        public ParkManagerModel.ListBean.Share getShare() {
            return share;
        }
    }
}
