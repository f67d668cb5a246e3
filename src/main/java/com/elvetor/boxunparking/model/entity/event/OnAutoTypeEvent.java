/*
 * Empty marker event: its type alone is the signal, and it carries no data.
 */
package com.elvetor.boxunparking.model.entity.event;

public class OnAutoTypeEvent {
}
