/*
 * Stores and reads step records in SQLite. The constructor's SqliteHelper creates the named table.
 * Each operation calls openWriteConnection or openReadConnection, which stores the database handle
 * in the shared sqLiteDatabase field. It then runs one statement, closes the handle through
 * releaseConnection, and turns the outcome into a boolean or a list of SyncDataEntity or Steps
 * objects. A handle is only open for the span of one call, so callers need no separate open or
 * close step. Two calls that run at once on the same manager share and replace the one handle
 * field.
 */
package com.solvavio.cn.util.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvavio.cn.entity.Steps;
import com.solvavio.cn.entity.SyncDataEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SqliteDataBaseManager {

	/**
	 * Helper for the single named table; built once per manager in the constructor.
	 */
	private SqliteHelper sqlitHelper = null;
	/**
	 * Handle reused by every operation; each open call replaces it, and releaseConnection closes
	 * it.
	 */
	private SQLiteDatabase sqLiteDatabase = null;
	/**
	 * Holds only the most recently built manager.
	 */
	private static SqliteDataBaseManager instance;
	Context context;

	public SqliteDataBaseManager(Context context, String name) {
		this.context = context;
		sqlitHelper = new SqliteHelper(context, name);

	}

	/**
	 * 获取数据库工具类实例
	 * 
	 * @return
	 */
	public static SqliteDataBaseManager getInstance(Context context, String name) {
		// Each call builds and stores a new manager with its own helper rather than returning the
		// stored one.
		instance = new SqliteDataBaseManager(context, name);
		return instance;
	}

	public void openWriteConnection() {
		sqLiteDatabase = sqlitHelper.getWritableDatabase();
	}

	public void openReadConnection() {
		sqLiteDatabase = sqlitHelper.getReadableDatabase();
	}

	/**
	 * Closes but does not null the handle, so the field points at a closed database until the next
	 * open call.
	 */
	public void releaseConnection() {
		if (sqLiteDatabase != null)
			sqLiteDatabase.close();
	}

	/**
	 * 向数据表中插入制定数据
	 * 
	 * @param table
	 *            表名
	 * @param values
	 *            插入的数据
	 * @return
	 */
	public boolean insert(String table, String nullColumnHack,
			ContentValues values) {
		boolean result = true;
		openWriteConnection();
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		long re = sqLiteDatabase.insert(table, null, values);
		// 有错误时，返回值=-1，
		if (re > 0) {
			result = true;
		} else {
			result = false;
		}
		releaseConnection();
		return result;
	}

	/**
	 * 删除数据表中符合条件的数据
	 * 
	 * @param table
	 *            表名
	 * @param whereClause
	 *            删除条件
	 * @param whereArgs
	 *            删除条件中参数
	 * @return
	 */
	public boolean delete(String table, String whereClause, String[] whereArs) {
		boolean result = true;
		openWriteConnection();
		// Returns the number of rows removed; a clause matching nothing returns 0 without an
		// error.
		int re = sqLiteDatabase.delete(table, whereClause, whereArs);

		// 根据返回值判断是否成功
		if (re > 0) {
			result = true;
		} else {
			result = false;
		}

		releaseConnection();
		return result;
	}

	/**
	 * 更新数据表中数据
	 * 
	 * @param table
	 *            表名
	 * @param whereClause
	 *            更新条件
	 * @param whereArgs
	 *            更新条件中的参数
	 * @param values
	 *            更新的值
	 * @return
	 */
	public boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		boolean result = true;
		openWriteConnection();
		// Returns the count of changed rows, so an update that matches no row also reports false.
		int re = sqLiteDatabase.update(table, values, whereClause, whereArgs);

		// 根据返回值判断是否成功
		if (re > 0) {
			result = true;
		} else {
			result = false;
		}

		releaseConnection();
		return result;
	}

	/**
	 * 查询数据表中符合条件数据
	 * 
	 * @param table
	 *            表名
	 * @param selection
	 *            查询条件
	 * @param selectionArgs
	 *            查询条件中的参数
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public List<SyncDataEntity> query(String table, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		List<SyncDataEntity> records = new ArrayList<SyncDataEntity>();
		SyncDataEntity record;
		openReadConnection();
		// Null columns selects every column, so the positional getters below depend on the table's
		// column order.
		Cursor cursor = sqLiteDatabase.query(table, null, selection,
				selectionArgs, groupBy, having, orderBy);
		while (cursor.moveToNext()) {
			record = new SyncDataEntity();
			// Reads columns by position 2 through 5, not by name, so a change in column layout
			// shifts these values.
			record.setSteps(cursor.getInt(2));
			record.setStepType(cursor.getInt(3));
			record.setStartTime(cursor.getLong(4));
			record.setEndTime(cursor.getLong(5));
			records.add(record);
		}
		cursor.close();
		releaseConnection();
		return records;
	}

	public List<Steps> query(String table, long startTime, long endTime)
			throws ParseException {
		List<Steps> records = new ArrayList<Steps>();
		Steps record;
		openReadConnection();
		// The window bounds both ends: with 1000 and 2000, a row spanning 900 to 1500 is left out
		// because its start is before the window.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + table
				+ " where " + "startTime>=" + "'" + startTime + "'"
				+ " and endTime<=" + "'" + endTime + "'" + ";", null);
		// The finally block closes the cursor and connection even when a parse below throws.
		try {
			while (cursor.moveToNext()) {
				record = new Steps();
				record.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
				record.setStepType(cursor.getInt(cursor.getColumnIndex("stepsType")));
				// Times are read as text and parsed; a null or non-numeric value makes
				// Long.parseLong throw.
				record.setStartTime(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("startTime"))));
				record.setEndTime(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("endTime"))));
				// Logs each record's step count at error level.
				Log.e("嘀嘀睡眠数据库", "" + record.getSteps());
				records.add(record);
			}
		} finally {
			cursor.close();
			releaseConnection();
		}
		return records;
	}

	/**
	 * Type 1 returns every row's startTime, and any other value returns endTime. The table is read
	 * in full, in cursor order, with duplicates kept.
	 */
	public List<String> queryTime(String table, int type) {
		List<String> times = new ArrayList<String>();
		String time;
		openReadConnection();
		Cursor cursor = sqLiteDatabase.query(table, null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			if (type == 1) {
				time = cursor.getString(cursor.getColumnIndex("startTime"));

			} else {
				time = cursor.getString(cursor.getColumnIndex("endTime"));

			}
			times.add(time);
		}
		cursor.close();
		releaseConnection();
		return times;
	}

	/**
	 * The caller's projection must put the four values at positions 2 through 5, since they are
	 * read by index as in the six-argument query.
	 */
	public List<SyncDataEntity> query(String table, String[] columns,
			String selection, String[] selectionArgs) {
		List<SyncDataEntity> records = new ArrayList<SyncDataEntity>();
		SyncDataEntity record;
		openReadConnection();
		Cursor cursor = sqLiteDatabase.query(table, columns, selection,
				selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			record = new SyncDataEntity();
			record.setSteps(cursor.getInt(2));
			record.setStepType(cursor.getInt(3));
			record.setStartTime(cursor.getLong(4));
			record.setEndTime(cursor.getLong(5));
            records.add(record);
		}
		cursor.close();
		releaseConnection();
		return records;
	}
	
}
