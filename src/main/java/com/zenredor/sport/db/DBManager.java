/*
 * Writes and reads the sport_category table and reads the reapal_bankinfo table through
 * MyDBOpenHelper, opening and closing a database on every call. queryItemID builds on
 * getSportCategoryList to map a sport name to its stored item id. getCardIcon scans the bank rows
 * for a matching name. Exceptions inside each try are printed rather than rethrown.
 */
package com.zenredor.sport.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenredor.sport.entitynew.SportCategory;

import java.io.File;
import java.util.ArrayList;

/**
 * Des:数据库操作
 */
public class DBManager {
	private Context mContext;
	private MyDBOpenHelper dbOpenHelper;
	/**
	 * Holds the list most recently loaded by queryItemID.
	 */
	private ArrayList<SportCategory> sportCategoryList;

	public DBManager(Context mContext) {
		this.mContext = mContext;
		dbOpenHelper = new MyDBOpenHelper(this.mContext);
	}

	// 往数据库存储运动类别
	public void insertSportCategory(int item_id, String image, String name) {
		SQLiteDatabase sd = null;
		try {
			sd = dbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// 用ContentValues放入要插入的值
			values.put("item_id", item_id);
			values.put("image", image);
			values.put("name", name);
			// A new row is added on every call, so calling twice with the same item_id stores two
			// rows.
			sd.insert("sport_category", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sd.close();
		}

	}

	// 取出运动类别列表
	public ArrayList<SportCategory> getSportCategoryList() {
		SQLiteDatabase sd = null;
		Cursor mCursor = null;
		ArrayList<SportCategory> dataList = null;
		try {
			sd = dbOpenHelper.getReadableDatabase();
			mCursor = sd.query("sport_category", null, null, null, null, null, null);
			dataList = new ArrayList<SportCategory>();
			// Each row becomes one SportCategory, and an empty table yields an empty list.
			while (mCursor.moveToNext()) {
				SportCategory mData = new SportCategory();
				int sport_id = mCursor.getInt(mCursor.getColumnIndex("item_id"));
				String sport_logopic = mCursor.getString(mCursor.getColumnIndex("image"));
				String sport_name = mCursor.getString(mCursor.getColumnIndex("name"));
				mData.setSport_id(sport_id);
				mData.setSport_logopic(sport_logopic);
				mData.setSport_name(sport_name);
				dataList.add(mData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sd.close();
		}
		return dataList;
	}

	// 查询运动涞源数据库中每个运动对应的id值
	public int queryItemID(String name) {
		// Zero is returned when no category has this name. When names repeat, the first row in
		// query order wins; for rows (5,"run") and (9,"run"), the result is 5.
		int item_id = 0;
		sportCategoryList = getSportCategoryList();// 将运动类别取出
		for (int i = 0; i < sportCategoryList.size(); i++) {

			if (sportCategoryList.get(i).getSport_name().equals(name)) {
				item_id = sportCategoryList.get(i).getSport_id();
				break;
			}
		}
		return item_id;
	}
	
	//通过银行名称获取银行的icon
	public int getCardIcon(String name){
		SQLiteDatabase sd = null;
		int icon = 0;
		try{
			sd = dbOpenHelper.getReadableDatabase();
			Cursor mCursor = sd.query("reapal_bankinfo", null, null, null,
					null, null, null);
			// The loop does not stop at a match, so when several rows share the name the icon of
			// the last one is kept. When nothing matches, the result stays 0.
			while(mCursor.moveToNext()){
			 String bankname = mCursor.getString(mCursor.getColumnIndex("name"));	
			 if(bankname.equals(name)){
				 icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
			 }
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sd.close();
		}
		return icon;
	}

	// 删除数据库
	public void deleteDatabase() {
		// Targets the same file name that MyDBOpenHelper opens, inside the app's database
		// directory. The boolean returned by delete is ignored.
		File file = mContext.getDatabasePath("SportNew.db");
		file.delete();
	}
}
