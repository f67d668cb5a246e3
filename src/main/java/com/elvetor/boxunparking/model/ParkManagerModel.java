/*
 * Holds the list of the user's private spaces. Each ListBean has setters for status, the edit
 * window and its Share, so those values can be changed on an existing object. Its id, names and
 * address have getters only.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

import java.util.List;

/**
 * Reply of my private spaces: each space with its state (status "1" shared) and its share window.
 */
public class ParkManagerModel extends BXResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String parkName;
        private String parkingSpaceAddress;
        private String status;
        private String editStartTime;
        private String editEndTime;
        /**
         * Share keeps its own id and its window as lowercase starttime and endtime, unlike
         * editStartTime and editEndTime on the space.
         */
        private Share share;

        public String getId() {
            return id;
        }

        public String getParkName() {
            return parkName;
        }

        public String getParkingSpaceAddress() {
            return parkingSpaceAddress;
        }

        public String getStatus() {
            return status;
        }

        public String getEditStartTime() {
            return editStartTime;
        }

        public String getEditEndTime() {
            return editEndTime;
        }

        public Share getShare() {
            return share;
        }
        /**
         * Overwrites the stored status text as given, with no check of the value.
         */
        public void setStatus(String status) {
            this.status = status;
        }
        public void setEditStartTime(String editStartTime) {
            this.editStartTime = editStartTime;
        }
        public void setEditEndTime(String editEndTime) {
            this.editEndTime = editEndTime;
        }
        /**
         * Replaces the whole Share reference. ParkShareModel.getShare returns this same Share
         * type, so a share-reply's Share can be stored here directly.
         */
        public void setShare(Share share) {
            this.share = share;
        }

        public static class Share {
            private String id;
            private String starttime;
            private String endtime;

            public String getId() {
                return id;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getEndtime() {
                return endtime;
            }
        }
    }
}
