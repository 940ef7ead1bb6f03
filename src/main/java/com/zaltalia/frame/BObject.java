/*
 * Keeps keyed values in a HashMap and reads them back converted to a requested type through
 * ConvertUtil. parseDBClass builds one from JSON text and stores each top-level key with its
 * parsed value. Arrays whose elements are all objects become lists of BObject, built recursively.
 * The raw text stays in json even when parsing fails.
 */
package com.zaltalia.frame;

import com.zaltalia.system.ConvertUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据对象
 */
public class BObject implements Serializable {

	private static final long serialVersionUID = 4444578636483400653L;

	public String json;

	private Map<String, Object> entitys = new HashMap<String, Object>();

	public boolean contains(String key) {
		return entitys.containsKey(key);
	}
	
	public void remove(String key) {
		entitys.remove(key);
	}

	/**
	 * Returns the live map, so changes made through it change this object.
	 */
	public Map<String, Object> getEntitys() {
		return entitys;
	}

	public int length() {
		return entitys.size();
	}
	
	/**
	 * Key order follows the HashMap and is not fixed.
	 */
	public String[] keys() {
	    String[] keys = new String[entitys.size()];
	    entitys.keySet().toArray(keys);
	    return keys;
	}

	public void set(String key, Object obj) {
		entitys.put(key, obj);
	}

	public Object get(String key) {
		return entitys.get(key);
	}

	public <E> E get(String key, Class<E> cls) {
		return ConvertUtil.convert(entitys.get(key), cls);
	}
	
	/**
	 * 当key不存在时默认获取defaultObject
	 * @param key
	 * @param cls
	 * @param defaultObject
	 * @return
	 */
	public <E> E getDefault(String key, Class<E> cls, Object defaultObject) {
		// containsKey decides, so a key stored with a null value converts null rather than the
		// default.
		if (entitys.containsKey(key))
			return ConvertUtil.convert(entitys.get(key), cls);
		else
			return ConvertUtil.convert(defaultObject, cls);
	}

	public <E> E get(String key, Class<E> cls, boolean isDelete) {
		// Converts before removing, so the value is still returned when the key is deleted.
		E result = ConvertUtil.convert(entitys.get(key), cls);
		if (isDelete)
			entitys.remove(key);

		return result;
	}
	
	public String getString(String key) {
		return ConvertUtil.convert(entitys.get(key), String.class);
	}
	
	/**
	 * If the conversion yields null, unboxing to the primitive throws NullPointerException. The
	 * same holds for getLong, getFloat and getBoolean.
	 */
	public int getInt(String key) {
		return ConvertUtil.convert(entitys.get(key), Integer.class);
	}
	
	public long getLong(String key) {
		return ConvertUtil.convert(entitys.get(key), Long.class);
	}
	
	public float getFloat(String key) {
		return ConvertUtil.convert(entitys.get(key), Float.class);
	}
	
	public Number getNumber(String key) {
	    return ConvertUtil.convert(entitys.get(key), Number.class);
	}
	
	public Date getDate(String key) {
		return ConvertUtil.convert(entitys.get(key), Date.class);
	}
	
	public boolean getBoolean(String key) {
		return ConvertUtil.convert(entitys.get(key), Boolean.class);
	}

	/**
	 * True when no keys are stored, not when a stored value is null.
	 */
	public boolean isNull() {
		return entitys.size() == 0;
	}

	public void clear() {
		entitys.clear();
	}

	@SuppressWarnings("unchecked")
	public static BObject parseDBClass(String json) {

		BObject dbc = new BObject();
		dbc.json = json;

		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> itr = obj.keys();
			while (itr.hasNext()) {
				String key = itr.next();

				Object value = null;
				// Nested objects are kept as JSONObject; only arrays are converted.
				value = obj.get(key);

				// Arrays are parsed element by element as objects; an array holding plain values
				// is kept as the raw JSONArray.
				if (value instanceof JSONArray) {
					List<BObject> list = new ArrayList<BObject>();
					JSONArray array = obj.getJSONArray(key);
					boolean allObjects = true;
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						if (item == null) {
							allObjects = false;
							break;
						}
						BObject e = BObject.parseDBClass(item.toString());
						list.add(e);
					}
					// An empty array gives an empty list. For [{...}, 5], the loop stops at index
					// 1, keeps the JSONArray and discards the partial list.
					if (allObjects)
						value = list;
				}

				dbc.set(key, value);
			}

			return dbc;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dbc;
	}
	
}
