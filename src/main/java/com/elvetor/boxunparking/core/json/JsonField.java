/*
 * Runtime-retained annotation for fields, holding one string value that reflection can read.
 */
package com.elvetor.boxunparking.core.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	String value();
}
