/*
 * Declares the custom push-message permission name as a string constant.
 */
package com.elvetor.boxunparking;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.elvetor.boxunparking.permission.JPUSH_MESSAGE";
  }
}
