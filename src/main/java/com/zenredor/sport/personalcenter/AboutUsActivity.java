/*
 * Shows the app's version name and asks the server whether a newer version exists. It marks the
 * result in a label and keeps the download URL, so tapping the update row opens it in a browser or
 * other viewer. The back row closes the screen.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements android.view.View.OnClickListener {

	private TextView tv_backcontent;
	private View view;
	private String version;
	/**
	 * Stays empty until the server reports an update, so tapping the update row does nothing
	 * before then.
	 */
	private String updateUrl = "";
	private PersonalCenterManager personalCenterMan;
	
	@Bind(R.id.tv_version)
	TextView tv_version;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.activity_aboutus, null);
		setContentView(view);
		// Binding has to follow setContentView and come before initView, which uses ll_update,
		// tv_version and tv_update.
		ButterKnife.bind(this, view);
		// Created before initView because initView starts the update check with it.
		personalCenterMan = new PersonalCenterManager(mContext);
		initView();
	}

	@Bind(R.id.tv_update)
	TextView tv_update;

	@Bind(R.id.tv_discribe)
	TextView tv_discribe;
	
	@Bind(R.id.ll_update)
	LinearLayout ll_update;

	private void initView() {

		findViewById(R.id.rl_action_back).setOnClickListener(this);
		ll_update.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("关于");
		tv_backcontent = (TextView) findViewById(R.id.tv_backcontent);
		tv_backcontent.setVisibility(View.VISIBLE);
		tv_backcontent.setText("设置");

		version = getVersion();
		// A versionName of "1.2" is shown as "v1.2"; if the package lookup fails the label is just
		// "v".
		tv_version.setText("v"+version);
		personalCenterMan.checkUpdate(UrlDataUtil.checkUpdate_path, ddhid, version, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody);
					Logger.e("str", str);
					// Expects {"data":{"isUpdate":...,"updateUrl":...}}. A missing key throws
					// JSONException, which is only printed and leaves the label unchanged.
					JSONObject data = new JSONObject(str).getJSONObject("data");
					// Only the exact string "1" counts as an update; any other value shows "无".
					if (data.getString("isUpdate").equals("1")) {
						tv_update.setText("有");
						updateUrl = data.getString("updateUrl");
					} else {
						tv_update.setText("无");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	private String getVersion() {

		String version = "";

		try {

			PackageManager pm = mContext.getPackageManager();

			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			// Writes the field as well as returning the value, so both stay in step.
			this.version = pi.versionName;
			version = this.version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update:
			//通过打开浏览器来下载
			if (!TextUtils.isEmpty(updateUrl)) {  
				Intent intent = new Intent();
				// Same as Intent.ACTION_VIEW, so the system picks an app that can open the URL.
				intent.setAction("android.intent.action.VIEW");    
				intent.setData(Uri.parse(updateUrl));  
				mContext.startActivity(intent);
			}
			break;
		case R.id.rl_action_back:
			finish();
			break;
		}
	}
}
