/*
 * Shows and edits the settings of one chat group, whose id arrives in the GROUP_ID intent extra.
 * The group is first read from the chat SDK's local cache so its name and owner-dependent button
 * label (disband for the owner, leave otherwise) appear at once, then updateGroup refreshes it
 * from the server to fill in member count and the message-block toggle. A background image comes
 * from the camera or gallery, passes through the system crop activity via onActivityResult, and is
 * saved and recorded per group through SetTools, with a broadcast announcing each change. SDK
 * calls for leaving, disbanding, blocking and unblocking run on worker threads and report back
 * through runOnUiThread, while receiver1, listening on BROAD, closes this screen when its own
 * group is left.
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
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.Bot2BtsDialog;
import com.zenredor.sport.dialog.PicDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.fragment.HistoryFragment;
import com.zenredor.sport.tools.SetTools;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.util.ActionSheetDialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatGroupSetActivity extends BaseActivity {
	public static final String GROUP_ID = "GROUP_ID";

	/**
	 * Action that receiver1 listens on and that exitGrop and deleteGrop send; this screen's own
	 * exit broadcast comes back to it this way.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.ChatGroupSetActivity";
	/**
	 * BROAD_TYPE values read by receiver1: FINISH closes the screen only when BROAD_DATA holds
	 * this screen's group id, while FINISH_A closes it unconditionally.
	 */
	public static final int FINISH = 0;
	public static final int FINISH_A = 1;
	public static final int FLASH_SIZE = 0;

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.member_ly)
	private RelativeLayout ly_member;
	@XML(id = R.id.accept_v)
	private View v_accept;
	@XML(id = R.id.bg_ly)
	private RelativeLayout ly_bg;
	@XML(id = R.id.history_ly)
	private RelativeLayout ly_history;
	@XML(id = R.id.bt)
	private Button bt;
	@XML(id = R.id.clear_ly)
	private RelativeLayout ly_clear;
	@XML(id = R.id.name_xt)
	private TextView xt_name;
	@XML(id = R.id.size_xt)
	private TextView xt_size;

	private PicDialog d_pic;
	private WaitDialog d_wait;
	private Bot2BtsDialog d_bt2;

	/**
	 * Set once in onBindData from the local cache; the owner checks and updateGroup's UI step both
	 * read it.
	 */
	private EMGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_chat_group_set);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);

		// Each dialog is attached to ly_main and only shown or hidden afterwards, so all three
		// live for the whole screen.
		d_pic = new PicDialog(this);
		d_pic.addTo(ly_main);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_bt2 = new Bot2BtsDialog(this);
		d_bt2.addTo(ly_main);
		d_bt2.setText("您确定清空群聊的聊天记录吗？");
		d_bt2.setBt1(R.drawable.shape_bt_red_x, "清空聊天记录");
		d_bt2.setBt2(R.drawable.shape_bt_gray_x, "取消");

		group = EMGroupManager.getInstance().getGroup(
				getIntent().getStringExtra(GROUP_ID));
		// The owner id is compared with the current user's "ddhid" value; the button click handler
		// repeats this same test to choose between deleteGrop and exitGrop.
		if (group.getOwner().equals(SportApplication.user.getString("ddhid"))) {
			bt.setText("解散群聊");
		} else {
			bt.setText("退出群聊");
		}
		xt_name.setText(group.getGroupName());
		// Called after the cached name is shown, so the name appears immediately while member
		// count and the block toggle wait for the server reply.
		updateGroup();

	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatGroupSetActivity.this.finish();
				ChatGroupSetActivity.this.overridePendingTransition(
						R.anim.no_anim, R.anim.alpha_out);
			}
		});
		ly_member.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context(),
						ChatGroupMemberActivity.class);
				intent.putExtra("GROUP_ID", getIntent()
						.getStringExtra(GROUP_ID));
				startActivity(intent);
				ChatGroupSetActivity.this.overridePendingTransition(
						R.anim.alpha_in, R.anim.no_anim);
			}
		});
		ly_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d_pic.show();
			}
		});
		ly_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetTools tools = new SetTools(context());
				// Stores an empty string as this group's background through SetTools, then sends
				// BROAD_TYPE 6, the same type setBg sends after saving a chosen image.
				tools.setChatBg(getIntent().getStringExtra(GROUP_ID),
						"");
				Intent broad = new Intent(
						"com.easemob.chatuidemo.activity.ChatActivity");
				broad.putExtra("BROAD_TYPE", 6);
				sendBroadcast(broad);
				Toast.makeText(context(), "设置成功", Toast.LENGTH_SHORT).show();
			}
		});
		ly_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d_bt2.show();
			}
		});
		d_pic.setPicClick(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectPic();
				d_pic.hide();
			}
		});
		d_pic.setPhotoClick(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				seletFromCamera();
				d_pic.hide();
			}
		});
		d_bt2.setBt1Click(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the local conversation first, then tells HistoryFragment to refresh its
				// list and sends BROAD_TYPE 5 on the chat action before closing the dialog.
				EMChatManager.getInstance().clearConversation(
						getIntent().getStringExtra(ChatGroupSetActivity.GROUP_ID));
				Toast.makeText(context(), "清除成功！", Toast.LENGTH_SHORT).show();
				Intent broad = new Intent(HistoryFragment.BROAD);
				broad.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
				sendBroadcast(broad);
				Intent broad1 = new Intent(
						"com.easemob.chatuidemo.activity.ChatActivity");
				broad1.putExtra("BROAD_TYPE", 5);
				sendBroadcast(broad1);
				d_bt2.hide();
			}
		});
		d_bt2.setBt2Click(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d_bt2.hide();
			}
		});
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shown before branching; both deleteGrop and exitGrop hide it on success and on
				// failure.
				d_wait.show();
				if (group.getOwner().equals(
						SportApplication.user.getString("ddhid"))) {
					// 群主解散群聊
					deleteGrop();
				} else {
					// 成员退出群聊
					exitGrop();
				}
			}
		});
		v_accept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// close_msg holds the current blocked state, so each tap calls the opposite SDK
				// method; the icon and flag change only after that call returns without an
				// exception, so a failed call leaves both as they were.
				if (close_msg) {
					new Thread(new Runnable() {
						public void run() {
							try {
								EMGroupManager.getInstance()
										.unblockGroupMessage(
												getIntent().getStringExtra(
														ChatGroupSetActivity.GROUP_ID));
								runOnUiThread(new Runnable() {
									public void run() {
										v_accept.setBackgroundResource(R.drawable.turn_on);
										close_msg = false;
									}
								});
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					new Thread(new Runnable() {
						public void run() {
							try {
								EMGroupManager.getInstance()
										.blockGroupMessage(
												getIntent().getStringExtra(
														ChatGroupSetActivity.GROUP_ID));
								runOnUiThread(new Runnable() {
									public void run() {
										v_accept.setBackgroundResource(R.drawable.turn_off);
										close_msg = true;
									}
								});
							} catch (EaseMobException e) {
								// Only a failed block shows a toast; a failed unblock just prints
								// the stack trace.
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(context(), "群主不能屏蔽群消息",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();
				}
			}
		});
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results go through rotation then crop, gallery results go to crop directly or
		// through a temporary copy, and the crop result goes to setBg.
		switch (requestCode) {
		case CAMERA_REQUESTCODE:
			if (resultCode != RESULT_OK) {
				break;
			}
			d_wait.show();
			new Thread(new Runnable() {
				public void run() {
					// Const.TMPFILE was set in seletFromCamera before the camera launched; an EXIF
					// orientation of ROTATE_90, for example, yields 90 and the file is rewritten
					// upright before cropping.
					int degree = readPictureDegree(Const.TMPFILE);
					if (degree != 0) {
						rotateBitmap(degree);
					}
					// The wait dialog is hidden 100 ms later through handler, while the crop
					// activity is started straight from this worker thread.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							d_wait.hide();
						}
					}, 100);
					startPhotoZoom(Uri.fromFile(new File(Const.TMPFILE)));
				}
			}).start();
			break;
		case PHOTO_REQUEST_CUT:
			d_wait.hide();
			// The crop intent sets return-data to true, so the cropped bitmap arrives inline under
			// the "data" extra rather than as a file.
			if (data != null && data.getExtras() != null) {
				Bitmap photo = data.getExtras().getParcelable("data");
				try {
					setBg(photo);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				d_wait.hide();
			}
			break;
		case ALBUM_REQUESTCODE:
			if (data != null) {
				final Uri selectedImage = data.getData();
				// Asks the content resolver for the image's file path through the DATA column.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					break;
				}
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				// With a file path the image can be cropped directly from that file.
				if (picturePath != null) {
					startPhotoZoom(Uri.fromFile(new File(picturePath)));
					cursor.close();
				} else {
					cursor.close();
					// Without a path the image is copied to PATH_IMG + "tmp.png" so the crop
					// activity gets a file Uri; any earlier copy is deleted first.
					File f = new File(Const.PATH_IMG + "tmp.png");
					if (f.exists()) {
						f.delete();
					}
					d_wait.show();
					new Thread(new Runnable() {
						public void run() {
							final Bitmap bitmap;
							try {
								// Decoding happens on a worker thread; a missing stream or a null
								// bitmap both end with the same toast and a hidden wait dialog.
								bitmap = BitmapFactory
										.decodeStream(getContentResolver()
												.openInputStream(selectedImage));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context(), "获取图库文件失败",
												Toast.LENGTH_SHORT).show();
										d_wait.hide();
									}
								});
								return;
							}
							if (bitmap == null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context(), "获取图库文件失败",
												Toast.LENGTH_SHORT).show();
										d_wait.hide();
									}
								});
								return;
							}
							// The bitmap is recycled once saved because only the file is handed on
							// to the crop step.
							Tools.saveFile(Const.PATH_IMG + "tmp.png", bitmap);
							bitmap.recycle();
							System.gc();
							handler.post(new Runnable() {
								@Override
								public void run() {
									startPhotoZoom(Uri.fromFile(new File(
											Const.PATH_IMG + "tmp.png")));
								}
							});
						}
					}).start();
				}
			}
			break;
		}
		// Runs after every request code, including ones this switch does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG literal, so the name is IMG_ followed by the date, an underscore,
		// the time to the second, and .png.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}

	/**
	 * onActivityResult switches on these codes, so each must stay distinct.
	 */
	final int CAMERA_REQUESTCODE = 11;
	final int ALBUM_REQUESTCODE = 21;
	final int PHOTO_REQUEST_CUT = 3;

	private boolean close_msg = false;

	/**
	 * 判断图片角度
	 * 
	 * @param path
	 * @return
	 */
	public int readPictureDegree(String path) {
		// Stays 0 when the tag is missing, normal or a mirrored orientation, or when the file
		// cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param degrees
	 */
	public void rotateBitmap(int degrees) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at half width and height, so a 4000x3000 photo becomes 2000x1500 and the
		// rewritten file is smaller than the capture.
		opt.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(Const.TMPFILE, opt);
		// Leaves the file untouched when no rotation is needed or decoding fails.
		if (degrees == 0 || null == bitmap) {
			return;
		}
		Matrix matrix = new Matrix();
		// Rotating about the centre with createBitmap yields the rotated bounds, so 2000x1500
		// turned by 90 degrees becomes 1500x2000.
		matrix.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		if (bitmap != null) {
			bitmap.recycle();
		}
		// The old file is replaced at the same path, so onActivityResult can crop Const.TMPFILE
		// without knowing whether it was rotated; it is written as JPEG at quality 100 whatever
		// its extension.
		File f = new File(Const.TMPFILE);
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

	/**
	 * 从相机选择图片
	 */
	private void seletFromCamera() {
		// Returns silently without the permission, so the picker dialog just closes.
		if (!ActionSheetDialogUtil.hasCameraPermission(this)) {
			return;
		}
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Const.TMPFILE is shared state: it is set here before launch so the camera writes there
		// and onActivityResult reads the same path.
		Const.TMPFILE = Environment.getExternalStorageDirectory() + "/"
				+ getPhotoFileName();
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Const.TMPFILE)));
		startActivityForResult(cameraintent, CAMERA_REQUESTCODE);
	}

	/**
	 * 从图库选择图片
	 */
	private void selectPic() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The answer returns through onActivityResult under ALBUM_REQUESTCODE.
		startActivityForResult(intent, ALBUM_REQUESTCODE);
	}

	/**
	 * 获取裁剪意图
	 * 
	 * @return
	 */
	public static Intent getImageClipIntent() {
		// Builds the same crop extras as startPhotoZoom, but as a gallery pick rather than a crop
		// of a given Uri.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");// 在开启的Intent中设置显示的view可以剪裁
		// A quarter of the screen in each direction, so a 1080x1920 screen gives a 270x480 output
		// whose aspect matches the screen.
		int w = SystemParams.SCREEN_WIDTH / 4;
		int h = SystemParams.SCREEN_HEIGHT / 4;
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", w); // 图片输出大小
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 打开截图界面
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// The crop result comes back under PHOTO_REQUEST_CUT with the bitmap inline.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 在开启的Intent中设置显示的view可以剪裁
		int w = SystemParams.SCREEN_WIDTH / 4;
		int h = SystemParams.SCREEN_HEIGHT / 4;
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", w); // 图片输出大小
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 设置背景并发送广播修改背景
	 * 
	 * @param bm
	 * @throws IOException
	 */
	@SuppressLint("SimpleDateFormat")
	private void setBg(Bitmap bm) throws IOException {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		// The name carries no extension and has one-second resolution, so two backgrounds saved in
		// the same second share one file.
		String filename = Const.PATH_IMG + dateFormat.format(date);
		Tools.saveFile(filename, bm);
		SetTools tools = new SetTools(this);
		// Records the saved path for this group, then sends BROAD_TYPE 6 on the chat action.
		tools.setChatBg(getIntent().getStringExtra(GROUP_ID), filename);
		Intent broad = new Intent(
				"com.easemob.chatuidemo.activity.ChatActivity");
		broad.putExtra("BROAD_TYPE", 6);
		sendBroadcast(broad);
	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without BROAD_TYPE defaults to 0, which is FINISH, and FINISH then
			// expects a BROAD_DATA string.
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FINISH:
				String id = intent.getStringExtra("BROAD_DATA");
				if (id.equals(getIntent().getStringExtra(GROUP_ID))) {
					ChatGroupSetActivity.this.finish();
				}
				break;
			case FINISH_A:
				ChatGroupSetActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 退出群聊
	 */
	private void exitGrop() {

		// On success it sets RESULT_OK, sends BROAD_TYPE 4 with the group id on the chat action,
		// and sends FINISH with the same id on BROAD, which receiver1 here matches and so closes
		// this screen.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroupManager.getInstance().exitFromGroup(
							getIntent().getStringExtra(GROUP_ID));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							d_wait.hide();
							setResult(RESULT_OK);
							Intent broad = new Intent(
									"com.easemob.chatuidemo.activity.ChatActivity");
							broad.putExtra("BROAD_DATA", getIntent()
									.getStringExtra(GROUP_ID));
							broad.putExtra("BROAD_TYPE", 4);
							sendBroadcast(broad);
							Intent broad1 = new Intent(BROAD);
							broad1.putExtra("BROAD_DATA", getIntent()
									.getStringExtra(GROUP_ID));
							broad1.putExtra("BROAD_TYPE", FINISH);
							sendBroadcast(broad1);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(getApplicationContext(),
									"退出群聊失败: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 
	 * 解散群聊
	 * 
	 */
	private void deleteGrop() {

		new Thread(new Runnable() {
			public void run() {
				try {
					// Unlike exitGrop, this finishes the screen directly and sets no result, then
					// sends the same two broadcasts.
					EMGroupManager.getInstance().exitAndDeleteGroup(
							getIntent().getStringExtra(GROUP_ID));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							d_wait.hide();
							ChatGroupSetActivity.this.finish();
							Intent broad = new Intent(
									"com.easemob.chatuidemo.activity.ChatActivity");
							broad.putExtra("BROAD_DATA", getIntent()
									.getStringExtra(GROUP_ID));
							broad.putExtra("BROAD_TYPE", 4);
							sendBroadcast(broad);
							Intent broad1 = new Intent(BROAD);
							broad1.putExtra("BROAD_DATA", getIntent()
									.getStringExtra(GROUP_ID));
							broad1.putExtra("BROAD_TYPE", FINISH);
							sendBroadcast(broad1);
						}
					});

				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(getApplicationContext(),
									"解散群聊失败: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 从服务器获取详情并更新本地群组的信息
	 */
	protected void updateGroup() {

		new Thread(new Runnable() {
			public void run() {
				try {
					// Fetches the group from the server and writes it into the local store before
					// the UI step runs.
					EMGroup returnGroup = EMGroupManager.getInstance()
							.getGroupFromServer(
									getIntent().getStringExtra(GROUP_ID));
					// 更新本地数据
					EMGroupManager.getInstance().createOrUpdateLocalGroup(
							returnGroup);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The UI step reads the block state and member count from the group
							// field set in onBindData.
							close_msg = group.getMsgBlocked();
							if (close_msg) {
								v_accept.setBackgroundResource(R.drawable.turn_off);
							} else {
								v_accept.setBackgroundResource(R.drawable.turn_on);
							}
							// v_accept is made visible only on this success path.
							v_accept.setVisibility(View.VISIBLE);
							xt_size.setText(group.getMembers().size() + "");
						}
					});
				} catch (Exception e) {
					// A failed refresh changes nothing on screen.
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			}
		}).start();
	}

}
