/*
 * Runtime-retained method annotation that lists one or more view ids whose clicks should call the
 * annotated method.
 */
package com.elvetor.boxunparking.core.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 根据注解，为指定id的控件绑定点击事件
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[]   value();
}
