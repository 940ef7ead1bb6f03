/*
 * Defines SportNew.db at schema version 2, with onCreate creating the sport_category table. On any
 * upgrade, both sport_category and reapal_bankinfo are dropped and only sport_category is
 * recreated, so stored rows are lost.
 */
package com.zenredor.sport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库表
 *
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {

	private static final String NAME = "SportNew.db";
	private static final int VERSION = 2;

	public MyDBOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id autoincrements on its own, so item_id is a separate, non-unique value supplied by
		// callers.
		db.execSQL("create table sport_category(_id integer primary key autoincrement,"
						+ "item_id integer,"
						+ "image text,"
						+ "name text)");

	}

	// 更新数据库的时候，就先删除旧表，再创建新表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists sport_category");
		db.execSQL("drop table if exists reapal_bankinfo");
		onCreate(db);
	}

}
