/*
 * Reports a payment outcome as an int result code together with the prepay id it belongs to.
 */
package com.elvetor.boxunparking.model.entity.event;

/**
 * <p> 微信支付结果<br>
 */

public class OnWechatPayEvent {
    // -1:未知 0：成功   <0 失败   1:用户取消支付
    private int resultCode = -1;
    private String prePayId;

    public OnWechatPayEvent(int resultCode, String prePayId) {
        // The constructor always overwrites the -1 default, so -1 appears only when a caller
        // passes it explicitly.
        this.resultCode = resultCode;
        this.prePayId = prePayId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }
}
