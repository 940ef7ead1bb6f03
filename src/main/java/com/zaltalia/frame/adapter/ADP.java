/*
 * Ordered mapping from a JSON key (possibly a comma-joined list) to a control method name. keys()
 * returns the keys in the order they were first put, which sets the order the methods are called
 * in.
 */
package com.zaltalia.frame.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 适配器配置: 数据的json键(可为"a,b")对应控件的方法名，按配置文件中的顺序调用。
 */
public class ADP {

	/**
	 * LinkedHashMap keeps insertion order, and putting an existing key again replaces its method
	 * but keeps its original position.
	 */
	private Map<String, String> methods = new LinkedHashMap<String, String>();

	public void put(String key, String methodName) {
		methods.put(key, methodName);
	}

	public String[] keys() {
		return methods.keySet().toArray(new String[methods.size()]);
	}

	public String getMethodName(String key) {
		return methods.get(key);
	}
}
