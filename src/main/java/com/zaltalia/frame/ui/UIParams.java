/*
 * Collects named UIValues and applies them to an object by reflection. Each key is turned into a
 * setter name and called with the stored value. toString serializes the same map as JSON.
 */
package com.zaltalia.frame.ui;

import com.zaltalia.system.ConvertUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UIParams{
	/**
	 * A Hashtable rejects null keys and values, so put throws on either.
	 */
	private Map<String, UIValue<?>> map = new Hashtable<String, UIValue<?>>();
	
	public void put(String key, UIValue<?> value)
	{
		map.put(key, value);
	}
	
	/**
	 * 序列化
	 * @return
	 */
	public String toString()
	{
		return new JSONObject(map).toString();
	}
	
	/**
	 * 执行
	 * @param instance
	 * @throws Exception
	 */
	public void execute(Object instance) throws Exception
	{
		Iterator<String> itr = map.keySet().iterator();
		while(itr.hasNext()){
			String key = itr.next();
			UIValue<?> v = map.get(key);
			// getDeclaredMethod finds only methods declared on the instance's own class, not
			// inherited ones. The parameter type comes from ConvertUtil.simpleConvert of the
			// value's class. The first missing setter throws and skips the remaining keys.
			instance.getClass().getDeclaredMethod(getMethodName(key),
					ConvertUtil.simpleConvert(v.getValue().getClass()))
					.invoke(instance,v.getValue());
		}
	}
	/**
	 * get method name from the param field
	 * 例如从text_align获取setTextAlign
	 * @param param
	 * @return
	 */
	private String getMethodName(String param)
	{
		StringBuilder sb = new StringBuilder();
		// For "text_align", "text" is appended, then param becomes "Align". After the loop sb is
		// "textAlign", and the result is "setTextAlign". An empty key, or one ending in "_",
		// throws StringIndexOutOfBoundsException at setCharAt.
		while(param.indexOf("_") != -1)
		{
			int index = param.indexOf("_");
			sb.append(param.substring(0, index));
			param = param.substring(index + 1, param.length());
			StringBuilder subsb = new StringBuilder(param);
			subsb.setCharAt(0, Character.toUpperCase(subsb.charAt(0)));
			param = subsb.toString();
		}
		sb.append(param);
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		return "set" + sb.toString();
	}

}
