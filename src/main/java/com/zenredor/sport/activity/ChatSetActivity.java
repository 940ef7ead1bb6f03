/*
 * Chat settings screen for one friend, whose id arrives in the FRIEND_ID extra and keys every
 * action here. The user can pick a chat background from the gallery or camera, clear the
 * conversation after a confirmation dialog, reset the background, or open the friend's profile.
 * Picked images flow through onActivityResult: camera shots are rotated to match their EXIF
 * orientation and gallery picks are resolved to a file. Both then go to the system crop activity,
 * whose returned bitmap setBg saves and records for this friend. Changes are announced by
 * broadcasts to the chat screen and the history list, and a FINISH broadcast on BROAD closes this
 * screen.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.dialog.Bot2BtsDialog;
import com.zenredor.sport.dialog.PicDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.fragment.HistoryFragment;
import com.zenredor.sport.tools.SetTools;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.widget.HeadWidget;
import com.zenredor.sport.util.ActionSheetDialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class ChatSetActivity extends BaseActivity {
	/**
	 * Action that receiver1 is registered for in onBindData, so other screens can close this one
	 * by broadcasting it.
	 */
	public static final String	BROAD		= SystemParams.PACKAGE_NAME + ".activity.ChatSetActivity";
	public static final String	FRIEND_ID	= "FRIEND_ID";
	/**
	 * BROAD_TYPE value that receiver1 treats as a request to finish.
	 */
	public static final int		FINISH		= 0;
	@XML(id = R.id.back_im) private ImageView			im_back;
	@XML(id = R.id.main_ly) private RelativeLayout		ly_main;
	@XML(id = R.id.bg_ly) private RelativeLayout		ly_bg;
	@XML(id = R.id.clear_ly) private RelativeLayout		ly_clear;
	@XML(id = R.id.history_ly) private RelativeLayout	ly_history;
	@XML(id = R.id.info_ly) private RelativeLayout		ly_info;
	@XML(id = R.id.head_im) private HeadWidget			im_head;
	private PicDialog									d_pic;
	private Bot2BtsDialog								d_bt2;
	private WaitDialog									d_wait;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_chat_set);
	}

	/**
	 * Undoes the registration made in onBindData; both use the same receiver1 instance.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver1);
	}

	@Override public void onBindData() {
		super.onBindData();
		final IntentFilter intentFilter = new IntentFilter(BROAD);
		registerReceiver(receiver1, intentFilter);
		// The avatar comes from the locally stored friend row, looked up by the id in the
		// FRIEND_ID extra, reading its photoUrl column.
		im_head.setImUrl(this.sqlite.getFriendById(this.getIntent().getStringExtra(FRIEND_ID)).getString("photoUrl"));
		// Each dialog is created and attached to the root layout here, so onBindListener can wire
		// their buttons only after this has run.
		d_pic = new PicDialog(this);
		d_pic.addTo(ly_main);
		d_bt2 = new Bot2BtsDialog(this);
		d_bt2.addTo(ly_main);
		d_bt2.setText("您确定清空和此人的聊天记录吗？");
		d_bt2.setBt1(R.drawable.shape_bt_red_x, "清空聊天记录");
		d_bt2.setBt2(R.drawable.shape_bt_gray_x, "取消");
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
	}

	@Override public void onBindListener() {
		im_back.setOnClickListener(new OnClickListener() {
			@Override public void onClick(final View v) {
				ChatSetActivity.this.finish();
				ChatSetActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		ly_bg.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View arg0) {
				d_pic.show();
			}
		});
		ly_clear.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View arg0) {
				d_bt2.show();
			}
		});
		// Despite its name, this row resets the chat background by storing an empty path for the
		// friend, then tells the chat screen (BROAD_TYPE 6) to reload it.
		ly_history.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View arg0) {
				final SetTools setTools = new SetTools(ChatSetActivity.this.context());
				setTools.setChatBg(ChatSetActivity.this.getIntent().getStringExtra(FRIEND_ID), "");
				final Intent intent = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
				intent.putExtra("BROAD_TYPE", 6);
				ChatSetActivity.this.sendBroadcast(intent);
				Toast.makeText(ChatSetActivity.this.context(), "设置成功", Toast.LENGTH_SHORT).show();
			}
		});
		ly_info.setOnClickListener(new OnClickListener() {
			@Override public void onClick(final View v) {
				final Intent intent = new Intent(ChatSetActivity.this.context(), PersonInfoActivity.class);
				intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.OTHER);
				intent.putExtra(PersonInfoActivity.FRIEND_ID, ChatSetActivity.this.getIntent().getStringExtra(FRIEND_ID));
				ChatSetActivity.this.startActivity(intent);
				ChatSetActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		d_pic.setPicClick(new OnClickListener() {
			@Override public void onClick(final View arg0) {
				ChatSetActivity.this.selectPic();
				d_pic.hide();
			}
		});
		d_pic.setPhotoClick(new OnClickListener() {
			@Override public void onClick(final View arg0) {
				ChatSetActivity.this.seletFromCamera();
				d_pic.hide();
			}
		});
		// Confirming clears the chat SDK conversation for this friend, then asks the history list
		// to refresh and the chat screen (BROAD_TYPE 5) to update.
		d_bt2.setBt1Click(new OnClickListener() {
			@Override public void onClick(final View arg0) {
				EMChatManager.getInstance().clearConversation(ChatSetActivity.this.getIntent().getStringExtra(FRIEND_ID));
				Toast.makeText(ChatSetActivity.this.context(), "清除成功！", Toast.LENGTH_SHORT).show();
				final Intent intent = new Intent(HistoryFragment.BROAD);
				intent.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
				ChatSetActivity.this.sendBroadcast(intent);
				final Intent intent1 = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
				intent1.putExtra("BROAD_TYPE", 5);
				ChatSetActivity.this.sendBroadcast(intent1);
				d_bt2.hide();
			}
		});
		d_bt2.setBt2Click(new OnClickListener() {
			@Override public void onClick(final View arg0) {
				d_bt2.hide();
			}
		});
	}

	/**
	 * Request codes that let onActivityResult tell camera, gallery and crop results apart.
	 */
	final int CAMERA_REQUESTCODE = 11;
	final int ALBUM_REQUESTCODE = 21;

	/**
	 * Dispatches on the request code; the camera and gallery branches both end by starting the
	 * crop, whose result arrives back here as PHOTO_REQUEST_CUT.
	 */
	@Override @SuppressLint("SimpleDateFormat") protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case PHOTO_REQUEST_CUT :
				d_wait.hide();
				// The crop was started with return-data true, so the cropped image comes back as a
				// Bitmap under the "data" extra; a cancelled crop has no extras and only hides the
				// wait dialog.
				if (data != null && data.getExtras() != null) {
					final Bundle extras = data.getExtras();
					final Bitmap bm = (Bitmap) extras.getParcelable("data");
					try {
						setBg(bm);
					} catch (final IOException e) {
						e.printStackTrace();
					}
				} else
					d_wait.hide();
				break;
			case CAMERA_REQUESTCODE :
				if (resultCode != RESULT_OK)
					break;
				// EXIF reading, decoding and re-encoding are file work, so they run off the UI
				// thread on the shared path that seletFromCamera set in Const.TMPFILE.
				new Thread(new Runnable() {
					@Override public void run() {
						final int degree = ChatSetActivity.this.readPictureDegree(Const.TMPFILE);
						if (degree != 0)
							ChatSetActivity.this.rotateBitmap(degree);
						ChatSetActivity.this.startPhotoZoom(Uri.fromFile(new File(Const.TMPFILE)));
					}
				}).start();
				break;
			case ALBUM_REQUESTCODE :
				if (data != null) {
					final Uri selectedImage = data.getData();
					// Asks the content resolver for the file path column of the picked image.
					final String[] filePathColumn = { MediaStore.Images.Media.DATA };
					final Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (cursor == null)
						break;
					cursor.moveToFirst();
					final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					final String picturePath = cursor.getString(columnIndex);
					// When the provider gives no file path, the image is decoded from its stream
					// and copied to a temporary PNG so the crop can receive a file Uri.
					if (picturePath != null) {
						this.startPhotoZoom(Uri.fromFile(new File(picturePath)));
						cursor.close();
					} else {
						cursor.close();
						// Deletes any earlier temporary copy first so the crop never reads an old
						// image.
						final File f = new File(Const.PATH_IMG + "tmp.png");
						if (f.exists())
							f.delete();
						d_wait.show();
						new Thread(new Runnable() {
							@Override public void run() {
								Bitmap bitmap = null;
								try {
									bitmap = BitmapFactory.decodeStream(ChatSetActivity.this.getContentResolver().openInputStream(selectedImage));
									if (bitmap == null)
										throw new FileNotFoundException();
								} catch (final FileNotFoundException e) {
									e.printStackTrace();
									// Failure is reported through the handler because this code
									// runs on the worker thread, and the wait dialog is hidden.
									ChatSetActivity.this.handler.post(new Runnable() {
										@Override public void run() {
											Toast.makeText(ChatSetActivity.this.context(), "获取图库文件失败", Toast.LENGTH_SHORT).show();
											d_wait.hide();
										}
									});
									return;
								}
								Tools.saveFile(Const.PATH_IMG + "tmp.png", bitmap);
								bitmap.recycle();
								System.gc();
								ChatSetActivity.this.handler.post(new Runnable() {
									@Override public void run() {
										ChatSetActivity.this.startPhotoZoom(Uri.fromFile(new File(Const.PATH_IMG + "tmp.png")));
									}
								});
							}
						}).start();
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final int					PHOTO_REQUEST_CUT	= 3;
	/**
	 * Builds a name from the current time in the IMG_yyyyMMdd_HHmmss pattern plus ".png".
	 */
	@SuppressLint("SimpleDateFormat") private String getPhotoFileName() {
		// 原始时间
		final Date date = new Date(System.currentTimeMillis());
		// 设置时间显示格式
		final SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}
	/**
	 * Maps the EXIF orientation tag to clockwise degrees; any other tag value, including mirrored
	 * ones, and any IOException give 0.
	 */
	public int readPictureDegree(final String path) {
		int degree = 0;
		try {
			final ExifInterface exifInterface = new ExifInterface(path);
			final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90 :
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180 :
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270 :
					degree = 270;
					break;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * Decodes Const.TMPFILE at inSampleSize 2, which halves each side (4000x3000 becomes
	 * 2000x1500), rotates it about its centre, and overwrites the same file as JPEG quality 100.
	 */
	public void rotateBitmap(final int degrees) {
		final Options opt = new Options();
		opt.inSampleSize = 2;
		final Bitmap temp = BitmapFactory.decodeFile(Const.TMPFILE, opt);
		if (degrees == 0 || null == temp)
			return;
		final Matrix matrix = new Matrix();
		matrix.setRotate(degrees, temp.getWidth() / 2, temp.getHeight() / 2);
		final Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
		if (null != temp)
			temp.recycle();
		final File f = new File(Const.TMPFILE);
		if (f.exists())
			f.delete();
		try {
			final FileOutputStream fos = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			bmp.recycle();
			fos.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns without doing anything if ActionSheetDialogUtil reports no camera permission.
	 */
	private void seletFromCamera() {
		if (!ActionSheetDialogUtil.hasCameraPermission(this)) {
			return;
		}
		// 启用系统照相机
		final Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Const.TMPFILE is static, shared state: the camera writes its photo there, and the
		// CAMERA_REQUESTCODE branch reads it back.
		Const.TMPFILE = Environment.getExternalStorageDirectory() + "/" + getPhotoFileName();
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Const.TMPFILE)));
		startActivityForResult(cameraintent, CAMERA_REQUESTCODE);
	}
	/**
	 * Opens any image picker through ACTION_GET_CONTENT; the result returns under
	 * ALBUM_REQUESTCODE.
	 */
	private void selectPic() {
		final Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, ALBUM_REQUESTCODE);
	}
	/**
	 * Builds a gallery pick intent carrying the same crop extras as startPhotoZoom, sized to a
	 * quarter of the screen.
	 */
	public static Intent getImageClipIntent() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		final int w = SystemParams.SCREEN_WIDTH / 4;
		final int h = SystemParams.SCREEN_HEIGHT / 4;
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", true);
		return intent;
	}
	private void startPhotoZoom(final Uri uri) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		final int w = SystemParams.SCREEN_WIDTH / 4;
		final int h = SystemParams.SCREEN_HEIGHT / 4;
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", true); // 是否将数据保留在Bitmap中返回
		intent.putExtra("noFaceDetection", true);
		this.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	/**
	 * Saves the cropped bitmap under the image folder with a timestamp name (no extension), stores
	 * that path as this friend's chat background, and tells the chat screen (BROAD_TYPE 6) to
	 * reload it.
	 */
	private void setBg(final Bitmap bm) throws IOException {
		// 原始时间
		final Date date = new Date(System.currentTimeMillis());
		// 设置时间显示格式
		final SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		final String filename = Const.PATH_IMG + dateFormat.format(date);
		Tools.saveFile(filename, bm);
		final SetTools setTools = new SetTools(ChatSetActivity.this);
		Log.e("", "filenname~~~~~" + filename);
		setTools.setChatBg(ChatSetActivity.this.getIntent().getStringExtra(FRIEND_ID), filename);
		final Intent intent1 = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
		intent1.putExtra("BROAD_TYPE", 6);
		ChatSetActivity.this.sendBroadcast(intent1);
	}
	private final BroadcastReceiver	receiver1	= new BroadcastReceiver() {
													@Override public void onReceive(final Context context, final Intent intent) {
														// A broadcast without BROAD_TYPE defaults to 0,
														// which equals FINISH, so it also closes the screen.
														switch (intent.getIntExtra("BROAD_TYPE", 0)) {
															case FINISH :
																ChatSetActivity.this.finish();
																break;
														}
													}
												};
}
