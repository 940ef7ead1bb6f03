/*
 * Stand-in backend (see Backend.java): the in-memory store, seeded from data.json. data.json holds
 * one object per area, each naming its tables (arrays of rows); all tables share one namespace.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private int nextId;

	Store() {
		reset();
	}

	public synchronized void reset() {
		tables.clear();
		nextId = 100000;
		JSONObject areas = JSON.parseObject(read("/backend/data.json"));
		for (String area : areas.keySet()) {
			JSONObject t = areas.getJSONObject(area);
			for (String name : t.keySet()) {
				List<JSONObject> rows = table(name);
				JSONArray arr = t.getJSONArray(name);
				for (int i = 0; i < arr.size(); i++) {
					rows.add(arr.getJSONObject(i));
				}
			}
		}
	}

	/** The rows of a table (created empty when first named). */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals value (compared as text), or null. */
	public synchronized JSONObject find(String table, String field, Object value) {
		for (JSONObject row : table(table)) {
			if (same(row.get(field), value)) {
				return row;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> findAll(String table, String field, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (same(row.get(field), value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Adds a row; gives it field idField = a new number when it has none. */
	public synchronized JSONObject insert(String table, String idField, JSONObject row) {
		if (idField != null && row.get(idField) == null) {
			row.put(idField, String.valueOf(newId()));
		}
		table(table).add(row);
		return row;
	}

	public synchronized int remove(String table, String field, Object value) {
		int n = 0;
		for (Iterator<JSONObject> it = table(table).iterator(); it.hasNext(); ) {
			if (same(it.next().get(field), value)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	public synchronized int newId() {
		return ++nextId;
	}

	private static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	private static String read(String resource) {
		try {
			InputStream in = Store.class.getResourceAsStream(resource);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
