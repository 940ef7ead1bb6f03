/*
 * Shows and edits the signed-in user's profile: nickname, signature, area, sex, age from birthday,
 * profile photos and sport interests. onCreate creates the manager, wires listeners, then fetches
 * the profile, which fills the views and builds both grid adapters. Each edit goes to the server
 * through PersonalCenterManager, and the reply is read as JSON where code "0000" means success.
 * Results from the photo viewer, the interest picker, the camera and the crop screens come back
 * through onActivityResult, which tells them apart by request code. The photos and interestList
 * lists are shared with the grid adapters, so changing them must be followed by
 * notifyDataSetChanged or a new adapter.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.adapter.GridViewHeadAdapter;
import com.zenredor.sport.adapter.GridViewSportAdapter;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.UserProfileBean;
import com.zenredor.sport.chat.UserProfileActivity;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.dynamic.DYQFragment;
import com.zenredor.sport.dynamic.DynamicDetailFragment;
import com.zenredor.sport.dynamic.PersonalDynamicActivity;
import com.zenredor.sport.dynamic.PersonalDynamicFragment;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.vedio.util.FileUtils;
import com.zenredor.sport.view.MyGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for the area, sex and birthday popups and the two dynamic
 * fragments, so their callbacks land in the methods below.
 */
public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener, AreaPopupWindow.SaveAreaListener,
		SexPopupWindow.SaveSexListener, OnActionListener,
		PersonalDynamicFragment.PassDyqId, BirthdayPopupWindow.SaveBirthdayListener, DYQFragment.PassDdhId {
	
	@Bind(R.id.action_back) ImageView action_back;
	/**
	 * Nickname input; it is an EditText so the user can edit it in place.
	 */
	@Bind(R.id.tv_nickname_value) EditText tv_nickname;
	@Bind(R.id.tv_dongdonghao) TextView tv_dongdonghao;
	@Bind(R.id.et_sign_value) EditText et_sign;
	@Bind(R.id.tv_area_value) TextView tv_area;
	@Bind(R.id.tv_sex_value) TextView tv_sex;
	@Bind(R.id.tv_age_value) TextView tv_age;

	@Bind(R.id.rl_mysport) RelativeLayout rl_mysport;
	@Bind(R.id.gv_head) MyGridView gv_head;
	@Bind(R.id.gv_mysport) MyGridView gv_mysport;

	@Bind(R.id.rl_area) RelativeLayout rl_area;
	@Bind(R.id.rl_sex) RelativeLayout rl_sex;
	@Bind(R.id.rl_age) RelativeLayout rl_age;
	@Bind(R.id.rl_parent) RelativeLayout rl_parent;
	@Bind(R.id.layout_circle) RelativeLayout rl_circle;

	private GridViewHeadAdapter mGridViewHeadAdapter;
	private GridViewSportAdapter mGridViewSportAdapter;
	private PersonalCenterManager personalCenterMan;

	/**
	 * Stays null until the first profile fetch succeeds; the head-grid click handler does nothing
	 * while it is null.
	 */
	protected UserProfileBean userProfile;

	private String nick_name;
	private String sign;
	private String area;
	/**
	 * The same list object backs mGridViewHeadAdapter; onActivityResult changes its head flags,
	 * clears it or appends to it.
	 */
	private List<PhotosBean> photos;

	/**
	 * A single instance is kept because the sport adapter holds it; updates clear and refill it
	 * rather than replace it.
	 */
	private List<String> interestList = new ArrayList<String>();

	/**
	 * Root view kept so the sex and birthday popups can be anchored to it.
	 */
	private View view;

	/**
	 * Request code for the large-image viewer.
	 */
	private static final int REQUEST_BIG_IMAGE = 100;
	/**
	 * Request code for the system crop started by startPhotoZoom.
	 */
	final int PHOTO_REQUEST_CUT = 3;
	private static final int TAKE_PICTURE = 1;

	/**
	 * The account number shown in tv_dongdonghao, taken from the fetched profile.
	 */
	private String ddh;

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with no parent so the root can be kept in view before
		// setContentView.
		view = getLayoutInflater().inflate(R.layout.activity_personaldata, null);
		setContentView(view);
		ButterKnife.bind(this, view);

		// Logs touches only; returning false leaves the event unconsumed, so child views still
		// receive it.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.e("PersonalDataActivity", "onTouch");
				return false;
				
			}
		});

		// Must be created before initView, which starts the profile fetch through this manager.
		personalCenterMan = new PersonalCenterManager(mContext);

		initView();
		initHeadGridClick();

		// The province list has to be loaded before the area popup is set up, since the popup is
		// built from it.
		mProvinceDataRegist = Util.getProvince(mContext);
		AreaPopupWindow.getInstance().initPopupWindow(mContext,	mProvinceDataRegist, tv_area, 1);
		AreaPopupWindow.getInstance().setSaveAreaListener(this);
		SexPopupWindow.getInstance().initPopupWindow(mContext, tv_sex, view);
		SexPopupWindow.getInstance().setSaveSexListener(this);
		// Set up first with an empty birthday; the profile fetch sets it up again with the stored
		// birthday.
		BirthdayPopupWindow.getInstance().initPopupWindow(mContext, view, "");
		BirthdayPopupWindow.getInstance().setSaveBirthdayListener(this);
	}

	private List<ProvinceDataRegist> mProvinceDataRegist;

	/**
	 * 初始化
	 */
	private void initView() {
		((TextView) findViewById(R.id.nav_title)).setText("个人资料");
		action_back.setOnClickListener(this);

		rl_mysport.setOnClickListener(this);
		rl_area.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_age.setOnClickListener(this);
		rl_circle.setOnClickListener(this);

		tv_nickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The nickname is trimmed, so input made only of spaces counts as empty and sends
				// no request.
				final String input = tv_nickname.getText().toString().trim();

				if (TextUtils.isEmpty(input)) {
					Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// On success the new name is written to preferences, to the local user table
					// and to the chat profile, so other screens show the same name.
					personalCenterMan.changeUserNickName(
							UrlDataUtil.changeUserNickName_path, ddhid, input,
							new AsyncHttpResponseHandler(){

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									try {
										String str = new String(responseBody);
										Logger.e("onSuccess", str);
										JSONObject json = new JSONObject(str);
										if (json.getString("code").equals("0000")) {
											ToastUtil.show(mContext, "昵称修改成功");
											PreferenceUtil.saveUserInfo(mContext, 
													ddhid, input, PreferenceUtil.getPhotoUrl(mContext, account), account);
											UserDao dao = new UserDao(PersonalDataActivity.this);
											ContentValues values=new ContentValues();
											values.put("nick_name",input);
											dao.updateUserInfo(ddhid, values);
											
											// 更新环信昵称
											HuanXinHelper.getInstance().updateCurrentUser(input);
											
											tv_nickname.clearFocus();
										}else{
											ToastUtil.show(mContext, json.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Failures are ignored, and the field keeps the text the user
								// typed.
								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
								}
					});
					
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard closes as soon as the request is sent, without waiting for the
					// reply.
					imm.hideSoftInputFromWindow(tv_nickname.getWindowToken(), 0);
				}
				// Returning true consumes every editor action, including ones sent while the input
				// is empty.
				return true;
			}
		});

		et_sign.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The signature has no empty check, so an empty or blank signature is sent after
				// trimming.
				String input = et_sign.getText().toString().trim();

				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv_nickname.getWindowToken(), 0);
				
				// The request goes out on every editor action; the field loses focus only after
				// the server confirms.
				personalCenterMan.changeUserSign(UrlDataUtil.changeUserSign_path, ddhid,
						input, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								try {
									String str = new String(responseBody);
									Logger.e("onSuccess", str);
									JSONObject json = new JSONObject(str);
									if (json.getString("code").equals("0000")) {
										ToastUtil.show(mContext, "签名修改成功");
										et_sign.clearFocus();
									}else{
										ToastUtil.show(mContext, json.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
							}
				});
				return true;
			}
		});

		getFriendInfoByDdhid();

	}
	
	/**
	 * Fetches the profile by ddhid and fills every field from it. It runs once from initView and
	 * again after a photo is deleted in the viewer, so each step must be safe to repeat.
	 */
	private void getFriendInfoByDdhid() {
		// 获取用户详细资料
		personalCenterMan.getFriendInfoByDdhid(UrlDataUtil.get_friend_info_by_ddhid,
				ddhid, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						try {
							String str = new String(responseBody);
							Logger.e("onSuccess", str);
							JSONObject json = new JSONObject(str);
							JSONObject data = json.getJSONObject("data");

							userProfile = JSON.parseObject(data.toString(),	UserProfileBean.class);

							// Empty values leave what the view already shows, here and for ddh,
							// sign and area below.
							nick_name = userProfile.getNick_name();	if (!TextUtils.isEmpty(nick_name)) {
								tv_nickname.setText(nick_name);
							}

							ddh = userProfile.getDdh();
							if (!TextUtils.isEmpty(ddh)) {
								tv_dongdonghao.setText(ddh);
							}

							sign = userProfile.getSign();
							if (!TextUtils.isEmpty(sign)) {
								et_sign.setText(sign);
							}

							area = userProfile.getArea();
							if (!TextUtils.isEmpty(area)) {
								tv_area.setText(area);
							}

							// Sex value 1 shows male; any other value, including 0, shows female.
							tv_sex.setText(userProfile.getSex() == 1 ? getString(R.string.male) : getString(R.string.female));

							String age = userProfile.getAge();
							if (age != null) {
								int ageNum = Integer.parseInt(age);
								// A negative age is shown as "0".
								if (ageNum >= 0) {
									tv_age.setText(age);
								} else {
									tv_age.setText("0");
								}
							}

							photos = userProfile.getPhotos();
							// Saves the head-photo url from the first photo whose isHeadPic is "1"
							// and stops there. Photos before it each write an empty url with flag
							// "0", and the match then overwrites that. With flags [0, 0, 1] the
							// stored url is the third photo's. With no "1" at all, the stored url
							// is empty.
							if (null != photos && photos.size() != 0) {
								for (int i = 0; i < photos.size(); i++) {
									if (photos.get(i).getIsHeadPic().equals("1")) {
										PreferenceUtil.saveUserInfo(mContext, ddhid, nick_name,photos.get(i).getSmall_url(), account, "1");
										break;
									}else{
										PreferenceUtil.saveUserInfo(mContext, ddhid, nick_name, "", account, "0");
									}
								}
							}else{
								PreferenceUtil.saveUserInfo(mContext, ddhid, nick_name, "", account, "0");
							}

							// A missing photo list is replaced by an empty one before the adapter
							// is built.
							if (photos == null) {
								photos = new ArrayList<PhotosBean>();
							}
							// The adapter is rebuilt on every fetch, so it always points at the
							// list just received.
							mGridViewHeadAdapter = new GridViewHeadAdapter(mContext, photos);
							gv_head.setAdapter(mGridViewHeadAdapter);
							Logger.e("initView", "photos：" + photos.size());

							String interest = userProfile.getInterest();
							// Interests arrive as one comma-separated string; "run,swim" gives two
							// grid items. The grid is disabled and unfocusable, so it only
							// displays them.
							if (interest != null) {
								List<String> list = Arrays.asList(interest	.split(","));
								interestList.clear();
								interestList.addAll(list);

								mGridViewSportAdapter = new GridViewSportAdapter(mContext, interestList, R.layout.item_mysport_personaldata);
								gv_mysport.setAdapter(mGridViewSportAdapter);
								gv_mysport.setFocusable(false);
								gv_mysport.setClickable(false);
								gv_mysport.setEnabled(false);
								// The progress dialog is stopped only when the profile has an
								// interest string.
								AppUtil.stopProgressDialog();
							}

							String birthday = userProfile.getBirthday();
							// Sets up the birthday popup again so it opens on the stored date.
							BirthdayPopupWindow.getInstance().initPopupWindow(mContext, view, birthday);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
		});
	}

	/**
	 * Static, so every instance of this activity shares this one value.
	 */
	private static int position;// 图片放大列表的位置

	private void initHeadGridClick() {
		gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				if (userProfile != null) {
					// A click whose index equals the photo count falls after the last photo and
					// opens the action sheet instead of the viewer. For example, with 3 photos,
					// index 3 opens the sheet.
					if (index == userProfile.getPhotos().size()) {
						ActionSheetDialogUtil.ActionSheetDialog(mContext,"5");
					} else {
						position = index;

						Intent mIntent = new Intent(mContext, BigImageActivity.class);
						mIntent.putExtra("position", index);
						// The photo list is passed as a Serializable extra so the viewer can page
						// through it from the clicked index.
						mIntent.putExtra("list_photos",(Serializable) userProfile.getPhotos());
						startActivityForResult(mIntent, REQUEST_BIG_IMAGE);
					}
				}
			}
		});
		
	}

	/**
	 * Handles results from several sources, told apart by request code. 100 is the image viewer,
	 * 101 is sport interests, 500 is crop then upload, TAKE_PICTURE is a camera thumbnail,
	 * CAMERA_REQUESTCODE is a camera capture, and 3 is the system crop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(REQUEST_BIG_IMAGE, resultCode, data);
		Logger.e("onActivityResult","_requestCode：" + requestCode +	"resultCode：" + resultCode + "data：" + (data ==null));
		// whichOne tells which action the viewer performed: set a head photo, delete one, or
		// delete all.
		if (REQUEST_BIG_IMAGE == requestCode && resultCode == RESULT_OK) {// 大图处理选择完成回调
			String whichOne = data.getStringExtra("whichOne");
			Logger.e("图片放大",whichOne);
			if(whichOne.equals("changeUserPhoto")){
				position = data.getIntExtra("position", 0);
				// Every flag is reset to "-1" before the chosen one is set to "1", so exactly one
				// photo is marked. For example, choosing position 2 of 4 leaves flags -1,-1,1,-1.
				for (int i = 0; i < photos.size(); i++) {
					photos.get(i).setIsHeadPic("-1");
				}
				photos.get(position).setIsHeadPic("1");
				Logger.e("设置头像", "getSmall_url：" + photos.get(position).getSmall_url());
				PreferenceUtil.saveUserInfo(mContext, ddhid, nick_name, photos.get(position).getSmall_url(), account, "1");
				mGridViewHeadAdapter.notifyDataSetChanged();
			}else if(whichOne.equals("delUserPhoto")){
				// After a single delete, the profile is fetched again instead of editing the list
				// here.
				getFriendInfoByDdhid();
			}else if(whichOne.equals("delUserPhotoAll")){
				// Deleting all clears the list in place, which the adapter shares, and also clears
				// the saved head url.
				photos.clear();
				mGridViewHeadAdapter.notifyDataSetChanged();
				PreferenceUtil.saveUserInfo(mContext, ddhid, nick_name, "", account, "0");
			}
		} else if (101 == requestCode && resultCode == RESULT_OK) {// 选择运动项目回调
			String interestString = data.getStringExtra("interestString");
			// An empty result leaves the current interests as they are.
			if (!TextUtils.isEmpty(interestString)) {
				String[] interests = interestString.split(",");
				interestList.clear();
				List<String> list = Arrays.asList(interests);
				interestList.addAll(list);
				// The adapter may not exist yet if the profile had no interests, so it is created
				// on first use.
				if (mGridViewSportAdapter == null) {
					mGridViewSportAdapter = new GridViewSportAdapter(mContext, interestList, R.layout.item_mysport_personaldata);
					gv_mysport.setAdapter(mGridViewSportAdapter);
				} else {
					mGridViewSportAdapter.notifyDataSetChanged();
				}
			}
		} else if (500 == requestCode) {
			// 拍照被取消时不上传
			if (!Constant.whichOne.equals("CAMERA") || data != null || resultCode != RESULT_CANCELED) {
				try {
					FileInputStream fis = new FileInputStream(Constant.TMPFILE);
					if (fis != null) {
						// The cropped image is read from Constant.TMPFILE and put at index 0 of
						// the shared Bimp.tempSelectBitmap list, which onDestroy clears.
						Bitmap bitmap = BitmapFactory.decodeStream(fis);
						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(bitmap);
						takePhoto.setImagePath(Constant.TMPFILE);
						Bimp.tempSelectBitmap.add(0, takePhoto);

						((BaseActivity) mContext).showProgressDialog(getString(R.string.dialog_title_uploadpic));
						personalCenterMan.uploadHeadPic(UrlDataUtil.uploadHeadPic_path,ddhid, 
								new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
								try {
									String str = new String(responseBody);
									Logger.e("onSuccess", str);
									JSONObject json = new JSONObject(str);
									if (json.getString("code").equals("0000")) {
										JSONObject data = json.getJSONObject("data");
										PhotosBean photosBean = JSON.parseObject(data.toString(), PhotosBean.class);
										// The server's new photo is appended and the grid gets a
										// new adapter over the same list.
										photos.add(photosBean);
										mGridViewHeadAdapter = new GridViewHeadAdapter(mContext, photos);
										gv_head.setAdapter(mGridViewHeadAdapter);
										Logger.e("图片剪裁", "photos：" + photos.size());
									}
									// The server message is shown and the dialog dismissed
									// whatever the code; on failure only the dialog is dismissed.
									ToastUtil.show(mContext, json.getString("msg"));
									((BaseActivity) mContext).dissmissProgressDialog();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								((BaseActivity) mContext).dissmissProgressDialog();
							}
						});

					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (TAKE_PICTURE == requestCode && resultCode == RESULT_OK) {// 拍照
			// The camera thumbnail is saved under the current time in milliseconds, then handed to
			// the crop screen with request code 102.
			String fileName = String.valueOf(System.currentTimeMillis());
			Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");
			FileUtils.saveBitmap(photoBitmap, fileName);
			String s = FileUtils.SDPATH + fileName + ".JPEG";
			Intent mIntent = new Intent(getBaseContext(),CropImageActivity.class);
			mIntent.putExtra("imagePath", photoBitmap);
			startActivityForResult(mIntent, 102);
		} else if (Constant.CAMERA_REQUESTCODE == requestCode) {
			Logger.e("Constant", Constant.TMPFILE);
			// A capture that was not cancelled goes on to the crop screen marked "CAMERA", and its
			// result comes back under request code 500.
			if (resultCode != RESULT_CANCELED) {
				Intent mIntent = new Intent(getBaseContext(),CropImageActivity.class);
				mIntent.putExtra("whichOne", "CAMERA");
				startActivityForResult(mIntent, 500);
			}
		} else if (PHOTO_REQUEST_CUT == requestCode) {
			// The system crop result is only read and logged here.
			Bitmap photo = data.getExtras().getParcelable("data");
			Logger.e("PHOTO_REQUEST_CUT", "null："+(photo == null));
		}
	}

	/**
	 * 启动裁剪
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop for a square (1:1) image whose side is one third of the screen
		// width; a 1080-pixel-wide screen gives 360×360. return-data makes the result come back as
		// a bitmap in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY 是裁剪图片宽高
		intent.putExtra("outputX",
				ScreenUtils.getScreenWidth(mContext) / 3);
		intent.putExtra("outputY",
				ScreenUtils.getScreenWidth(mContext) / 3);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Loads Constant.TMPFILE at half size, rotates it about its centre by degree, and replaces the
	 * file with a quality-100 JPEG. inSampleSize 2 turns a 4000×3000 image into 2000×1500. Nothing
	 * changes when degree is 0 or the file cannot be decoded.
	 */
	public void rotateBitmap(int degree) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(Constant.TMPFILE, opt);
		if (degree != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			// The source bitmap is recycled once the rotated copy exists, so only one full image
			// stays in memory.
			if (bitmap != null) {
				bitmap.recycle();
			}
			
			// The old file is deleted first so the rotated JPEG is written fresh at the same path.
			File f = new File(Constant.TMPFILE);
			if (f.exists()) {
				f.delete();
			}
			
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(f);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				bmp.recycle();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public int readPictureDegree(String path) {
		// Returns 90, 180 or 270 for the matching EXIF orientation and 0 for anything else,
		// including a missing tag, flipped orientations or a read error. The result can be passed
		// to rotateBitmap.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(	ExifInterface.TAG_ORIENTATION,	ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void onClick(View v) {
		// The popups are singletons set up in onCreate, so these cases only show them.
		switch (v.getId()) {
			case R.id.action_back:
				finish();
				break;

			case R.id.rl_sex:
				SexPopupWindow.getInstance().showPopupWindow();
				break;

			case R.id.rl_area:
				AreaPopupWindow.getInstance().showPopupWindow();
				break;
				
			case R.id.layout_circle:
                Intent intentPersonalDynamic = new Intent(mContext, PersonalDynamicActivity.class);
                // Opens this user's own dynamics screen by ddhid.
                intentPersonalDynamic.putExtra("ddhid", ddhid);
                intentPersonalDynamic.putExtra("isFromChat", true);
                startActivity(intentPersonalDynamic);
				break;

			case R.id.rl_age:
				BirthdayPopupWindow.getInstance().showPopupWindow();
				break;

			case R.id.rl_mysport:
				Intent intent = new Intent();
				intent.setClass(mContext, SportInterestActivity.class);
				// Request code 101 matches the interest branch in onActivityResult.
				startActivityForResult(intent, 101);
				break;

			default:
				break;
		}
	}

	@Override
	public void saveAreaListener(String provinceId, String cityId, String countryId) {
		// Guards a popup callback that could fire before onCreate creates the manager.
		if (personalCenterMan != null) {
			personalCenterMan.changeUserArea(UrlDataUtil.changeUserArea_path, ddhid,provinceId, cityId, countryId,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
							try {
								String str = new String(responseBody);
								Logger.e("onSuccess", str);
								JSONObject json = new JSONObject(str);
								// The area shown comes from the server reply, not from the ids
								// that were sent.
								if (json.getString("code").equals("0000")) {
									JSONObject obj = json.getJSONObject("data");
									String area = obj.getString("area");
									tv_area.setText(area);
								}
								ToastUtil.show(mContext, json.getString("msg"));
								AppUtil.stopProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
						}
			});
		}
	}

	@Override
	public void saveSexListener(String sex) {
		personalCenterMan.changeUserSex(UrlDataUtil.changeUserSex_path, ddhid, sex,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
						try {
							String str = new String(responseBody);
							Logger.e("onSuccess", str);
							JSONObject json = new JSONObject(str);
							// Success changes nothing here; the server message is shown for any
							// code.
							if (json.getString("code").equals("0000")) {
							}
							ToastUtil.show(mContext, json.getString("msg"));
							AppUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
		});
	}

	@Override
	public void saveBirthdayListener(String birthday) {
		personalCenterMan.changeUserBirthday(UrlDataUtil.changeUserBirthday_path, ddhid,
				birthday, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String str = new String(responseBody);
							Logger.e("onSuccess", str);
							JSONObject json = new JSONObject(str);
							// The server replies with the age worked out from the birthday; a
							// negative age shows "0". The popup closes only on success.
							if (json.getString("code").equals("0000")) {
								JSONObject obj = json.getJSONObject("data");
								String age = obj.getString("age");
								int ageNum = Integer.parseInt(age);
								if (ageNum >= 0) {
									tv_age.setText(age);
								} else {
									tv_age.setText("0");
								}

								BirthdayPopupWindow.getInstance().dismiss();
								ToastUtil.show(mContext, json.getString("msg"));
							}else if(json.getString("code").equals("0003")){
								ToastUtil.show(mContext, "请选择日期");
							}else{
								ToastUtil.show(mContext, json.getString("msg"));
							}
							
							AppUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static feedback view may not exist yet, so it is shown only when set.
		if (MainActivity.giveFeedbackview != null) {// 变量可能为空
			MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void saveCityListener(String chooseCity) {
	}

	/**
	 * 个人动态返回时弹出当前 Fragment
	 */
	@Override
	public void onActionListener(Uri uri) {
		// Only this exact back URI pops the fragment; other URIs are ignored.
		if (uri.toString().equals("com.zenredor.sport.dynamic.PersonalDynamicFragment.back")) {
			popCurrentFragment();
		} 
	}

	@Override
	public void passDyqId(String dyqId, String dyhId) {
		// Shows the detail fragment for the chosen dynamic inside this activity.
		switchToForgment(DynamicDetailFragment.getInstance(dyqId, dyhId));
	}
	
	@Override
	public void passDdhIds(String friendDdhId) {
        // Opens a friend's profile; isFromMore false and the friend's id go in as extras.
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("isFromMore", false);
        intent.putExtra("fid", friendDdhId);
        startActivity(intent);
	}
	
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Clears the static Bimp image lists so bitmaps picked on this screen do not stay after it
		// closes.
		Bimp.tempSelectBitmap.clear();
		Bimp.oneSelectBitmap.clear();
		Bimp.teamOneSelectBitmap.clear();
    }

	@Override
	public void passDdhId(String ddhId) {
		// Shows the given user's dynamics as a fragment inside this activity.
		switchToForgment(PersonalDynamicFragment.getInstance(ddhId));
	}

}
