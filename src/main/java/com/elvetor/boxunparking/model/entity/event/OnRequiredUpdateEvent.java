package com.elvetor.boxunparking.model.entity.event;

/**
 * Posted when the server refuses a request until the app is updated; the home screen then checks
 * for the new version.
 */
public class OnRequiredUpdateEvent {
}
