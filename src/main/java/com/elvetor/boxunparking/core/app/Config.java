/*
 * Holds a compile-time debug flag fixed at true.
 */
package com.elvetor.boxunparking.core.app;

public class Config {

    public static final boolean DEBUG = true;
}
