/*
 * JSON-to-SQLite cache layered on DBHandler. Each cache name is a table whose columns come from
 * the keys of the first JSON object written plus the keys of a conditions object. Writes delete
 * the rows matching the conditions, then insert new ones with the condition values copied in, so
 * reads with the same conditions return that set. Reads and non-empty writes close the database
 * when they finish normally, and the next call reopens it through DBControl.
 */
package com.zaltalia.frame.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.zaltalia.frame.BObject;
import com.zaltalia.system.ConvertUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoDB extends DBHandler {

    public AutoDB(Context context, String dbname) {
        super(context, dbname);
    }

    @Override
    protected void onCreateDB() {
    }

    private static String quoteName(String name) {
        // Doubles embedded double quotes for a SQL identifier, e.g. my"tab becomes "my""tab".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds " where k1='v1' and k2='v2'" from the keys of conditions, then cuts the trailing " and " (5
     * characters). A null conditions gives an empty string.
     */
    private final String buildWhere(JSONObject conditions) throws JSONException {
        if (conditions != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(" where ");
            Iterator<?> keys = conditions.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = conditions.get(key);
                // Example: conditions {"uid":"7","type":"a"} give where "uid"='7' and "type"='a',
                // with key order following the JSONObject iterator.
                sb.append(quoteName(key));
                sb.append("=");
                if (value.getClass() != int.class) {
                    sb.append("'");
                    // escape quotes so the literal stays intact
                    sb.append(String.valueOf(value).replace("'", "''"));
                    sb.append("'");
                } else {
                    sb.append(value);
                }
                sb.append(" and ");
            }
            return sb.replace(sb.length() - 5, sb.length(), "").toString();
        }
        return "";
    }

    /**
     * Columns come from the keys of obj followed by the keys of conditions. ConvertUtil maps each value's
     * class to a SQLite type name.
     */
    private void createTable(String cacheName, JSONObject obj, JSONObject conditions) throws JSONException {
        List<DBColumn> columns = new ArrayList<DBColumn>();

        {
            Iterator<?> itr = obj.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                Object value = obj.get(key);
                String type = ConvertUtil.sqliteConvert(value.getClass());
                columns.add(DBColumn.newInstance(key, type));
            }
        }

        if (conditions != null) {
            Iterator<?> itr = conditions.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                Object value = conditions.get(key);
                String type = ConvertUtil.sqliteConvert(value.getClass());
                columns.add(DBColumn.newInstance(key, type));
            }
        }

        DBColumn[] columnArray = new DBColumn[columns.size()];
        columns.toArray(columnArray);
        // The table keeps its first schema because creation uses IF NOT EXISTS, but the column
        // list recorded for inserts is rebuilt from these objects on every call.
        createTable(cacheName, columnArray);
    }


    /**
     * An empty array returns without touching the table. Otherwise rows matching conditions are deleted,
     * then all rows are inserted in one transaction.
     */
    public void insertOrCreate(String cacheName, JSONObject conditions, JSONArray array) throws JSONException {
        if (array.length() == 0) {
            return;
        }
        // The first element alone decides the columns, so keys that appear only in later elements
        // are not stored.
        createTable(cacheName, array.getJSONObject(0), conditions);
        // Deleting first replaces the previous set for these conditions; a null conditions object
        // empties the whole table.
        exec(new StringBuilder("delete"
                + " from " + quoteName(cacheName) + buildWhere(conditions)).toString(), context);

        // The inserts share one transaction, which endTransaction commits before close releases
        // the database.
        beginTransaction(context);
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                insertJson(cacheName, conditions, o);
            }
        } finally {
            endTransaction(context);
            close();
        }
    }


    public void insertOrCreate(String cacheName, JSONObject conditions, JSONObject obj) throws JSONException {
        // Same replace step as the array form, for one object and without a transaction.
        createTable(cacheName, obj, conditions);
        exec(new StringBuilder("delete"
                + " from " + quoteName(cacheName) + buildWhere(conditions)).toString(), context);
        insertJson(cacheName, conditions, obj);
        close();
    }

    /**
     * Copies the conditions entries into obj, overwriting same-named keys in the caller's object. This
     * lets later selects with the same conditions find these rows.
     */
    private void insertJson(String cacheName, JSONObject conditions, JSONObject obj)
            throws JSONException {
        // Example: conditions {"uid":"7"} and obj {"name":"a"} leave obj as {"name":"a","uid":"7"}
        // before the insert.
        if (conditions != null) {
            Iterator<?> itr = conditions.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                obj.put(key, conditions.get(key));
            }
        }
        // Relies on createTable having recorded this table's columns in this instance.
        insertJson(cacheName, obj);
    }


    public List<BObject> selectAll(String cacheName, JSONObject conditions)
            throws JSONException {
        List<BObject> list = null;
        // Returns null when the table does not exist, else a list that may be empty; every value
        // is read as a string.
        if (existsTable(cacheName)) {
            String where = buildWhere(conditions);
            list = selectList("select * from " + quoteName(cacheName) + where, context);
        }
        close();
        return list;
    }


    public BObject selectBean(String cacheName, JSONObject conditions)
            throws JSONException {
        BObject obj = null;
        if (existsTable(cacheName)) {
            String where = buildWhere(conditions);
            // With several matching rows only the first is returned; no row gives a BObject with
            // nothing set, not null.
            obj = selectBean("select * from " + quoteName(cacheName) + where, context);
        }
        close();
        return obj;
    }


    public List<BObject> selectPage(String cacheName, int current, int pagesize) {
        List<BObject> list = null;
        if (existsTable(cacheName)) {
            // current is zero-based: current 2 with pagesize 10 gives limit 10 offset 20, rows 21
            // to 30 in SQLite's order.
            String sql = "select * from " + quoteName(cacheName) + " limit " + pagesize
                    + " offset " + (current * pagesize);
            list = selectList(sql, context);
        }
        close();
        return list;
    }


    private boolean existsTable(String name) {
        // Looks up sqlite_master with single quotes doubled; the cursor stays in DBControl and is
        // released by the caller's close.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
                + name.replace("'", "''") + "' ";
        Cursor c = select(sql, context);
        if (c.moveToNext()) {
            int count = c.getInt(0);
            if (count > 0) {
                return true;
            }
        }
        return false;
    }
}
