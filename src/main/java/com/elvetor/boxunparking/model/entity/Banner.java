package com.elvetor.boxunparking.model.entity;

/**
 * A home carousel picture; no caller reads its fields.
 */
public class Banner {
}
