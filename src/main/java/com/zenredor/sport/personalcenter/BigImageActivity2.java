/*
 * Shows one photo full size and lets the user delete it or make it the profile picture on the
 * server. The photo arrives in the launching intent as a PhotosBean. Each action disables its
 * label while its request runs, and re-enables it on a failed request or on a response code other
 * than 0000. On success it sets a result whose whichOne extra names the change, then closes.
 * Unlike BigImageActivity, deletion runs without a confirmation dialog, and there is no paging or
 * position to report.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BigImageActivity2 extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.action_back)
	ImageView action_back;
	@Bind(R.id.tv_setting)
	TextView tv_setting;// 设为头像
	@Bind(R.id.tv_delete)
	TextView tv_delete;// 删除
	private PersonalCenterManager personalCenterMan;
	private String big_url;
	private View view;
	@Bind(R.id.iv_bigimage)
	ImageView iv_bigimage;
	private PhotosBean photosBean;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.activity_bigimage2, null);
		setContentView(view);
		ButterKnife.bind(this, view);
		personalCenterMan = new PersonalCenterManager(mContext);
		// The intent must carry a photosBean extra, since its full-size URL is read at once. Glide
		// shows the placeholder drawable until that image loads.
		photosBean = (PhotosBean) getIntent().getSerializableExtra("photosBean");
		big_url = photosBean.getBig_url();
		Glide.with(mContext).load(big_url)
				.placeholder(R.drawable.bg_image_personaldynamic1)
				.into(iv_bigimage);

		initView();
	}

	private void initView() {
		action_back.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without setting a result, so the caller sees a cancelled result.
		case R.id.action_back:
			finish();
			break;
		case R.id.tv_delete:
			// Disabled so that repeat taps cannot send the same deletion twice.
			tv_delete.setClickable(false);
			// The photo's id and head-picture flag identify what to delete.
			personalCenterMan.delUserPhoto(UrlDataUtil.delUserPhoto_path,
					ddhid, photosBean.getPid(),
					photosBean.getIsHeadPic(),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String str = new String(responseBody);
								Logger.e("str", str);
								JSONObject obj = new JSONObject(str);
								// Only code 0000 counts as success. The caller then receives
								// delUserPhoto and this screen closes.
								if (obj.getString("code").equals("0000")) {
									Intent mIntent = new Intent();
									mIntent.putExtra("whichOne", "delUserPhoto");
									setResult(RESULT_OK, mIntent);
									finish();
								} else {
									tv_delete.setClickable(true);
								}
								// The server's msg is shown on success and on error codes alike.
								ToastUtil.show(BigImageActivity2.this.mContext,
										obj.getString("msg"));
								AppUtil.stopProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							tv_delete.setClickable(true);
						}

					});

			break;
		case R.id.tv_setting:
			tv_setting.setClickable(false);
			// Sends the photo's relative URL as the new avatar.
			personalCenterMan.changeUserPhoto(UrlDataUtil.changeUserPhoto_path,
					ddhid, photosBean.getRelative_url(), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String str = new String(responseBody);
								Logger.e("str", str);
								JSONObject obj = new JSONObject(str);
								if (obj.getString("code").equals("0000")) {
									String userHeaderUrl = obj.getJSONObject("data")
											.getString("url");
									/**
									 * 更新环信头像
									 */
									EaseUser userInfo = HuanXinHelper.getInstance()
											.getUserProfileManager().getCurrentUserInfo();
									// When a current chat user exists, the returned URL replaces
									// both the avatar and photoUrl values in that user's local
									// record and in the chat profile.
									if (userInfo != null) {
										UserDao userDao = new UserDao(
												BigImageActivity2.this);
										ContentValues values = new ContentValues();
										values.put("avatar", userHeaderUrl);
										values.put("photoUrl", userHeaderUrl);
										userDao.updateUserInfo(userInfo.getUsername(),
												values);
										HuanXinHelper.getInstance()
												.getUserProfileManager()
												.updateCurrentAvatar(userHeaderUrl);
									}
									// Reports changeUserPhoto with no index, since this screen
									// holds only one photo.
									Intent mIntent = new Intent();
									mIntent.putExtra("whichOne", "changeUserPhoto");
									setResult(RESULT_OK, mIntent);
									finish();
								} else {
									tv_setting.setClickable(true);
								}
								ToastUtil.show(BigImageActivity2.this.mContext,
										obj.getString("msg"));
								AppUtil.stopProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							tv_setting.setClickable(true);
						}
					});
			break;

		}
	}

}
