package com.elvetor.boxunparking.model;

import java.util.List;

/**
 * Pictures of one parking lot (older server).
 */
public class ParkPictureModel {
    private String state;
    private String message;
    private List<ParkPhoto> list;

    /** One picture: the name of its file among the server's files. */
    public static class ParkPhoto {
        private String url;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<ParkPhoto> getList() {
        return list;
    }
}
