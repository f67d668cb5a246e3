package com.elvetor.boxunparking.model.entity.event;

/**
 * <p> 订单提交<br>
 */

public class OnOrderSubmitSuccess {
}
