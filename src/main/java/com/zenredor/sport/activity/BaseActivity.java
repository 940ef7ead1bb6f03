/*
 * Base class for the legacy screens: before the framework binds the layout, it creates the local
 * SQLite database and the legacy WebService, and it gives empty onBindData and onBindListener
 * hooks for subclasses.
 */
package com.zenredor.sport.activity;

import android.content.Context;
import android.os.Bundle;

import com.zaltalia.frame.BindActivity;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.WebService;

/**
 * 旧版界面的父类: 框架的 BindActivity 加上本地数据库 sqlite、旧后台服务 service 和 context()。
 * 新版界面的父类是 com.zenredor.sport.BaseActivity。
 */
public abstract class BaseActivity extends BindActivity {

	protected SQLite sqlite;
	protected WebService service;

	/**
	 * sqlite 和 service 在绑定视图和数据之前创建，onBindData 里就能用。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState, int layoutID) {
		sqlite = new SQLite(this, "sport_db");
		service = new WebService(this);
		super.onCreate(savedInstanceState, layoutID);
	}

	public Context context() {
		// Lets anonymous callbacks in subclasses reach the activity as a Context without writing
		// an outer-class reference.
		return this;
	}

	@Override
	public void onBindData() {
	}

	@Override
	public void onBindListener() {
	}
}
