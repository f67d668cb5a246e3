package com.elvetor.boxunparking.model.entity.event;

/**
 * <p> 用户相关变化<br>
 */

public class OnUserStateChange {
}
