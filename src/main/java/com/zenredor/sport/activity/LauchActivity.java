/*
 * Shows the start-up screen, registers the app with the WeChat API, prepares local files and then
 * routes the user. On the very first launch, a private preference flag sends the user to
 * FirstActivity after two seconds. On later launches, an InitTools instance takes over with the
 * shared handler. JPushInterface is told about every resume and pause.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.zaltalia.frame.LaunchActivity;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.tools.InitTools;
import com.zenredor.sport.tools.Tools;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 启动页面
 * 
 */
public class LauchActivity extends LaunchActivity {

	@XML(id = R.id.im)
	private ImageView im;
	@XML(id = R.id.icon_im)
	private ImageView im_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_laucher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so JPushInterface sees each change in this screen's
		// visibility.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		// The same wx_key string is used both to create the API and to register the app.
		com.tencent.mm.sdk.openapi.IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_key), true);
		api.registerApp(getString(R.string.wx_key));

		// Runs before the file check, which builds its path from Const.PATH_IMG.
		Const.init();

		// Copies the bundled logo only when no copy exists, so later launches skip the copy.
		if (!new File(Const.PATH_IMG + "logo.jpg").exists()) {
			Tools.copyResToSdcard(this, R.raw.logo, "logo.jpg", Const.PATH_IMG);
		}

		im.setScaleType(ImageView.ScaleType.FIT_XY);
		new File(Const.PATH_IMG + "logo.png");
		
		im.setBackgroundResource(R.drawable.start_up);

		// A missing flag defaults to true, so a fresh install takes the first-launch branch.
		SharedPreferences share = getSharedPreferences("is_first", MODE_PRIVATE);
		if (share.getBoolean("is_first", true)) {
			// commit writes the flag synchronously, so the next launch takes the InitTools branch
			// even if this one is closed during the delay.
			share.edit().putBoolean("is_first", false).commit();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(LauchActivity.this, FirstActivity.class));
					finish();
					overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
				}
			}, 2000);
		} else {
			// Later launches hand control to InitTools with this activity and its handler.
			InitTools s = new InitTools(this, handler);
			s.start();
		}
	}

	@Override
	public void onBindListener() {

	}

}
