/*
 * Adds table creation and JSON inserts on top of DBControl. createTable writes CREATE TABLE IF NOT
 * EXISTS and records the column list per table name, and insertJson builds its column and value
 * lists from that record. Both constructors route through onCreateDB then close, the second once
 * setContext supplies a Context.
 */
package com.zaltalia.frame.sqlite;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DBHandler extends DBControl {

	protected Context context;

	/**
	 * 本地数据库表映射
	 */
	private Map<String, List<DBColumn>> map = new HashMap<String, List<DBColumn>>();

	public DBHandler(Context context, String dbname) {
		super(dbname);
		this.context = context;

		/**
		 * 创建数据库表
		 */
		onCreateDB();

		/**
         * 关闭数据库
         */
		close();
	}

	/**
	 * 用于延迟获上下文的实例
	 * @param dbname
	 */
	public DBHandler(String dbname) {
		super(dbname);
	}

	/**
	 * 设置上下文
	 * @param context
	 */
	public void setContext(Context context) {

		this.context = context;

        /**
		 * 创建数据库表
		 */
		onCreateDB();

		/**
         * 关闭数据库
         */
        close();
	}

	/**
	 * 创建数据库
	 */
	protected abstract void onCreateDB();


	protected void createTable(String name, DBColumn... columns) {
		List<DBColumn> columnList = new ArrayList<DBColumn>();
		StringBuffer sb = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
		sb.append("\"").append(name.replace("\"", "\"\"")).append("\"");
		// _id is the primary key, so inserts that omit it get a value from SQLite.
		sb.append("(_id INTEGER PRIMARY KEY,");
		for (DBColumn c : columns) {
			sb.append("\"").append(c.name.replace("\"", "\"\"")).append("\"");
			sb.append(" ");
			sb.append(c.type);
			sb.append(",");
			columnList.add(c);
		}
		// Replaces the trailing comma; with no columns the statement ends as (_id INTEGER PRIMARY
		// KEY).
		sb.replace(sb.length() - 1, sb.length(), ")");
		exec(sb.toString(), context);
		// Keyed by the raw, unquoted name, which insertJson and getColumnsKey look up.
		map.put(name, columnList);
	}

	/**
	 * 当前表的列信息
	 *
	 * @param tablename 表名称
	 * @return
	 */
	public List<DBColumn> getColumnsKey(String tablename) {
		// Returns null for a table not created through this instance.
		return map.get(tablename);
	}



	protected void insertJson(String tablename, JSONObject bean) throws JSONException {
		StringBuffer sb = new StringBuffer();
		sb.append("insert into \"" + tablename.replace("\"", "\"\"") + "\"(");
		for (DBColumn c : getColumnsKey(tablename)) {
			sb.append("\"").append(c.name.replace("\"", "\"\"")).append("\"");
			sb.append(",");
		}
		sb.replace(sb.length() - 1, sb.length(), ") values(");
		for (DBColumn c : getColumnsKey(tablename)) {
			// Example: columns name varchar and age integer with bean {"name":"O'Neil"} give
			// values('O''Neil',0); missing or null values become '' or 0.
			if (!bean.isNull(c.name)) {
				if(c.type.equals("varchar")) {
					sb.append("'");
					// escape quotes so the literal stays intact
					sb.append(bean.getString(c.name).replace("'", "''"));
					sb.append("',");
				} else if(c.type.equals("integer")) {
					sb.append(bean.getInt(c.name));
                    sb.append(",");
				}
			} else {
				if(c.type.equals("varchar")) {
					sb.append("'");
					sb.append("");
					sb.append("',");
				} else if(c.type.equals("integer")) {
					sb.append(0);
					sb.append(",");
				}
			}
		}
		sb.replace(sb.length() - 1, sb.length(), ")");
		exec(sb.toString(), context);
	}

}
