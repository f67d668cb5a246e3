package com.elvetor.boxunparking.model.entity;

/**
 * Result of a request that returns no data.
 */
public class BaseEntity {
}
