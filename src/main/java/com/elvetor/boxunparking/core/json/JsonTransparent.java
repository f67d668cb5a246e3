/*
 * Runtime-retained marker annotation for fields, with no values, that reflection can detect.
 */
package com.elvetor.boxunparking.core.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonTransparent {
}
