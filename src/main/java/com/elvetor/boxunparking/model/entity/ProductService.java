/*
 * Holds one orderable product or service record as a plain Serializable bean: tag strings, a
 * mapping string, a name, priority and status flags, five amounts and a station id. Each field is
 * read and written only through its own getter and setter, with no validation or derived values.
 */
package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * <p>开单产品服务<br>
 */

public class ProductService implements Serializable{
    /**
     * Identifier kept as text; nothing here checks it for null or uniqueness.
     */
    private String id;
    /**
     * Tags are stored as single strings, so any splitting into separate tags is left to callers.
     */
    private String carTags;
    private String tonnageSeatTags;
    private String configureMapping;
    private String productService;
    /**
     * Priority, status and the delete flag are strings, so callers compare them with equals, and
     * sorting by priority is textual, where "10" comes before "9".
     */
    private String priority;
    private String status;
    /**
     * The five amounts are primitive doubles, so a missing amount stays 0.0 and cannot be told
     * apart from a real zero. Binary floating point also makes 0.1 + 0.2 give 0.30000000000000004,
     * so sums need rounding.
     */
    private double detectionPrice;
    private double negotiatedPrice;
    private double settlementPrice;
    private double halfwayServiceCharge;
    private double wholeCourseServiceCharge;
    /**
     * Unlike the other prices this one is text, so it must be parsed before any arithmetic.
     */
    private String itemsPrice;
    private String isDelete;
    private String stationId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarTags() {
        return carTags;
    }

    public void setCarTags(String carTags) {
        this.carTags = carTags;
    }

    public String getTonnageSeatTags() {
        return tonnageSeatTags;
    }

    public void setTonnageSeatTags(String tonnageSeatTags) {
        this.tonnageSeatTags = tonnageSeatTags;
    }

    public String getConfigureMapping() {
        return configureMapping;
    }

    public void setConfigureMapping(String configureMapping) {
        this.configureMapping = configureMapping;
    }

    public String getProductService() {
        return productService;
    }

    public void setProductService(String productService) {
        this.productService = productService;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDetectionPrice() {
        return detectionPrice;
    }

    public void setDetectionPrice(double detectionPrice) {
        this.detectionPrice = detectionPrice;
    }

    public double getNegotiatedPrice() {
        return negotiatedPrice;
    }

    public void setNegotiatedPrice(double negotiatedPrice) {
        this.negotiatedPrice = negotiatedPrice;
    }

    public double getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public String getItemsPrice() {
        return itemsPrice;
    }

    public void setItemsPrice(String itemsPrice) {
        this.itemsPrice = itemsPrice;
    }

    public double getHalfwayServiceCharge() {
        return halfwayServiceCharge;
    }

    public void setHalfwayServiceCharge(double halfwayServiceCharge) {
        this.halfwayServiceCharge = halfwayServiceCharge;
    }

    public double getWholeCourseServiceCharge() {
        return wholeCourseServiceCharge;
    }

    public void setWholeCourseServiceCharge(double wholeCourseServiceCharge) {
        this.wholeCourseServiceCharge = wholeCourseServiceCharge;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
