/*
 * Runs a multi-select photo picker for team screens, choosing its selection limit, start state and
 * finish target from the string code passed as the whichOne extra. initView gathers every image
 * from AlbumHelper's buckets into the shared dataList and binds it to an AlbumTeamGridViewAdapter.
 * The grid's item listener keeps three selections in step: the static Bimp.tempSelectBitmap and
 * Bimp.oneSelectBitmap lists, and the per-activity map mTempSelectedImages keyed by image id.
 * updateSelectionButtons redraws the counter, preview and done controls from that map after each
 * change. The done tap then hands the selection on, by starting a publish or crop screen or by
 * returning a result, depending on the code.
 */
package com.zenredor.sport.coach.team.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.chat.adatpter.AlbumTeamGridViewAdapter;
import com.zenredor.sport.chat.bean.ImageBucket;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.coach.team.TeamPublishPictureActivity;
import com.zenredor.sport.dynamic.GalleryActivity;
import com.zenredor.sport.dynamic.ImageFileActivity;
import com.zenredor.sport.dynamic.ImageFileTeamActivity;
import com.zenredor.sport.dynamic.PublishPictureActivity;
import com.zenredor.sport.framework.AppConfig;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.util.AlbumHelper;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PublicWay;
import com.zenredor.sport.util.Res;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most branches test whichOne, the code of this instance, but the selection and done logic test
 * the static whichOnes, which keeps the last code other than "2".
 */
@SuppressLint("NewApi")
public class AlbumTeamActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮

	private ImageView mBtnCancel;
	private GridView gridView;
	/**
	 * Rebuilt in onNewIntent, so the broadcast receiver always refreshes whichever adapter is
	 * current.
	 */
	private AlbumTeamGridViewAdapter gridImageAdapter;
	// 完成按钮
	public TextView tv_ok;
	private Button btn_preview;
	private Button btn_num;
	private TextView tv_backcontent;
	private TextView tv_empty;// 相册空时,显示此TextView
	private Intent intent;
	/**
	 * Placeholder decoded once per onCreate; the grid listener only reads its byte count for
	 * logging.
	 */
	public static Bitmap bitmap;
	private AlbumHelper helper;
	/**
	 * Static, so a later instance that skips initView's loading branch reuses the lists filled by
	 * an earlier one.
	 */
	public static List<ImageBucket> contentList;
	public static ArrayList<ImageItem> dataList;
	private Context mContext;// 上下文对象
	/**
	 * Overwritten by each onCreate, so it points at the newest instance, not necessarily a live
	 * one.
	 */
	public static AlbumTeamActivity mInstance;
	private String whichOne;
	/**
	 * Static on purpose: when this screen is reopened with code "2", onCreate leaves it unchanged,
	 * so done and selection behaviour follow the earlier caller's code.
	 */
	private static String whichOnes;
	private String teamId;
	private long askId;
	private PersonalCenterManager personalCenterMan;
	private List<PhotosBean> photos;
	private TextView tv_done;
	/**
	 * Working selection keyed by imageId. Outside mode 8 it starts as a copy of
	 * Bimp.teamCharacterSelectBitmap and is written back only by the done tap in mode 9, so
	 * backing out discards edits made here.
	 */
	private SimpleArrayMap<String, ImageItem> mTempSelectedImages = new ArrayMap<>();

	/**
	 * Static holder, so a listener set through setOnUploadHeadPic outlives any one instance of
	 * this activity.
	 */
	private static UploadHeadPic mUploadHeadPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		this.setContentView(R.layout.plugin_camera_album_team);
		// Must run before findViewById, whose Res.getWidgetID lookups depend on it.
		Res.init(this);
		intent = getIntent();
		teamId = intent.getStringExtra("teamId");
		whichOne = intent.getStringExtra("whichOne");
		// getStringExtra returns null when the extra is absent, and this call would then throw, so
		// every caller must pass whichOne.
		if(!whichOne.equals("2")){
			whichOnes = whichOne;
		}
		Logger.e("onCreate", "whichOnes："+whichOnes);
		// Defaults to 0 when the caller sends no askId.
		askId = intent.getLongExtra("askId", 0);
		intent.getExtras();
		// Registers this screen in a shared activity list so other screens can close it together
		// with the rest of the flow.
		PublicWay.activityList.add(this);
		mContext = this;

		personalCenterMan = new PersonalCenterManager(mContext);

		// Any sender of "data.broadcast.action" makes the grid redraw; the receiver is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		// Order matters: initView reads btn_num and gridView, initListener needs the adapter that
		// initView builds, and updateSelectionButtons needs both.
		findViewById();
		initView();
		initListener();
		updateSelectionButtons();
	}

	private void findViewById() {
		findViewById(R.id.rl_action_back).setOnClickListener(this);
		mBtnCancel = (ImageView) findViewById(R.id.iv_more);
		tv_backcontent = (TextView) findViewById(R.id.tv_backcontent);
		tv_backcontent.setVisibility(View.VISIBLE);
		mBtnCancel.setOnClickListener(this);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		btn_preview = (Button) findViewById(Res.getWidgetID("preview"));
		if(whichOne.equals("10")){
		}else if(whichOne.equals("11")){
		}
		gridView = (GridView) findViewById(Res.getWidgetID("myGrid"));

		tv_empty = (TextView) findViewById(Res.getWidgetID("myText"));
		btn_num = (Button) findViewById(Res.getWidgetID("btn_num"));
		btn_preview.setOnClickListener(this);
		btn_num.setOnClickListener(this);
	}

	private void initView() {
		// Codes 2 and 7 fall to the else branch, which loads no images and shows whatever the
		// static dataList already holds.
		if(whichOne.equals("1") || whichOne.equals("3") || whichOne.equals("4") || whichOne.equals("5") || whichOne.equals("6") || whichOne.equals("8")|| whichOne.equals("9") || whichOne.equals("10") || whichOne.equals("11")){
			// Sets the global selection limit: codes 4, 5 and 8 allow 1 image, codes 1, 3 and 6
			// allow 9, and codes 9, 10 and 11 allow 6.
			if(whichOne.equals("4") || whichOne.equals("5") || whichOne.equals("8")){
				PublicWay.num = 1;
			}else if(whichOne.equals("1") || whichOne.equals("3")|| whichOne.equals("6")){
				PublicWay.num = 9;
			}else if(whichOne.equals("7")){
				PublicWay.num = 9;
			}else if(whichOne.equals("10") || whichOne.equals("11") || whichOne.equals("9")){
				PublicWay.num = 6;
			}
			// Prepares a timestamped file path under external storage for the single-image codes,
			// for later use through Constant.TMPFILE.
			if(whichOne.equals("5") || whichOne.equals("4")){
				Constant.TMPFILE = Environment.getExternalStorageDirectory() + "/" + getPhotoFileName();
			}
			helper = AlbumHelper.getHelper();
			helper.init(getApplicationContext());

			// Flattens all buckets into one list. For example, buckets of 12 and 30 images give a
			// 42-item grid in bucket order.
			contentList = helper.getImagesBucketList(true);
			dataList = new ArrayList<ImageItem>();
			Log.e("         initView ", "----------------------------size: " + contentList.size() + "");
			for (int i = 0; i < contentList.size(); i++) {
				dataList.addAll(contentList.get(i).imageList);
			}
			btn_num.setText(Bimp.tempSelectBitmap.size() + "");
			// Mode 8 empties the shared temp list and binds the grid to Bimp.teamOneSelectBitmap.
			// Every other code binds a private copy of Bimp.teamCharacterSelectBitmap and shows
			// its size.
			if(whichOne.equals("8")){
				Bimp.tempSelectBitmap.clear();
				gridImageAdapter = new AlbumTeamGridViewAdapter(this, dataList, Bimp.teamOneSelectBitmap);
			}else{
				mTempSelectedImages.putAll(Bimp.teamCharacterSelectBitmap);
				gridImageAdapter = new AlbumTeamGridViewAdapter(AlbumTeamActivity.this, dataList, mTempSelectedImages);
				btn_num.setText(Bimp.teamCharacterSelectBitmap.size()+"");
			}
		}else{
			IntentFilter filter = new IntentFilter("data.broadcast.action");
			registerReceiver(broadcastReceiver, filter);
			// dataList here is whatever an earlier instance left, so it may still be unset.
			gridImageAdapter = new AlbumTeamGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		}


		gridView.setAdapter(gridImageAdapter);
		// tv_empty replaces the grid whenever the adapter has no items.
		gridView.setEmptyView(tv_empty);
	}

	private void initListener() {

		gridImageAdapter.setOnItemClickListener(new AlbumTeamGridViewAdapter.OnItemClickListener() {


			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, final Button chooseBt) {
				// For codes other than 9, once tempSelectBitmap holds num items, the tapped toggle
				// is reset. The tap only continues if the item was already selected, and then it
				// is removed first. For example, with num 1 and one image chosen, tapping a
				// different image does nothing.
				if( !whichOne.equals("9") ){
					if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
						toggleButton.setChecked(false);
						if (!removeOneData(dataList.get(position))) {
							return;
						}
					}
				}else{
					// Mode 9 counts against the private map instead. At exactly 6 items, an
					// uncheck still removes its item, but every tap then returns without adding
					// anything.
					if (mTempSelectedImages.size() == PublicWay.num) {
						toggleButton.setChecked(false);
						if (!isChecked) {
							chooseBt.setBackgroundResource(R.drawable.icon_team_unselect_album);
							if (mTempSelectedImages.containsKey(dataList.get(position).getImageId())) {
								mTempSelectedImages.remove(dataList.get(position).getImageId());
							}
							updateSelectionButtons();
						}
						return;
					}

				}

				if (isChecked) {
					chooseBt.setBackgroundResource(R.drawable.icon_team_select_album);
					// Code 5 appends to both shared lists. Codes 4 and 8 replace the temp list
					// with just this image, so it holds one item while oneSelectBitmap keeps
					// collecting.
					if (whichOnes.equals("5")) {

						Bimp.tempSelectBitmap.add(dataList.get(position));
						Bimp.oneSelectBitmap.add(dataList.get(position));
						mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
					} else if(whichOnes.equals("4") || whichOnes.equals("8")) {
						mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
						Bimp.tempSelectBitmap.clear();
						Bimp.tempSelectBitmap.add(0,dataList.get(position));
						Bimp.oneSelectBitmap.add(0,dataList.get(position));
						Logger.e("完善资料", dataList.get(position).getImagePath());
					}
					else{
						Constant.TMPFILE = Environment.getExternalStorageDirectory() + "/" + getPhotoFileName();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inJustDecodeBounds reads only the image size without allocating pixels.
						// A 2000x1500 image gives 3,000,000 and takes the first branch, 1280x960
						// takes the second, and anything smaller takes the third. All three add
						// the item the same way.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(dataList.get(position).getImagePath(),options);
						Logger.e("bm0", "outHeight："+ options.outHeight+"outWidth："+options.outWidth);
						if(options.outHeight*options.outWidth>=3000000){
							Logger.e("bitmap", "TMPFILE："+Constant.TMPFILE);
							Bimp.tempSelectBitmap.add(dataList.get(position));
							Bimp.oneSelectBitmap.add(dataList.get(position));
							mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
						}else if(options.outHeight*options.outWidth>=1000000){
							Bimp.tempSelectBitmap.add(dataList.get(position));
							Bimp.oneSelectBitmap.add(dataList.get(position));
							mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
						}else{
							Logger.e("bitmap", "else："+ bitmap.getByteCount());
							Bimp.tempSelectBitmap.add(dataList.get(position));
							Bimp.oneSelectBitmap.add(dataList.get(position));
							mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
							Logger.e("bitmap", "原图添加：");
						}
					}
					updateSelectionButtons();
				} else {
					chooseBt.setBackgroundResource(R.drawable.icon_team_unselect_album);
					mTempSelectedImages.remove(dataList.get(position).getImageId());
					Bimp.tempSelectBitmap.remove(dataList.get(position));
					updateSelectionButtons();
				}

				updateSelectionButtons();
			}
		});
	}

	/**
	 * Same selection rules as the listener set in initListener. It is attached to the adapters
	 * that onNewIntent rebuilds.
	 */
	private AlbumTeamGridViewAdapter.OnItemClickListener mOnGridItemListener = new AlbumTeamGridViewAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, final Button chooseBt) {
			if( !whichOne.equals("9") ){
				if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
					toggleButton.setChecked(false);
					if (!removeOneData(dataList.get(position))) {
						return;
					}
				}
			}else{
				if (mTempSelectedImages.size() == PublicWay.num) {
					toggleButton.setChecked(false);
					if (!isChecked) {
						chooseBt.setBackgroundResource(R.drawable.icon_team_unselect_album);
						if (mTempSelectedImages.containsKey(dataList.get(position).getImageId())) {
							mTempSelectedImages.remove(dataList.get(position).getImageId());
						}
						updateSelectionButtons();
					}
					return;
				}

			}

			if (isChecked) {
				chooseBt.setBackgroundResource(R.drawable.icon_team_select_album);
				if (whichOnes.equals("5")) {
					Bimp.tempSelectBitmap.add(dataList.get(position));
					Bimp.oneSelectBitmap.add(dataList.get(position));
					mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
				} else if(whichOnes.equals("4") || whichOnes.equals("8")) {
					mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
					Bimp.tempSelectBitmap.clear();
					Bimp.tempSelectBitmap.add(0,dataList.get(position));
					Bimp.oneSelectBitmap.add(0,dataList.get(position));
					Logger.e("完善资料", dataList.get(position).getImagePath());
				}
				else{
					Constant.TMPFILE = Environment.getExternalStorageDirectory() + "/" + getPhotoFileName();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(dataList.get(position).getImagePath(),options);
					Logger.e("bm0", "outHeight："+ options.outHeight+"outWidth："+options.outWidth);
					if(options.outHeight*options.outWidth>=3000000){
						Bimp.tempSelectBitmap.add(dataList.get(position));
						Bimp.oneSelectBitmap.add(dataList.get(position));
						mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
					}else if(options.outHeight*options.outWidth>=1000000){
						Bimp.tempSelectBitmap.add(dataList.get(position));
						Bimp.oneSelectBitmap.add(dataList.get(position));
						mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
					}else{
						Logger.e("bitmap", "else："+ bitmap.getByteCount());
						Bimp.tempSelectBitmap.add(dataList.get(position));
						Bimp.oneSelectBitmap.add(dataList.get(position));
						mTempSelectedImages.put(dataList.get(position).imageId, dataList.get(position));
						Logger.e("bitmap", "原图添加：");
					}
				}
				updateSelectionButtons();
			} else {
				chooseBt.setBackgroundResource(R.drawable.icon_team_unselect_album);
				mTempSelectedImages.remove(dataList.get(position).getImageId());
				Bimp.tempSelectBitmap.remove(dataList.get(position));
				updateSelectionButtons();
			}
			updateSelectionButtons();
		}
	};
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the current adapter so toggles reflect selection changes made on other
			// screens.
			gridImageAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * Returns true only when the item was in the temp list and has now been removed. The counter
	 * is updated here because the caller may return before updateSelectionButtons runs.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			btn_num.setText(Bimp.tempSelectBitmap.size() + "");
			return true;
		}
		return false;
	}

	public void updateSelectionButtons() {
		// Enabled state depends only on the private map. The empty branch shows tempSelectBitmap's
		// size but hides the counter anyway.
		if (mTempSelectedImages.size() > 0) {

			btn_num.setVisibility(View.VISIBLE);
			if(whichOnes.equals("9")){
				btn_num.setText(mTempSelectedImages.size() + "");
			}else{
				btn_num.setText(mTempSelectedImages.size() + "");
			}
			btn_preview.setPressed(true);
			btn_preview.setAlpha(1.0f);
			tv_ok.setAlpha(1f);
			btn_num.setPressed(true);
			btn_preview.setClickable(true);
			btn_num.setClickable(true);
			tv_ok.setClickable(true);
		} else {
			btn_num.setText(Bimp.tempSelectBitmap.size() + "");
			btn_num.setVisibility(View.GONE);
			btn_preview.setPressed(false);
			btn_preview.setAlpha(0.5f);
			tv_ok.setAlpha(0.5f);
			btn_num.setPressed(false);
			btn_preview.setClickable(false);
			tv_ok.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intents;
		switch (v.getId()) {
			case R.id.iv_more:
				// Cancel undoes only this session's picks by removing each entry of
				// oneSelectBitmap from the temp list, then returns -2 to the caller.
				for(int i =0;i<Bimp.oneSelectBitmap.size();i++){
					Bimp.tempSelectBitmap.remove(Bimp.oneSelectBitmap.get(i));
				}
				Bimp.oneSelectBitmap.clear();
				mTempSelectedImages.clear();
				mTempSelectedImages.clear();
				setResult(-2);
				finish();
				break;
			// Opens ImageFileTeamActivity with the same code without finishing this screen.
			case R.id.rl_action_back:
				intents = new Intent();
				intents.setClass(this, ImageFileTeamActivity.class);
				intents.putExtra("whichOne", whichOne);
				startActivity(intents);
				break;
			// Reuses the incoming intent, so the gallery also receives the caller's extras such as
			// teamId and askId.
			case R.id.preview:
				if (Bimp.tempSelectBitmap.size() > 0) {
					intent.putExtra("position", "1");
					intent.setClass(this, GalleryActivity.class);
					intent.putExtra("whichOne", whichOne);
					startActivity(intent);
					SportApplication.getInstance().getActivityList().add(this);
				}
				break;
			case R.id.tv_ok:
				Logger.e("完成按钮", "whichOnes："+whichOnes);
				// Disabled at once so a second tap cannot start the next screen twice;
				// updateSelectionButtons re-enables it.
				tv_ok.setClickable(false);
				// Codes 1 and 10 forward the incoming intent to a publish screen. Codes 3 and 11
				// just close, leaving the picks in the shared lists for the caller.
				if(whichOnes.equals("1")){
					this.overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
					intent.setClass(mContext, PublishPictureActivity.class);
					startActivity(intent);

					finish();
					Bimp.oneSelectBitmap.clear();
				}else if(whichOnes.equals("3")){
					finish();
					Bimp.oneSelectBitmap.clear();
				}else if(whichOnes.equals("4")){

					// Codes 4 and 5 start the crop screen and stay open; code 8 waits for its
					// result under request 5002.
					final Intent mIntent = new Intent(mContext, CropImageActivity.class);
					mIntent.putExtra("whichOne", "AlbumActivity");
					startActivity(mIntent);
					SportApplication.getInstance().getActivityList().add(this);

				}else if(whichOnes.equals("5")){
					final Intent mIntent = new Intent(mContext, CropImageActivity.class);
					mIntent.putExtra("whichOne", "AlbumActivity");
					startActivity(mIntent);
					SportApplication.getInstance().getActivityList().add(this);
				}else if(whichOnes.equals("8")){
					final Intent mIntent = new Intent(mContext, CropImageActivity.class);
					mIntent.putExtra("whichOne", "AlbumActivity");
					startActivityForResult(mIntent,5002);
					SportApplication.getInstance().getActivityList().add(this);
				}else if(whichOnes.equals("6")){
					setResult(RESULT_OK);
					finish();
				}else if(whichOnes.equals("7")){
					setResult(RESULT_OK);
					finish();
				}else if(whichOnes.equals("9")){
					Bimp.teamCharacterSelectBitmap.clear();
					Bimp.teamCharacterSelectBitmap.putAll(mTempSelectedImages);
					Intent intent = new Intent();
					intent.putExtra("whichone","9");
					setResult(RESULT_OK, intent);
					finish();
				}else if(whichOnes.equals("10")){
					this.overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
					intent.setClass(mContext, TeamPublishPictureActivity.class);
					intent.putExtra("teamId",teamId);
					startActivity(intent);
					finish();
					Bimp.oneSelectBitmap.clear();
				}else if(whichOnes.equals("11")){
					finish();
					Bimp.oneSelectBitmap.clear();
				}
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String whichone = intent.getStringExtra("whichOne");
		// Code "2" keeps this instance. Any other code finishes it and starts a fresh one with the
		// new intent. The rest of the method still runs using the original whichOne field.
		if(whichone.equals("2")){
			super.onNewIntent(intent);
		}else{
			finish();
			startActivity(intent);
		}
		if(whichOne.equals("8")){
			Bimp.tempSelectBitmap.clear();
			gridImageAdapter = new AlbumTeamGridViewAdapter(this, dataList, Bimp.teamOneSelectBitmap);
		}else{
			mTempSelectedImages.putAll(Bimp.teamCharacterSelectBitmap);
			gridImageAdapter = new AlbumTeamGridViewAdapter(AlbumTeamActivity.this, dataList, mTempSelectedImages);
			btn_num.setText(Bimp.teamCharacterSelectBitmap.size()+"");
		}
		// The new adapter needs the listener again, since it is a new object.
		gridImageAdapter.setOnItemClickListener(mOnGridItemListener);
		gridView.setAdapter(gridImageAdapter);
		gridView.setEmptyView(tv_empty);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful crop, 5003 is passed back and the screen closes. After a cancelled
		// crop, -3 is set but the screen stays open for another pick.
		if((requestCode == 5002) && (resultCode == RESULT_OK)){
			setResult(5003);
			finish();
		}else  if((requestCode == 5002) && (resultCode == RESULT_CANCELED)){
			setResult(-3);
		}
	}

	@Override
	protected void onRestart() {
		// Re-syncs the counter and buttons when returning from preview, crop or the folder screen.
		this.updateSelectionButtons();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the global album type for the next picker, then drops the receiver registered in
		// onCreate.
		AppConfig.ALBUM_TYPE = 0;
		unregisterReceiver(broadcastReceiver);
	}

	public interface UploadHeadPic {
		void uploadHeadPic(List<PhotosBean> photos);
	}

	public static void setOnUploadHeadPic(UploadHeadPic listener) {
		mUploadHeadPic =  listener;
	}

	@SuppressLint("SimpleDateFormat")
	private static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onBackPressed() {
		// The super call at the end finishes this activity; the branches below only undo selection
		// state or set a result first.
		if(whichOne.equals("2")){
			// Returns to ImageFileActivity with the caller's extras instead of just closing.
			intent.setClass(this, ImageFileActivity.class);
			startActivity(intent);
			finish();
		}else if(whichOne.equals("3")){

		}else if(whichOne.equals("4")){
			// Drops this session's picks from the temp list, as the cancel button does.
			for(int i =0;i<Bimp.oneSelectBitmap.size();i++){
				Bimp.tempSelectBitmap.remove(Bimp.oneSelectBitmap.get(i));
			}
			Bimp.oneSelectBitmap.clear();
		}else if(whichOne.equals("10") || whichOne.equals("11")){
			for(int i =0;i<Bimp.oneSelectBitmap.size();i++){
				Bimp.tempSelectBitmap.remove(Bimp.oneSelectBitmap.get(i));
			}
			Bimp.oneSelectBitmap.clear();
		}else{
			// Codes 8 and 9 report -1111 so the caller can tell a back press apart from a cancel
			// or a completed pick.
			if(whichOne.equals("8")){
				setResult(-1111);
			}else if(whichOne.equals("9")){
				setResult(-1111);
			}
		}
		super.onBackPressed();
	}

}
