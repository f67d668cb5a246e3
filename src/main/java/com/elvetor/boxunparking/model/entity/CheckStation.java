package com.elvetor.boxunparking.model.entity;

/**
 * A station matched for the yearly check; no caller reads its fields.
 */
public class CheckStation {
}
