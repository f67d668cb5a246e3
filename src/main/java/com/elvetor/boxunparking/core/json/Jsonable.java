/*
 * Implementers copy their state into a JSONObject, or fill themselves from one.
 */
package com.elvetor.boxunparking.core.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface Jsonable {
	void writeToJson(JSONObject jsonObj) throws JSONException;
	void createFromJson(JSONObject jsonObj) throws JSONException;
}
