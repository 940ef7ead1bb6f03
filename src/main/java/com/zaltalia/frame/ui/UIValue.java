/*
 * Holds one value that ConvertUtil.convert turns into the given class at the moment it is set.
 */
package com.zaltalia.frame.ui;

import com.zaltalia.system.ConvertUtil;

public class UIValue<V> {
	
	private V value;
	
	public V getValue()
	{
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public void setValue(Object value,Class<V> clazz)
	{
		this.value = ConvertUtil.convert(value, clazz);
	}
}
