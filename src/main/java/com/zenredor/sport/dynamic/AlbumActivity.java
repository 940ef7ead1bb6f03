/*
 * Shows the device's images in a grid so the user can pick them, and keeps the picks in static
 * Bimp collections that other screens also read. The "whichOne" launch extra sets the mode: it
 * fixes the pick limit in PublicWay.num and decides where the done button leads. Each grid tap
 * updates the item's selected flag and up to three collections: the ordered list
 * Bimp.tempSelectBitmap, the image-id map Bimp.teamOneSelectBitmap, and Bimp.oneSelectBitmap,
 * which holds the picks made on this visit so cancel can undo them. A broadcast on
 * "data.broadcast.action" redraws the grid.
 */
package com.zenredor.sport.dynamic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.chat.adatpter.AlbumGridViewAdapter;
import com.zenredor.sport.chat.bean.ImageBucket;
import com.zenredor.sport.chat.bean.ImageItem;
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
 * The public static fields let other classes reach the running picker and the loaded image lists.
 */
@SuppressLint("NewApi")
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Decoded again on each onCreate, so it always holds the last decode.
	 */
	public static Bitmap bitmap;
	private TextView tv_backcontent;
	private TextView tv_done;
	private TextView tv_empty;
	private AlbumHelper helper;
	private Button btn_num;
	private Button btn_preview;
	public  TextView tv_ok;
	private GridView gridView;
	/**
	 * Set in onCreate to the newest instance and not cleared anywhere in this class.
	 */
	public static AlbumActivity mInstance = null;
	/**
	 * Filled only by initView in modes "1", "3", "4", "5" and "6"; in any other mode the lists
	 * keep whatever they already held, since they are static.
	 */
	public static List<ImageBucket> contentList;
	public static ArrayList<ImageItem> dataList;
	private AlbumGridViewAdapter gridImageAdapter;
	private Intent intent;
	private Context mContext;
	/**
	 * whichOne is this launch's mode and drives the layout and back-key logic, while the static
	 * whichOnes drives the tap handlers and the done button.
	 */
	private String whichOne;
	/**
	 * Updated only for modes other than "2", so a mode "2" launch keeps the mode of the previous
	 * launch.
	 */
	private static String whichOnes;
	private static UploadHeadPic mUploadHeadPic;
	private PersonalCenterManager  personalCenterMan;
	private List<PhotosBean> photos;
	private long askId;
	// 动态数据
	 BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
				// Redraws every cell from the shared selection state. gridImageAdapter must
				// already exist, which holds once initView has run.
				gridImageAdapter.notifyDataSetChanged();		
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first so that other code can reach this picker from the moment it is created.
		mInstance = this;
		setContentView(R.layout.plugin_camera_album);
		Res.init(this);
		intent = getIntent();
		whichOne = intent.getStringExtra("whichOne");
		// A mode "2" launch leaves whichOnes unchanged, so that launch keeps following the earlier
		// mode's pick rules.
		if(whichOne!=null){
			if(!whichOne.equals("2")){
				whichOnes = intent.getStringExtra("whichOne");
			}
		}
		Logger.e("onCreate", "whichOnes："+whichOnes);
		// Defaults to 0 when the launcher gives no id.
		askId = intent.getLongExtra("askId", 0);
		intent.getExtras();
		// Adds this screen to the shared PublicWay.activityList.
		PublicWay.activityList.add(this);
		mContext = this;
		personalCenterMan = new PersonalCenterManager(mContext);
		//注册
		IntentFilter mFilter = new IntentFilter(
				"data.broadcast.action");
		// 动态数据
		registerReceiver(broadcastReceiver, mFilter);
		bitmap =BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		// Order matters: views first, then initView builds the adapter, then initListener attaches
		// to it. Last, the buttons are set from the current Bimp count, so picks kept from an
		// earlier visit show at once.
		findViewById();
		initView();
		initListener();
		updateSelectionButtons();
	}
	/**
	 * Shown only from modes "1" and "3", where PublicWay.num is 9. The text is fixed.
	 */
	private void showMaxPicturesDialog(){
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
				mContext);
		dialog.setMessage("最多只能选择9张图片");
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setNegativeButton("好的",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		dialog.create();
		dialog.show();
	}
	/**
	 * Res.init in onCreate must run before this, because the preview button, grid, empty text and
	 * count button are looked up by name through Res.getWidgetID. Each click is routed to onClick.
	 */
	private void findViewById() {
		findViewById(R.id.rl_action_back).setOnClickListener(this);
		findViewById(R.id.rl_action_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText("相机胶卷");
		tv_backcontent = (TextView) findViewById(R.id.tv_backcontent);//相册
		tv_backcontent.setVisibility(View.VISIBLE);
		tv_backcontent.setText("相册");
		tv_done = (TextView) findViewById(R.id.tv_done);//取消
		tv_done.setVisibility(View.VISIBLE);
		tv_done.setText("取消");
		tv_ok = (TextView) findViewById(R.id.tv_ok);//完成
		tv_ok.setOnClickListener(this);
		btn_preview = (Button) findViewById(Res.getWidgetID("preview"));//预览
		
		gridView = (GridView) findViewById(Res.getWidgetID("myGrid"));//面板
		tv_empty = (TextView) findViewById(Res.getWidgetID("myText"));//空面板
		btn_num = (Button) findViewById(Res.getWidgetID("btn_num"));//显示选中个数
		
		btn_preview.setOnClickListener(this);
		btn_num.setOnClickListener(this);
		tv_done.setOnClickListener(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String whichone = intent.getStringExtra("whichOne");
		if(!whichone.equals("2")){
			finish();
			startActivity(intent);
		}else{
			if (whichone.equals("2")) {
				super.onNewIntent(intent);
			}
		}
		//注册
		IntentFilter mFilter = new IntentFilter(
				"data.broadcast.action");
		// 动态数据
		registerReceiver(broadcastReceiver, mFilter);
		gridImageAdapter = new AlbumGridViewAdapter(this,dataList,Bimp.tempSelectBitmap);
		gridImageAdapter.setOnItemClickListener(mOnGridItemListener);
		gridView.setAdapter(gridImageAdapter);
		gridView.setEmptyView(tv_empty);
	}
	/**
	 * Modes "4" and "5" allow one pick, and modes "1", "3" and "6" allow nine. For example, in
	 * mode "4" PublicWay.num becomes 1 and Constant.TMPFILE points to a file with a timestamped
	 * name on external storage. Mode "6" hides the preview button.
	 */
	private void initView() {
		if (whichOne.equals("1") || whichOne.equals("3")||whichOne.equals("4")||whichOne.equals("5")||whichOne.equals("6")) {
			if(whichOne.equals("4")||whichOne.equals("5")){
				PublicWay.num = 1;
			}else{
				if (whichOne.equals("1")|| whichOne.equals("3")||whichOne.equals("6")) {
					PublicWay.num = 9;
				}
			}
			if(whichOne.equals("5")||whichOne.equals("4")){
				Constant.TMPFILE = Environment.getExternalStorageDirectory()
						+ "/" + getPhotoFileName();
			}
			if(whichOne.equals("6")){
				btn_preview.setVisibility(View.GONE);
			}
			// AlbumHelper is a shared helper, set up with the application context so that it does
			// not hold on to this screen.
			helper = AlbumHelper.getHelper();//相关的帮助对象
			helper.init(getApplicationContext());
			contentList = helper.getImagesBucketList(true);
			// dataList is the helper's own list object, cast to ArrayList, so setSelected calls on
			// its items are seen wherever that list is used.
			dataList = (ArrayList<ImageItem>) helper.imageItemList;
			btn_num.setText("" + Bimp.tempSelectBitmap.size());
			gridImageAdapter = new AlbumGridViewAdapter(this,dataList,Bimp.tempSelectBitmap);
		}else{
			//注册广播
			IntentFilter mFilter = new IntentFilter(
					"data.broadcast.action");
			// 动态数据
			registerReceiver(broadcastReceiver, mFilter);
			gridImageAdapter = new AlbumGridViewAdapter(this,dataList,Bimp.tempSelectBitmap);
			gridImageAdapter.setOnItemClickListener(mOnGridItemListener);
		}
		gridView.setAdapter(gridImageAdapter);
		gridView.setEmptyView(tv_empty);
	}
	/**
	 * Installs the tap handler that applies after onCreate, with the same logic as
	 * mOnGridItemListener. It replaces any handler that initView set.
	 */
	private void initListener() {
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final ToggleButton toggleButton, int position,
					boolean isChecked, Button chooseBt) {
				// The first tap seeds lastKey and lastPosition from the tapped item.
				if(lastKey.equals("-1")){
					lastKey = dataList.get(position).getImageId();
				}
				if(lastPosition == -1){
					lastPosition = position; 
				}
				Logger.e("initListener",
						"size：" + Bimp.tempSelectBitmap.size()
								+ "  isChecked：" + isChecked);
				// Reached when the pick limit is met or passed. In mode "5", the new pick replaces
				// the old one: the previous item is unflagged through lastKey, and all three Bimp
				// collections are reset to the tapped image. removeOneData then takes that image
				// out of tempSelectBitmap again, and the isChecked path below adds it back, so the
				// list ends holding only the new pick.
				if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
					if (whichOnes.equals("5")) {//上传头像（单选）
						dataList.get(position).setSelected(isChecked);//设置为勾选
						Logger.e(">= PublicWay.num",
								"lastPosition：" +lastPosition+
										"  null："
										+(Bimp.teamOneSelectBitmap.get(lastKey) == null)
										+ "  lastKey："
										+lastKey);			
						if (Bimp.teamOneSelectBitmap.get(lastKey) != null) {//选中的不为null
							Bimp.teamOneSelectBitmap.get(lastKey).setSelected(false);
						}
						lastKey = dataList.get(position).getImageId();//设置上一次点击的索引		
						lastPosition = position;//设置上一个position
						Bimp.teamOneSelectBitmap.clear();
						Bimp.teamOneSelectBitmap.put(dataList.get(position).getImageId(),
								dataList.get(position));
						Bimp.tempSelectBitmap.clear();//放到缓冲区
						Bimp.tempSelectBitmap
								.add(dataList.get(position));
						Bimp.oneSelectBitmap.clear();//点击完成上传的
						Bimp.oneSelectBitmap
								.add(dataList.get(position));
						chooseBt.setBackgroundResource(R.drawable.icon_select_album);
						updateSelectionButtons();//显示选中个数的动态面板（设置按钮）
						gridImageAdapter.notifyDataSetChanged();//刷新
					} 
					// In other modes, a tap at the limit only goes on if the item is already
					// picked. For example, with a limit of 9 and 9 picked, tapping a tenth image
					// finds no match, shows the dialog in modes "1" and "3", and returns. Tapping
					// one of the nine removes it and continues. In mode "4", an old pick must be
					// cleared before a new one can be chosen.
					toggleButton.setChecked(false);//否则取消选中状态
					if (!removeOneData(dataList.get(position))) {
						Logger.e(
								"// 超出可选图片数目(4) ",
								"size："
										+ Bimp.tempSelectBitmap.size()
										+ "  removeOneData："
										+ removeOneData(dataList.get(position)));
						if(whichOnes.equals("1")||whichOnes.equals("3")){
							showMaxPicturesDialog();
						}
						return;
					}
				}
				// lastKey holds the image id of the last tap, which the mode "5" branch uses to
				// unflag the previous pick.
				lastKey = dataList.get(position).getImageId();//设置上一次点击的索引		
				lastPosition = position;//设置上一个position
				if (isChecked) {
					dataList.get(position).setSelected(isChecked);//设置为勾选
					Bimp.teamOneSelectBitmap.put(dataList.get(position).getImageId(),
							dataList.get(position));
					chooseBt.setBackgroundResource(R.drawable.icon_select_album);//设置选中
					if (whichOnes.equals("5")) {//上传头像（单选）
						Bimp.tempSelectBitmap
								.add(dataList.get(position));
						Bimp.oneSelectBitmap
								.add(dataList.get(position));
					} else {
						// In mode "4", tempSelectBitmap is cleared so that the new pick is its
						// only entry, and the pick is also placed at the front of oneSelectBitmap.
						if(whichOnes.equals("4")){
							Bimp.tempSelectBitmap.clear();
							Bimp.tempSelectBitmap
							.add(0,dataList.get(position));
							Bimp.oneSelectBitmap
							.add(0,dataList.get(position));
							Logger.e("完善资料", dataList.get(position).getImagePath());
						}else{
							Bimp.tempSelectBitmap
									.add(dataList.get(position));
							Bimp.oneSelectBitmap
							.add(dataList.get(position));
						}
					}
				} else {//如果没有勾选
					dataList.get(position).setSelected(isChecked);
					chooseBt.setBackgroundResource(R.drawable.icon_unselect_album);//设置不选中
					Bimp.tempSelectBitmap.remove(dataList.get(position));//删除掉
					Bimp.teamOneSelectBitmap.remove(dataList.get(position).getImageId());
				}
				updateSelectionButtons();//显示选中个数的动态面板（设置按钮）
				gridImageAdapter.notifyDataSetChanged();//刷新
			}

		});
	}
	/**
	 * Shared by both tap handlers. The value -1 and the key "-1" mean no tap has been seen yet.
	 */
	private int lastPosition = -1;
	private String lastKey = "-1";
	/**
	 * Same rules as the handler in initListener. It is bound by initView's other-mode branch and
	 * by onNewIntent.
	 */
	private AlbumGridViewAdapter.OnItemClickListener mOnGridItemListener =new AlbumGridViewAdapter.OnItemClickListener() {//从内部注入的点击事件监听
		@Override
		public void onItemClick(final ToggleButton toggleButton, int position,
				boolean isChecked, Button chooseBt) {
			if(lastKey.equals("-1")){
				lastKey = dataList.get(position).getImageId();
			}
			if(lastPosition == -1){
				lastPosition = position; 
			}
			Logger.e("initListener",
					"size：" + Bimp.tempSelectBitmap.size()
							+ "  isChecked：" + isChecked);
			if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
				if (whichOnes.equals("5")) {//上传头像（单选）
					dataList.get(position).setSelected(isChecked);//设置为勾选
					Logger.e(">= PublicWay.num",
							"lastPosition：" +lastPosition+
									"  null："
									+(Bimp.teamOneSelectBitmap.get(lastKey) == null)
									+ "  lastKey："
									+lastKey);			
					if (Bimp.teamOneSelectBitmap.get(lastKey) != null) {//选中的不为null
						Bimp.teamOneSelectBitmap.get(lastKey).setSelected(false);
					}
					lastKey = dataList.get(position).getImageId();//设置上一次点击的索引		
					lastPosition = position;//设置上一个position
					Bimp.teamOneSelectBitmap.clear();
					Bimp.teamOneSelectBitmap.put(dataList.get(position).getImageId(),
							dataList.get(position));
					Bimp.tempSelectBitmap.clear();//放到缓冲区
					Bimp.tempSelectBitmap
							.add(dataList.get(position));
					Bimp.oneSelectBitmap.clear();//点击完成上传的
					Bimp.oneSelectBitmap
							.add(dataList.get(position));
					chooseBt.setBackgroundResource(R.drawable.icon_select_album);
					updateSelectionButtons();//显示选中个数的动态面板（设置按钮）
					gridImageAdapter.notifyDataSetChanged();//刷新
				} 
				toggleButton.setChecked(false);//否则取消选中状态
				if (!removeOneData(dataList.get(position))) {
					Logger.e(
							"// 超出可选图片数目(4) ",
							"size："
									+ Bimp.tempSelectBitmap.size()
									+ "  removeOneData："
									+ removeOneData(dataList.get(position)));
					if(whichOnes.equals("1")||whichOnes.equals("3")){
						showMaxPicturesDialog();
					}
					return;
				}
			}
			lastKey = dataList.get(position).getImageId();//设置上一次点击的索引		
			lastPosition = position;//设置上一个position
			if (isChecked) {
				dataList.get(position).setSelected(isChecked);//设置为勾选
				Bimp.teamOneSelectBitmap.put(dataList.get(position).getImageId(),
						dataList.get(position));
				chooseBt.setBackgroundResource(R.drawable.icon_select_album);//设置选中
				if (whichOnes.equals("5")) {//上传头像（单选）
					Bimp.tempSelectBitmap
							.add(dataList.get(position));
					Bimp.oneSelectBitmap
							.add(dataList.get(position));
				} else {
					if(whichOnes.equals("4")){
						Bimp.tempSelectBitmap.clear();
						Bimp.tempSelectBitmap
						.add(0,dataList.get(position));
						Bimp.oneSelectBitmap
						.add(0,dataList.get(position));
						Logger.e("完善资料", dataList.get(position).getImagePath());
					}else{
						Bimp.tempSelectBitmap
								.add(dataList.get(position));
						Bimp.oneSelectBitmap
						.add(dataList.get(position));
					}
				}
			} else {//如果没有勾选
				dataList.get(position).setSelected(isChecked);
				chooseBt.setBackgroundResource(R.drawable.icon_unselect_album);//设置不选中
				Bimp.tempSelectBitmap.remove(dataList.get(position));//删除掉
				Bimp.teamOneSelectBitmap.remove(dataList.get(position).getImageId());
			}
			updateSelectionButtons();//显示选中个数的动态面板（设置按钮）
			gridImageAdapter.notifyDataSetChanged();//刷新
		}
	};
	/**
	 * Returns true and refreshes the count only when the item was in tempSelectBitmap. Membership
	 * is tested with List.contains, so it relies on ImageItem equality.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			btn_num.setText(Bimp.tempSelectBitmap.size() + "");
			return true;
		}
		return false;
	}
	
	/**
	 * Turns preview, count and done on when at least one image is picked. Mode "6" shows the size
	 * of teamOneSelectBitmap instead of tempSelectBitmap. The mode is read from whichOne.
	 */
	public void updateSelectionButtons() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			if(whichOne.equals("6")){
				btn_num.setText("" + Bimp.teamOneSelectBitmap.size());
			}else{
				btn_num.setText("" + Bimp.tempSelectBitmap.size());
			}
			btn_num.setVisibility(View.VISIBLE);
			btn_preview.setPressed(true);
			btn_preview.setAlpha(1f);
			tv_ok.setAlpha(1f);
			btn_num.setPressed(true);
			btn_preview.setClickable(true);
			btn_num.setClickable(true);
			tv_ok.setClickable(true);
		} else {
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
		switch (v.getId()) {
		case R.id.rl_action_back:// 点击相册，进入相册选图
			// Reuses the launch intent, so its extras go along to the folder list.
			intent.setClass(this, ImageFileActivity.class);//相册选图
			intent.putExtra("whichOne", whichOne);
			startActivity(intent);
			break;
		case R.id.tv_done:// 取消图片选择
			// Cancel undoes only this visit's picks. Picks kept from earlier visits stay in
			// tempSelectBitmap, and the caller gets result code -3.
			for(int i = 0; i < Bimp.oneSelectBitmap.size(); i++) {
				Bimp.tempSelectBitmap.remove(Bimp.oneSelectBitmap.get(i));
			}
			Bimp.oneSelectBitmap.clear();
			setResult(-3);
			finish();
			break;
		case R.id.preview:// 预览
			if (Bimp.tempSelectBitmap.size() > 0) {
				// The preview only opens when something is picked, and it passes position "1".
				intent.putExtra("position", "1");
				intent.setClass(this, GalleryActivity.class);
				intent.putExtra("whichOne", whichOne);
				startActivity(intent);
				SportApplication.getInstance().getActivityList().add(this);
			}
			break;
		case R.id.tv_ok:// 完成按钮
			Logger.e("完成按钮", "whichOnes："+whichOnes);
			// Turned off while the choice is handled and turned back on at the end.
			tv_ok.setClickable(false);
			// Mode "1" passes the launch intent on to PublishPictureActivity. Mode "3" just closes
			// and leaves the picks in Bimp.tempSelectBitmap. Modes "4" and "5" open
			// CropImageActivity tagged "AlbumActivity". Mode "6" returns RESULT_OK.
			if (whichOnes.equals("1")) {// 跳入发布动态
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				intent.setClass(mContext, PublishPictureActivity.class);
				startActivity(intent);
				finish();
				Bimp.oneSelectBitmap.clear();
			} else if (whichOnes.equals("3")) {
				finish();
				Bimp.oneSelectBitmap.clear();
			} else if(whichOnes.equals("4")){//跳入完善资料
				Intent mIntent = new Intent(mContext, CropImageActivity.class);
				mIntent.putExtra("whichOne", "AlbumActivity");
				startActivity(mIntent);
				SportApplication.getInstance().getActivityList().add(this);
			}else if(whichOnes.equals("5")){//跳入修改头像
				Intent mIntent = new Intent(mContext, CropImageActivity.class);
				mIntent.putExtra("whichOne", "AlbumActivity");
				startActivity(mIntent);
				SportApplication.getInstance().getActivityList().add(this);
				}else if (whichOnes.equals("6")) {
					setResult(RESULT_OK);
					finish();
				}
			 else if(whichOnes.equals("7")){
			}
			tv_ok.setClickable(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销
		unregisterReceiver(broadcastReceiver);
	}
	//监听是否按返回键
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling. Mode "2" goes back to the folder list. Mode "4"
		// undoes this visit's picks as cancel does. Other modes keep them.
		if(whichOne.equals("2")){
			intent.setClass(this, ImageFileActivity.class);//相册选图
			startActivity(intent);
			finish();
		}else{
			if(whichOne.equals("3")){
				
			}else{
				if(whichOne.equals("4")){//4是完善资料，清除所选
					for(int i = 0; i < Bimp.oneSelectBitmap.size(); i++) {
						Bimp.tempSelectBitmap.remove(Bimp.oneSelectBitmap.get(i));
					}
					Bimp.oneSelectBitmap.clear();
				}
			}
		}
	}
	/* 上传头像接口 */
	 public static void setOnUploadHeadPic(UploadHeadPic UploadHeadPic) {
	       	 // Static, so the callback outlives any single picker.
	       	 mUploadHeadPic = UploadHeadPic;
	 }	
	/*
	 * 上传照片接口回调
	 */
	 public interface UploadHeadPic {
	       public void uploadHeadPic(List<PhotosBean> photosList);
	 }
	 //按当前时间生成拍照文件名
	 @SuppressLint("SimpleDateFormat")
	 private static String getPhotoFileName() {
		 Date date = new Date(System.currentTimeMillis());
		 SimpleDateFormat dateFormat = new 				 	
				 SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		 // The quoted IMG is literal, so names take the form IMG_yyyyMMdd_HHmmss.jpg in local
		 // 24-hour time. Two calls within the same second give the same name.
		 return dateFormat.format(date) + ".jpg";
	 }
}
