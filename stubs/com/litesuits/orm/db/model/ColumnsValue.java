/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): the columns an update writes, with their values. */
package com.litesuits.orm.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnsValue {
	private final Map<String, Object> map;

	public ColumnsValue(Map<String, Object> map) {
		this.map = new LinkedHashMap<String, Object>(map);
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
