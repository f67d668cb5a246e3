package com.elvetor.boxunparking.model.entity.result;

/**
 * A violation request I posted: plate, my phone, date, the unhandled count with points and fine,
 * and status (1 posted, 3 deleted).
 */
public class CarIllegalItem {
    private String id;
    private String carNumber;
    private String carPhone;
    private String date;
    private int status;
    private String money;
    private int count;
    private int fen;

    public String getId() {
        return id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarPhone() {
        return carPhone;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    public int getFen() {
        return fen;
    }
}
