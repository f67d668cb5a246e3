package com.elvetor.boxunparking.model.entity.event;

/**
 * <p> 接单成功，去上传交车表单<br>
 */

public class OnOrderNextEvent {
}
