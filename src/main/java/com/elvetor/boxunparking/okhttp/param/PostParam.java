/*
 * Ordered map that the shared Gson instance turns into a JSON object. Unlike GetParam, builder
 * adds no default entries, and null values are accepted by put.
 */
package com.elvetor.boxunparking.okhttp.param;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * 描述:Post请求参数
 */
public class PostParam extends LinkedHashMap<String, Object> {
    public static final Gson GSON = new Gson();

    public static PostParam builder() {
        PostParam param = new PostParam();
        return param;
    }

    public String jsonParam() {
        return GSON.toJson(this);
    }
}
