/*
 * Gson fills it from the shares reply.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.response.BXResponse;

import java.util.List;

/**
 * Reply of "my shares": the share time windows of my private spaces.
 */
public class CheckShareModel extends BXResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One share window. starttime and endtime are kept as the server's strings and are not parsed
     * here.
     */
    public static class ListBean {
        private String parkname;
        private String starttime;
        private String endtime;

        public String getParkname() {
            return parkname;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
