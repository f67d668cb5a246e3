package com.elvetor.boxunparking.model;

/**
 * Reply of the older update check (update/VersionUpdateManager); its callers read no field.
 */
public class UpdateModel {
}
