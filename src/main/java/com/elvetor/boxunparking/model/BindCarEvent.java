/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.elvetor.boxunparking.model;

public class BindCarEvent {
}
