package com.elvetor.boxunparking.model.entity;

/**
 * What a station search asks for: city and district codes, the point, and the car's type and
 * sub-type ids.
 */
public class FindStationParam {
    private String cityCode;
    private String districtCode;
    private double lat;
    private double lng;
    private int typeId;
    private int subId;

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getSubId() {
        return subId;
    }
}
