/*
 * Wheel adapter over a JSON array of objects that shows each object's "name"; the item count and
 * maximum length are both the array length.
 */
package com.zenredor.sport.adapter;

import org.json.JSONArray;
import org.json.JSONException;

public class AreaAdapter implements WheelAdapter {

	private JSONArray arr;

	public AreaAdapter(JSONArray arr) {
		this.arr = arr;
	}

	@Override
	public int getItemsCount() {
		return arr.length();
	}

	@Override
	public String getItem(int index) {
		String name = "";
		try {
			// A bad index or missing name is printed and yields "".
			name = arr.getJSONObject(index).getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return name;
	}

	@Override
	public int getMaximumLength() {
		return arr.length();
	}

}
