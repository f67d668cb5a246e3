package com.elvetor.boxunparking.model.entity.event;

/**
 * <p> 微信登录成功<br>
 */

public class OnWXLoginSuccessEvent {
}
