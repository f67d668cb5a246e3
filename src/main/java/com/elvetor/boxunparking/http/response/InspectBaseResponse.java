package com.elvetor.boxunparking.http.response;

/**
 * Reply envelope of the inspection requests: errcode 0 on success, and for a paged list count is
 * the number of rows on the server, not on this page.
 */
public class InspectBaseResponse<T> {
    private int errcode;
    private String errmsg;
    private T result;
    private long count;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getResult() {
        return result;
    }

    public long getCount() {
        return count;
    }
}
