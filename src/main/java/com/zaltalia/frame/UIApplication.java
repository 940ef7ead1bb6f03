/*
 * Holds process-wide state for the app: a static reference to the running Application, set in
 * onCreate, plus lookup maps of UIParams and ADP objects and an AutoDB, all supplied from outside
 * through the setters.
 */
package com.zaltalia.frame;

import android.app.Application;

import com.zaltalia.frame.adapter.ADP;
import com.zaltalia.frame.sqlite.AutoDB;
import com.zaltalia.frame.ui.UIParams;

import java.util.Map;

public class UIApplication extends Application {

	private static UIApplication instance;

	private Map<String, UIParams> uis;
	private Map<String, ADP> adps;

	/** 获取数据库控制器 */
	private AutoDB db;


	public static UIApplication getInstance() {
		return instance;
	}

	public UIParams getUI(String uikey) {
		return uis.get(uikey);
	}

	public ADP getADP(String id) {
		return adps.get(id);
	}

	public void setUI(Map<String, UIParams> uis) {
		this.uis = uis;
	}

	public void setADP(Map<String, ADP> adps) {
		this.adps = adps;
	}



	public AutoDB getDB() {
		return db;
	}

	public void setDB(AutoDB db) {
		this.db = db;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

}
