/*
 * Forwards to MainActivity and finishes itself. CLEAR_TOP removes any activities above an existing
 * MainActivity, and finishing keeps this page off the back stack.
 */
package com.zenredor.sport.home;

import android.content.Intent;
import android.os.Bundle;

import com.zenredor.sport.BaseActivity;

/**
 * 注册完成后进入的首页：即主界面 MainActivity
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
