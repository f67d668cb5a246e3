package com.elvetor.boxunparking.model.entity;

/**
 * A wallet statement line: seqflag 1 is income and 2 expense, changeType the kind of change,
 * state the stage of a withdrawal (1 done, 2 pending, 0 failed).
 */
public class Details {
    private String money;
    private String createTime;
    private Integer seqflag;
    private Integer state;
    private Integer changeType;

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getSeqflag() {
        return seqflag;
    }

    public Integer getState() {
        return state;
    }

    public Integer getChangeType() {
        return changeType;
    }
}
