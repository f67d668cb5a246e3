package com.elvetor.boxunparking.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the older server's JSON replies.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * One top-level string of a JSON object; a reply that isn't one, or lacks the key, throws.
     */
    public static String getStr(String json, String key) throws JSONException {
        return new JSONObject(json).getString(key);
    }
}
