package com.elvetor.boxunparking.model;

import java.util.List;

/**
 * 停车场列表 (older server).
 */
public class MarkerModel {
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

    public static class ListBean {
        private String id;
        private String parkname;
        /**
         * Price of one month's card, digits only.
         */
        private String monthCost;

        public String getId() {
            return id;
        }

        public String getParkname() {
            return parkname;
        }

        public String getMonthCost() {
            return monthCost;
        }
    }
}
