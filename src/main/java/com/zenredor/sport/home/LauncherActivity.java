/*
 * Routes app start by the stored login, with the current account's ddhid deciding the target. With
 * no ddhid the entry page opens. With one, the same session state as a fresh login is restored and
 * then MainActivity opens. The activity finishes in both cases, so Back never returns here.
 */
package com.zenredor.sport.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.util.PreferenceUtil;

/**
 * 启动页：已登录（有账号和 ddhid）时恢复登录状态并进入首页，否则进入入口页
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String account = PreferenceUtil.getCurrentAccount(this);
		// With no account, ddhid is not looked up; the empty string then sends the user to the
		// entry page.
		String ddhid = TextUtils.isEmpty(account) ? "" : PreferenceUtil.getUserDdhid(this, account);
		if (TextUtils.isEmpty(ddhid)) {
			startActivity(new Intent(this, FirstWebViewActivity.class));
		} else {
			// 与登录成功时相同：当前用户、按用户打开的数据库
			SportApplication.getInstance().setUserName(ddhid);
			SportApplication.getInstance().setUserAccount(this, account);
			// The database name includes the ddhid, so each user gets separate local data.
			LiteOrmInstance.init(new DataBaseConfig(this, "sport_db" + ddhid));
			HuanXinHelper.getInstance().initDao(ddhid);
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
