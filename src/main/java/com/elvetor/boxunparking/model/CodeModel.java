/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.elvetor.boxunparking.model;

public class CodeModel {
}
