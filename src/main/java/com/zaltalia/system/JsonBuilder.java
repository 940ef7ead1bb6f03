/*
 * Wraps org.json so that reads never throw. Malformed text gives an empty array or object, and a
 * missing key, bad index or wrong type gives 0, "" or null. It also builds JSON from the entity
 * maps of BObject values.
 */
package com.zaltalia.system;

import com.zaltalia.frame.BObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
	
	public static JSONArray buildArray(String json){
		JSONArray array;
		try {
			// Malformed json is printed and becomes an empty JSONArray, so callers cannot tell it
			// apart from "[]".
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
			array = new JSONArray();
		}
		return array;
	}

	public static JSONObject buildObject(String json){
		JSONObject object;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}
	
	public static JSONArray parseJSONArray(List<BObject> list) {
		JSONArray array = new JSONArray();
		// A null list throws NullPointerException here; each element adds one JSONObject built
		// from getEntitys().
		for (BObject e : list) {
			array.put(new JSONObject(e.getEntitys()));
		}
		return array;
	}

	public static JSONObject parseJSONObject(BObject object) {
		return new JSONObject(object.getEntitys());
	}
	
	public static int getInt(JSONObject obj,String key){
		int i = 0;
		try {
			// A missing key or a value that is not a number leaves the default 0.
			i =  obj.getInt(key);
		} catch (JSONException e) {		
		}
		return i;
	}
	
	public static double getDouble(JSONObject obj,String key){
		double d = 0 ;
		try {
			d =  obj.getDouble(key);
		} catch (JSONException e) {	
		}
		return d;
	}
	
	public static String getString(JSONObject obj,String key){
		String s = "";
		try {
			s =  obj.getString(key);
		} catch (JSONException e) {	
		}
		return s;
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		JSONObject object = null ;
		try {
			// Unlike the other getters, this returns null for a bad index or an element that is
			// not an object.
			object =  array.getJSONObject(index);
		} catch (JSONException e) {	
		}
		return object;
	}
	
	public static String getString(JSONArray array, int index_of_array,String key) {
		String s = "" ;
		try {
			// A bad index, an element that is not an object, or a missing key all give "".
			s =  array.getJSONObject(index_of_array).getString(key);
		} catch (JSONException e) {	
		}
		return s;
	}
	
	public static int getInt(JSONArray array, int index_of_array,String key) {
		int i = 0 ;
		try {
			i =  array.getJSONObject(index_of_array).getInt(key);
		} catch (JSONException e) {	
		}
		return i;
	}
}
