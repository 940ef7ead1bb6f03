/*
 * Thin SQLite access layer that keeps one lazily opened database and the last query cursor in
 * fields. select, exec and beginTransaction open the database through getDB when it is null, and
 * close() releases both so the next call reopens it. Query helpers turn every row into a BObject
 * or JSONObject keyed by column name, with each value read as a string.
 */
package com.zaltalia.frame.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltalia.frame.BObject;
import com.zenredor.sport.util.DBHelper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class DBControl {

    private Cursor cur;

    private DBHelper myhelper;

    private SQLiteDatabase db;

    private String dbname;

    public DBControl(String dbname) {
        this.dbname = dbname;
    }

    protected SQLiteDatabase getDB(Context context) {
        myhelper = new DBHelper(context, dbname + ".db", null, 1);
        // A new helper is built on each call, but an already open database is reused. Version 1
        // and the name dbname plus ".db" fix the file.
        return db != null ? db : (db = myhelper.getWritableDatabase());
    }

    /**
     * Closes only the given database; the db and cur fields stay set.
     */
    protected void close(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    protected void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        if (cur != null) {
            cur.close();
            cur = null;
        }
    }


    protected Cursor select(String sql, Context context) {
        if (db == null) {
            getDB(context);
        }
        // The cursor is kept in the field so close() can release it if the caller does not.
        cur = db.rawQuery(sql, null);
        return cur;
    }


    protected boolean exec(String sql, Context context) {
        try {
            if (db == null) {
                getDB(context);
            }
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    protected List<BObject> selectList(String sql, Context context) {
        List<BObject> list = new LinkedList<BObject>();
        Cursor cur = select(sql, context);
        // No rows gives an empty list, never null.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                BObject e = new BObject();
                for (int j = 0; j < cur.getColumnCount(); j++) {
                    String columnName = cur.getColumnName(j);
                    e.set(columnName, convert(cur, String.class, columnName));
                }
                list.add(e);
                cur.moveToNext();
            }
        }
        cur.close();
        return list;
    }


    protected JSONArray selectArray(String sql, Context context)
            throws JSONException {
        JSONArray list = new JSONArray();
        Cursor cur = select(sql, context);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                JSONObject e = new JSONObject();
                for (int j = 0; j < cur.getColumnCount(); j++) {
                    String columnName = cur.getColumnName(j);
                    e.put(columnName, convert(cur, String.class, columnName));
                }
                list.put(e);
                cur.moveToNext();
            }
        }
        cur.close();
        return list;
    }


    protected BObject selectBean(String sql, Context context) {
        BObject e = new BObject();
        Cursor cur = select(sql, context);
        // Only the first row is read.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            for (int j = 0; j < cur.getColumnCount(); j++) {
                String columnName = cur.getColumnName(j);
                e.set(columnName, convert(cur, String.class, columnName));
            }
        }
        cur.close();
        return e;
    }

    private Object convert(Cursor cur, Class<?> clazz, String columnName) {
        // Any class other than String reads the column with getInt and boxes it; all shown callers
        // pass String.class.
        return clazz == String.class ? cur.getString(cur
                .getColumnIndex(columnName)) : (Integer) cur.getInt(cur
                .getColumnIndex(columnName));
    }

    protected void beginTransaction(Context context) {
        if (db == null) {
            getDB(context);
        }
        this.db.beginTransaction();
    }

    protected void endTransaction(Context context) {
        // Marks the transaction successful before ending it, so it commits; it must follow
        // beginTransaction on the same open database.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
