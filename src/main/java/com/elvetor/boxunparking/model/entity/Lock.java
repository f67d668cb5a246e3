/*
 * Holds one parking lock's record as plain string fields with getters and setters and no logic.
 */
package com.elvetor.boxunparking.model.entity;

/**
 * 锁模型
 */

public class Lock {
    /**
     * Every field, status included, is a String, so callers compare values as text.
     */
    private String id;
    private String userId; //用户ID
    private String lockCode; //锁编号
    /**
     * MAC address of the lock, kept alongside lockKey. Both are stored as given, with no format
     * check.
     */
    private String mac; //锁mac地址
    private String lockKey; //锁KEY
    /**
     * Links the lock to a parking space by that space's id.
     */
    private String parkingSpaceId; //车位ID
    private String status; //锁的状态
    /**
     * Insert time is kept as text, and nothing here parses it.
     */
    private String recordInsertTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLockKey() {
        return lockKey;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    public String getParkingSpaceId() {
        return parkingSpaceId;
    }

    public void setParkingSpaceId(String parkingSpaceId) {
        this.parkingSpaceId = parkingSpaceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecordInsertTime() {
        return recordInsertTime;
    }

    public void setRecordInsertTime(String recordInsertTime) {
        this.recordInsertTime = recordInsertTime;
    }
}
