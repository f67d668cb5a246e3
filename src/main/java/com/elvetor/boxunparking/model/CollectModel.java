package com.elvetor.boxunparking.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's favourite parking lots (older server).
 */
public class CollectModel {
    private String state;
    private String message;
    private List<FavoriteListBean> favoriteList;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    /** One favourite lot; screens hand it to one another as a Serializable extra. */
    public static class FavoriteListBean implements Serializable {
        private String parkid;
        private String parkname;
        private String address;
        /** "lng,lat" */
        private String lnglat;
        private String parknum;
        private String remainparknum;
        private String price;
        /** "1" when the lot takes reservations in the app. */
        private String showStatus;
        private String url;
        private String contactphone;
        /** "0" once the user has taken the lot out of the favourites on this screen, "1" while it is in. */
        private String collectType;

        public String getParkid() {
            return parkid;
        }

        public String getParkname() {
            return parkname;
        }

        public String getAddress() {
            return address;
        }

        public String getLnglat() {
            return lnglat;
        }

        public String getParknum() {
            return parknum;
        }

        public String getRemainparknum() {
            return remainparknum;
        }

        public void setRemainparknum(String remainparknum) {
            this.remainparknum = remainparknum;
        }

        public String getPrice() {
            return price;
        }

        public String getShowStatus() {
            return showStatus;
        }

        public String getUrl() {
            return url;
        }

        public String getContactphone() {
            return contactphone;
        }

        public String getCollectType() {
            return collectType;
        }

        public void setCollectType(String collectType) {
            this.collectType = collectType;
        }
    }
}
