/*
 * Shows a swipeable, full-screen gallery of the photos passed in the launching intent, and lets
 * the user make the visible photo the profile picture or delete it on the server. onCreate reads
 * the photo list and start index, builds one ImageView per photo loaded by Glide, and hands them
 * to the ViewPager. onPageSelected then keeps location and the page counter in step with the
 * visible page. Both server actions read the photo at location and disable their button while the
 * request runs. They report back to the caller through a whichOne result extra, and after any
 * deletion whichOne makes every later exit report delUserPhoto.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.zenredor.sport.adapter.BigImageViewPageAdapter;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人头像
 * 
 */
@SuppressLint("InflateParams")
public class BigImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	@Bind(R.id.action_back)
	ImageView action_back;
	@Bind(R.id.tv_setting)
	TextView tv_setting;// 设为头像
	@Bind(R.id.tv_delete)
	TextView tv_delete;// 删除
	@Bind(R.id.tv_page)
	TextView tv_page;// 页数
	private PersonalCenterManager personalCenterMan;
	private String big_url;
	private View view;
	/**
	 * Empty until a deletion succeeds while other photos remain, then delUserPhoto. Each exit path
	 * checks it to decide which result to set.
	 */
	private String whichOne = "";
	@Bind(R.id.pager)
	ViewPager viewPager;
	BigImageViewPageAdapter viewPageAdapter;
	private List<ImageView> imgviewList;
	private ImageView[] imgview = null;
	private List<PhotosBean> list_photos;
	/**
	 * Index of the page to open first, read from the intent and used only at startup.
	 */
	private int position;
	/**
	 * Index of the visible page. It indexes list_photos and imgviewList alike, so the two lists
	 * must stay the same length and order.
	 */
	private int location = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.activity_bigimage, null);
		setContentView(view);
		ButterKnife.bind(this, view);
		personalCenterMan = new PersonalCenterManager(mContext);
		position = intent.getIntExtra("position", 0);

		list_photos = (List<PhotosBean>) intent
				.getSerializableExtra("list_photos");

		initView();
		initViewPager(list_photos);
		// The page listener is already attached, so opening on a non-zero page fires
		// onPageSelected and sets location. For index 0 the page does not change, and location
		// keeps its initial 0.
		viewPager.setCurrentItem(position);
	}
	/**
	 * A null list leaves the pager without an adapter and the counter untouched.
	 */
	public void initViewPager(List<PhotosBean> list_photos) {
		if (list_photos != null) {
			// A single photo hides the counter. Otherwise it shows the one-based start page:
			// position 2 of 5 photos reads 3/5.
			if (list_photos.size() == 1) {
				tv_page.setVisibility(View.GONE);
			} else {
				tv_page.setText((position + 1) + "/" + list_photos.size());
			}
			if (list_photos != null) {
				imgviewList = new ArrayList<ImageView>();
				for (int i = 0; i < list_photos.size(); i++) {
					ImageView photoView = new ImageView(mContext);
					imgviewList.add(photoView);
					photoView.setBackgroundColor(Color.BLACK);
					// A tap on a photo reaches the default branch of onClick, which closes the
					// gallery.
					photoView.setOnClickListener(this);
					Glide.with(mContext).load(list_photos.get(i).getBig_url())
							.placeholder(R.drawable.default_picture2)
							.into(photoView);
				}
				viewPageAdapter = new BigImageViewPageAdapter(mContext,
						imgviewList);
				viewPager.setAdapter(viewPageAdapter);

				viewPager.setOnPageChangeListener(this);
			}
		}
	}

	private void initView() {
		action_back.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

	};

	/**
	 * Dispatches on the id of the clicked view. Photo views carry no id here, so their taps land
	 * in default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult leaves the result as cancelled, so the caller hears of a
		// deletion only when whichOne says one happened.
		case R.id.action_back:
			if (whichOne.equals("delUserPhoto")) {
				Intent mIntent = new Intent();
				mIntent.putExtra("whichOne", "delUserPhoto");
				setResult(RESULT_OK, mIntent);
			}
			finish();
			break;
		case R.id.tv_delete:
			alertDialog();
			break;
		case R.id.tv_setting:
			// Blocks repeat taps until the response arrives. It is re-enabled on a failed request
			// or on a response whose code is not 0000.
			tv_setting.setClickable(false);
			// Sends the relative URL of the visible photo, not its full-size URL.
			personalCenterMan.changeUserPhoto(UrlDataUtil.changeUserPhoto_path,
					ddhid, list_photos.get(location).getRelative_url(),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String str = new String(responseBody);
								Logger.e("str", str);
								JSONObject obj = new JSONObject(str);
								// 0000 is the only code treated as success; any other code keeps
								// the gallery open.
								if (obj.getString("code").equals("0000")) {
									String userHeaderUrl = obj.getJSONObject(
											"data").getString("url");
									/**
									 * 更新环信头像
									 */
									EaseUser userInfo = HuanXinHelper
											.getInstance()
											.getUserProfileManager()
											.getCurrentUserInfo();
									// When a current chat user is known, the new URL is written to
									// both the avatar and photoUrl columns of that user's local
									// record and to the chat profile.
									if (userInfo != null) {
										UserDao userDao = new UserDao(
												BigImageActivity.this);
										ContentValues values = new ContentValues();
										values.put("avatar", userHeaderUrl);
										values.put("photoUrl", userHeaderUrl);
										userDao.updateUserInfo(
												userInfo.getUsername(), values);
										HuanXinHelper
												.getInstance()
												.getUserProfileManager()
												.updateCurrentAvatar(
														userHeaderUrl);
									}
									// With no prior deletion, the caller gets changeUserPhoto plus
									// the chosen index. After a deletion it gets only
									// delUserPhoto, without an index, since earlier indices have
									// shifted.
									if (TextUtils.isEmpty(whichOne)) {
										Intent mIntent = new Intent();
										mIntent.putExtra("whichOne",
												"changeUserPhoto");
										mIntent.putExtra("position", location);
										setResult(RESULT_OK, mIntent);
									} else if (whichOne.equals("delUserPhoto")) {
										Intent mIntent = new Intent();
										mIntent.putExtra("whichOne",
												"delUserPhoto");
										setResult(RESULT_OK, mIntent);
									}
									finish();
								} else {
									tv_setting.setClickable(true);
								}
								// The server's msg is shown whether or not the code meant success.
								ToastUtil.show(BigImageActivity.this.mContext,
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

		default:
			// Same result handling as the back icon, so a photo tap and back behave alike.
			if (whichOne.equals("delUserPhoto")) {
				Intent mIntent = new Intent();
				mIntent.putExtra("whichOne", "delUserPhoto");
				setResult(RESULT_OK, mIntent);
			}
			finish();
			break;

		}
	}

	/**
	 * Asks for confirmation first; only the positive button starts the deletion, and cancel just
	 * dismisses.
	 */
	private void alertDialog() {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
				mContext);
		dialog.setMessage("确定删除吗？");
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		dialog.setPositiveButton("删除",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delUserPhoto();

					}
				});
		dialog.create();
		dialog.show();
	}

	/**
	 * Sends the id and the head-picture flag of the photo at location, with the delete label
	 * disabled until the response arrives.
	 */
	private void delUserPhoto() {
		tv_delete.setClickable(false);
		personalCenterMan.delUserPhoto(UrlDataUtil.delUserPhoto_path, ddhid,
				list_photos.get(location).getPid(),
				list_photos.get(location).getIsHeadPic(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String str = new String(responseBody);
							Logger.e("str", str);
							JSONObject obj = new JSONObject(str);
							if (obj.getString("code").equals("0000")) {
								// With more photos left, the entry at location is removed from
								// both lists so that they stay aligned, and the adapter is
								// refreshed. Deleting page 2 of 4 (location 1) shows 2/3, with the
								// former third photo now at index 1.
								if (list_photos.size() != 1) {
									viewPager.removeAllViews();
									list_photos.remove(location);
									imgviewList.remove(location);
									tv_page.setText((location + 1) + "/"
											+ list_photos.size());
									viewPageAdapter.setListViews(imgviewList);
									viewPageAdapter.notifyDataSetChanged();
									whichOne = "delUserPhoto";
								} else {
									Intent mIntent = new Intent();
									mIntent.putExtra("whichOne",
											"delUserPhotoAll");
									setResult(RESULT_OK, mIntent);
									finish();
								}
							}
							// Re-enabled after any parsed response, including error codes, since
							// the gallery stays open unless the last photo went.
							tv_delete.setClickable(true);
							ToastUtil.show(BigImageActivity.this.mContext,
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

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Kept for the set and delete actions. The counter is one-based, so page index 0 of 3
		// reads 1/3.
		location = pageIndex;
		tv_page.setText((pageIndex + 1) + "/" + list_photos.size());
	}

	/**
	 * Mirrors the back icon and finishes directly rather than through the default back handling,
	 * so the delUserPhoto result is set first.
	 */
	@Override
	public void onBackPressed() {
		if (whichOne.equals("delUserPhoto")) {
			Intent mIntent = new Intent();
			mIntent.putExtra("whichOne", "delUserPhoto");
			setResult(RESULT_OK, mIntent);
		}
		finish();
	}
}
