/*
 * Builds GET query strings from an insertion-ordered map: builder seeds a platform entry, put
 * drops null values, and createUrl joins the entries as key=value pairs after a question mark.
 */
package com.elvetor.boxunparking.okhttp.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * 描述:get请求参数
 */
public class GetParam extends LinkedHashMap<String, Object> {
    public static final String DIVIDER = "?";

    public static GetParam builder() {
        GetParam param = new GetParam();
        param.put("platform", "android");
        return param;
    }

    /**
     * A null value is ignored and null is returned, so it neither adds a key nor clears an
     * existing one.
     */
    @Override
    public Object put(String key, Object value) {
        if (value == null)
            return null;
        else
            return super.put(key, value);
    }

    /**
     * Only values added here are URL-encoded. createUrl writes plain put values exactly as their
     * toString gives them.
     */
    public void addUrlEncoderParam(String key, String value) {
        if (value != null) {
            try {
                value = URLEncoder.encode(value.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            put(key, value);
        }
    }

    /**
     * 拼装url
     *
     * @param url
     * @return
     */
    public String createUrl(String url) {
        String paras = "";
        for (String paraName : keySet()) {
            paras += paraName + "=" + get(paraName) + "&";
        }
        // The trailing ampersand is stripped by substring. For example, base with platform=android
        // and id=5 gives base?platform=android&id=5, and an empty map returns url unchanged.
        url = (paras == null || paras.equals("")) ? url : (url + DIVIDER + paras.substring(0, paras.length() - 1));
        return url;
    }

    /**
     * 拼装url，数组参数以 arrName[]=element 形式在前
     */
    public String createUrl(String url, String arrName, String[] arr) {
        // Array elements come first as arrName[]=element and are not encoded, and arr must not be
        // null. For example, ids with {1,2} plus platform=android gives
        // base?ids[]=1&ids[]=2&platform=android.
        String paras = "";
        for (String element : arr) {
            paras += arrName + "[]=" + element + "&";
        }
        for (String paraName : keySet()) {
            paras += paraName + "=" + get(paraName) + "&";
        }
        url = (paras == null || paras.equals("")) ? url : (url + DIVIDER + paras.substring(0, paras.length() - 1));
        return url;
    }
}
