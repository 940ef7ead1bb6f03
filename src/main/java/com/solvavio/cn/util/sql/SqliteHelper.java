/*
 * Opens the database and ensures a four-column step table exists. The database file name is fixed
 * and the constructor's name picks only the table, so helpers built with different names share one
 * file. Table creation happens in the constructor rather than in onCreate.
 */
package com.solvavio.cn.util.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SqliteHelper extends SQLiteOpenHelper {
	/**
	 * Every helper opens this same database, whatever table name it is given.
	 */
	private static String databaseName = "bjleisen";
	private static final int VERSION = 1;
	private String name;

	public SqliteHelper(Context context, String name) {
		// Version 1 with an empty onUpgrade means no schema migration ever runs.
		super(context, databaseName, null, VERSION);
		this.name = name;
		// Opens the database at once so the table exists before any manager call; "if not exists"
		// makes repeat construction harmless.
		SQLiteDatabase s = getReadableDatabase();
		s.execSQL("create table if not exists "
				+ name
				+ " (steps int, stepsType int,startTime long,endTime long)");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
    //判断数据库中是否已经存在该表
	private boolean tabbleIsExist(String tableName, SQLiteDatabase db) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select name from sqlite_master where type='table' order by name";
			Cursor cursor = db.rawQuery(sql, null);
			List<String> tablelist = new ArrayList<String>();
			while (cursor.moveToNext()) {
				tablelist.add(cursor.getString(cursor.getColumnIndex("name")));
				Log.e("数据表", cursor.getString(cursor.getColumnIndex("name")));
			}
			for (String string : tablelist) {
				if (string.equals(tableName)) {
					result = true;
					return result;
				}
				result = false;
			}
		} catch (Exception e) {

		}
		return result;
	}

}
