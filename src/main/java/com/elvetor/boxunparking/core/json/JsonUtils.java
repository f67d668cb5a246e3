/*
 * Converts JSON text and arrays to and from Jsonable objects, creating each object reflectively
 * and leaving the field mapping to its createFromJson and writeToJson.
 */
package com.elvetor.boxunparking.core.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	public static <V extends Jsonable> V changeJsonObject(String jsonStr,
			Class<V> clazz) throws JSONException {
		V v = null;
		try {
			// newInstance needs an accessible no-argument constructor, and any failure is rethrown
			// unchecked with the cause attached.
			v = clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(clazz.getSimpleName()
					+ "，请提供一个不带参数的构造方法", e);
		}

		JSONObject jsonObj = new JSONObject(jsonStr);
		v.createFromJson(jsonObj);
		return v;
	}
	
	public static <V extends Jsonable> List<V> changeJsonArray(JSONArray jsonArr, Class<V> clazz) throws JSONException{
		List<V> vs = new ArrayList<V>();
		for(int i=0; i<jsonArr.length(); i++){
			// Each element is read as a string and parsed again, so every element must be a JSON
			// object.
			vs.add(changeJsonObject(jsonArr.getString(i), clazz));
		}
		return vs;
	}
	
	public static <V extends Jsonable> JSONArray changeList(List<V> list) throws JSONException {
		JSONArray arr = new JSONArray();
		JSONObject obj = null;
		for(V v : list){
			obj = new JSONObject();
			v.writeToJson(obj);
			arr.put(obj);
		}
		return arr;
	}
}
