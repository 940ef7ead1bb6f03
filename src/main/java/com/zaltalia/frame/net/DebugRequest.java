/*
 * Fake request that answers without the network: the constructor wraps the given JSON text as
 * {"Code":1,"Data":...}, and get or post hand that object to the callback at once, ignoring the
 * url.
 */
package com.zaltalia.frame.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugRequest {
	
	private JSONObject object = new JSONObject();

	private OnWebCallback onWebCallback;
	
	public DebugRequest(String json,DataType dt) {
		try {
			object.put("Code", 1);
			switch(dt) {
				case JSONARRAY:
					object.put("Data", new JSONArray(json));
					break;
				case JSONOBJECT:
					object.put("Data", new JSONObject(json));
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void setOnWebCallback(OnWebCallback onWebCallback) {
        this.onWebCallback = onWebCallback;
    }


    public void put(String key,Object value) {}
	public void get(String url) {
		// setOnWebCallback must be called before get or post.
		try {
			onWebCallback.onCallback(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void post(String url) {
		try {
			onWebCallback.onCallback(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
