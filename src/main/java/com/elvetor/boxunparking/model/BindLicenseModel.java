/*
 * Gson reads the plate-list reply into it, matching field names to the reply's keys; state and
 * message carry the reply's status.
 */
package com.elvetor.boxunparking.model;

import java.util.List;

/**
 * 用户的全部车牌 (older server): isbind "1" marks the bound plate.
 */
public class BindLicenseModel {
    private String state;
    private String message;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One plate of the user; all three values stay strings exactly as the server sent them.
     */
    public static class ListBean {
        private String id;
        private String carnumber;
        private String isbind;

        public String getId() {
            return id;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public String getIsbind() {
            return isbind;
        }
    }
}
