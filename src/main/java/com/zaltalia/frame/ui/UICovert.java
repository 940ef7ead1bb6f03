/*
 * Wraps a raw object in a UIValue typed by a name: "int", "string" and "float" convert to Integer,
 * String and Float. Any other name returns null.
 */
package com.zaltalia.frame.ui;

public class UICovert {

	public static UIValue<?> convert(Object obj, String type) {
		UIValue<?> value = null;
		if (type.equals("int")) {
			UIValue<Integer> v = new UIValue<Integer>();
			v.setValue(obj, Integer.class);
			value = v;
		} else if (type.equals("string")) {
			UIValue<String> v = new UIValue<String>();
			v.setValue(obj,String.class);
			value = v;
		} else if (type.equals("float")) {
			UIValue<Float> v = new UIValue<Float>();
			v.setValue(obj,Float.class);
			value = v;
		}
		return value;
	}

}
