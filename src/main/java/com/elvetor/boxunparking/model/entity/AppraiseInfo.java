package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;

/**
 * The rating given to an order; an order that has one is rated.
 */
public class AppraiseInfo implements Serializable {
}
