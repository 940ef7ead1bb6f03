package com.zenredor.sport.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenredor.sport.util.PreferenceUtil;

/**
 * 启动页：已登录（有账号和 ddhid）进入首页，否则进入入口页
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String account = PreferenceUtil.getCurrentAccount(this);
		boolean signedIn = !TextUtils.isEmpty(account)
				&& !TextUtils.isEmpty(PreferenceUtil.getUserDdhid(this, account));
		startActivity(new Intent(this, signedIn ? MainActivity.class : FirstWebViewActivity.class));
		finish();
	}
}
