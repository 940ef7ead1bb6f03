/*
 * Hosts the user profile fragment for the friend id passed in the launching intent. It pops that
 * fragment when a listener action carries the back uri.
 */
package com.zenredor.sport.common;

import android.net.Uri;
import android.os.Bundle;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.dynamic.UserProfileFragment;

/**
 * 子账号个人信息界面
 */
public class PluginActivity extends BaseActivity implements OnActionListener{

	public static final String PARAMS_NAME = "params_profile";
	public static final String PARAM_FID = "fid";
	public static final String PARAM_DDHID="ddhid";
	private String mFriendId;
	// 界面返回
	public static final int RESULT_FINISHED = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key is the same string as PARAM_FID. A missing extra yields a null id, which
		// is passed unchanged to UserProfileFragment.getInstance.
		mFriendId=getIntent().getStringExtra("fid");
		switchToForgment(UserProfileFragment.getInstance(mFriendId));
	}


	@Override
	public void onActionListener(Uri uri) {
        // Only the exact string "com.zenredor.sport.back" pops the fragment; every other uri is
        // ignored.
        if(uri.toString().equals("com.zenredor.sport.back")){
           popCurrentFragment();
        }
	}
}
