package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * A home banner or news item: picture URL, link, title, date and source. positionId "0" marks
 * an item whose link opens in the browser.
 */
public class HotInfo implements Serializable {
    private String adFile;
    private String adLink;
    private String adName;
    private String createTime;
    private String positionId;
    private String referer;

    public String getAdFile() {
        return adFile;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getAdName() {
        return adName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getReferer() {
        return referer;
    }
}
