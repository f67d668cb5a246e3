package com.elvetor.boxunparking.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON bodies that the older screens post: fill a map with addParams, turn it into text
 * with createJson, and into a JSONObject with toJsonObject.
 */
public class JsonObjectUtils {

    public static <M extends Map<String, V>, V> M addParams(M map, String key, V value) {
        map.put(key, value);
        return map;
    }

    public static String createJson(Map<String, ?> map) {
        return new Gson().toJson(map);
    }

    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
