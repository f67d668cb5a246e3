package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * The driver who takes a car to inspection: userId is his account, photo an image URL,
 * licenseIssueDate the date of his driving licence.
 */
public class WorkerInfo implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String phone;
    private String photo;
    private String licenseIssueDate;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLicenseIssueDate() {
        return licenseIssueDate;
    }
}
