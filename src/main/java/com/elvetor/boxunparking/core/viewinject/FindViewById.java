/*
 * Runtime-retained field annotation whose value() holds a view id, so reflection can assign the
 * matching view instead of a findViewById call.
 */
package com.elvetor.boxunparking.core.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 根据注解，将findViewById 覆盖
 */
@Target({ElementType.FIELD}) // 该注解用于字段上
@Retention(RetentionPolicy.RUNTIME) // 在运行期保留
public @interface FindViewById {
    int value();
}
