package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

import java.util.List;

/**
 * Reply of my favourite lots.
 */
public class CollectModel extends BXResponse {
    private List<Favorite> favoriteList;

    public List<Favorite> getFavoriteList() {
        return favoriteList;
    }

    public static class Favorite {
        private String parkid;
        private String parkname;
        private String address;

        public String getParkid() {
            return parkid;
        }

        public String getParkname() {
            return parkname;
        }

        public String getAddress() {
            return address;
        }
    }
}
