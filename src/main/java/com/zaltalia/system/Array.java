/*
 * Copies a JSONArray into a typed Java array whose component type comes from clazz.
 */
package com.zaltalia.system;

import org.json.JSONArray;
import org.json.JSONException;

public class Array {
	
	@SuppressWarnings("unchecked")
	public static <E>E[] parse(JSONArray array,Class<E[]> clazz) throws JSONException{
		E[] list = (E[]) java.lang.reflect.Array.newInstance(clazz.getComponentType(), array.length());
		for(int i=0;i<array.length();i++){
			// The cast is unchecked; a mismatched element makes the store into the reflected array
			// throw ArrayStoreException.
			E e = (E) array.get(i);
			list[i] = e;
		}
		return list;
	}

}
