/*
 * Shows a full-screen pager of pictures taken from a JSON array in the DATA extra, opening at
 * INDEX. FROM chooses which field of each element holds the image (vp_img_name or pictureSrcUrl)
 * and which buttons appear. In the user's own head-picture mode a picture can be deleted through
 * the service. The server's reply then replaces arr, is written to sqlite, and init rebuilds the
 * pager. Save downloads the current picture into Const.PATH_IMG and registers it with the media
 * store. The index field is shared by the page listener, delete and save.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.FirstAdapter;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.PicWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacePicActivity extends BaseActivity {
	public static final String DATA = "DATA";
	public static final String INDEX = "INDEX";
	public static final String FROM = "FROM";
	/**
	 * FROM_PLACE hides delete and save; FROM_HEAD_1 shows save, and shows delete only when
	 * IS_MYSELTF is true.
	 */
	public static final int FROM_PLACE = 0;
	public static final int FROM_HEAD_1 = 1;
	public static final String IS_MYSELTF = "IS_MYSELTF";
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.content_vp)
	private ViewPager vp_content;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.del_im)
	private ImageView im_del;
	@XML(id = R.id.save_im)
	private ImageView im_save;
	@XML(id = R.id.num_xt)
	private TextView xt_num;
	private WaitDialog d_wait;
	/**
	 * Current pictures; replaced by the server's list after each successful delete.
	 */
	private JSONArray arr;
	/**
	 * Page currently shown; set by init and onPageSelected, stepped back after a delete, and read
	 * by delete and save.
	 */
	private int index;
	/**
	 * Tapping a picture closes the viewer with a fade-out.
	 */
	private View.OnClickListener im_click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_place_pic);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_wait = new WaitDialog(context());
		d_wait.addTo(ly_main);
		// A missing FROM extra counts as FROM_PLACE.
		if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_PLACE) {
			im_del.setVisibility(View.GONE);
			im_save.setVisibility(View.GONE);
		} else if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_HEAD_1) {
			if (getIntent().getBooleanExtra(IS_MYSELTF, false)) {
				im_del.setVisibility(View.VISIBLE);
			} else {
				im_del.setVisibility(View.GONE);
			}
			im_save.setVisibility(View.VISIBLE);
		}
		init(getIntent().getStringExtra(DATA), getIntent().getIntExtra(INDEX, 0));

	}

	@Override
	public void onBindListener() {
		vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				index = position;
				// Counter is one-based, e.g. position 0 of 5 shows "1/5".
				xt_num.setText((position + 1) + "/" + arr.length());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		im_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// At least one picture must stay, so with one left only a toast appears and no
				// request is sent.
				if (arr.length() <= 1) {
					Toast.makeText(context(), "您至少要保留一张图片做头像！",
							Toast.LENGTH_SHORT).show();
				} else
					delPic(index);
			}
		});
		im_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Reads pictureSrcUrl, the field used in FROM_HEAD_1 mode, the only mode in
					// which the save button is made visible.
					save(arr.getJSONObject(index).getString("pictureSrcUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ly_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);

			}
		});
	}

	/**
	 * Builds one PicWidget per element, or shows an empty-state message when json is null, empty
	 * or an empty array. It is called again after a delete with the new list.
	 */
	private void init(String json, int startIndex) {
		try {
			if (json != null && !json.equals("")) {
				arr = new JSONArray(json);
				// An empty array gets the same message and hidden buttons as a missing string; the
				// message depends on FROM and IS_MYSELTF.
				if (arr.length() == 0) {
					xt_num.setText("");
					if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_PLACE) {
						xt_nodata.setText("该商家很懒，什么也没有留下哦！");
					} else if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_HEAD_1) {
						if (getIntent().getBooleanExtra(IS_MYSELTF, false)) {
							xt_nodata.setText("上传张头像吧，小伙伴们期待你的加入！");
						} else {
							xt_nodata.setText("小伙伴很懒，什么都没有留下哦！");
						}
					}
					xt_nodata.setVisibility(View.VISIBLE);
					im_del.setVisibility(View.GONE);
					im_save.setVisibility(View.GONE);
				} else {
					List<View> list = new ArrayList<View>();
					for (int j = 0; j < arr.length(); j++) {
						PicWidget v = new PicWidget(context());
						if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_PLACE) {
							v.setIm(arr.getJSONObject(j).getString(
									"vp_img_name"));
						} else if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_HEAD_1) {
							v.setIm(arr.getJSONObject(j).getString(
									"pictureSrcUrl"));
						}
						// Each picture closes the screen on tap, like the background layout.
						v.setClick(im_click);
						list.add(v);
					}

					vp_content.setAdapter(new FirstAdapter(list));
					// index is set here too, so delete and save act on the starting page before
					// any page change is reported.
					index = startIndex;
					vp_content.setCurrentItem(startIndex);
					// For example, startIndex 2 with 4 pictures shows "3/4".
					xt_num.setText((startIndex + 1) + "/" + arr.length());
				}
			} else {
				xt_num.setText("");
				if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_PLACE) {
					xt_nodata.setText("该商家很懒，什么也没有留下哦！");
				} else if (getIntent().getIntExtra(FROM, FROM_PLACE) == FROM_HEAD_1) {
					if (getIntent().getBooleanExtra(IS_MYSELTF, false)) {
						xt_nodata.setText("上传张头像吧，小伙伴们期待你的加入！");
					} else {
						xt_nodata.setText("小伙伴很懒，什么都没有留下哦！");
					}
				}

				xt_nodata.setVisibility(View.VISIBLE);
				im_del.setVisibility(View.GONE);
				im_save.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void save(String url) {
		// Keeps the text after the last "/", e.g. ".../img/b.png" gives "b.png"; with no "/" the
		// index is -1 + 1 = 0 and the whole url is used.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		filename = Const.PATH_IMG + filename;
		// Final copy so the anonymous callback can pass the path to saveImgToGallery.
		final String name = filename;

		new AQuery(context()).download(url, new File(filename),
				new AjaxCallback<File>() {

					@SuppressLint("NewApi")
					@Override
					public void callback(String url, File object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// The toast and the gallery insert run only when the file was downloaded.
						if (object == null) {
							return;
						}
						Toast.makeText(context(), "图片已经保存到sd卡",
								Toast.LENGTH_SHORT).show();
						saveImgToGallery(name);
					}

				});
	}

	/**
	 * Sends the id of the picture at position i. On "0000" the remaining pictures come back in
	 * data, and they replace arr and the stored head images.
	 */
	private void delPic(int i) {
		d_wait.show();
		try {
			if (arr.length() == 1) {
				Toast.makeText(context(), "至少要保留一张做头像哦！",
						Toast.LENGTH_SHORT).show();
			} else {
				d_wait.show();
				service.delHeadPic(
						SportApplication.user.getString("ddhid"), arr
								.getJSONObject(i).getString("id"),
						new OnWebCallback() {

							@Override
							public void onException() {
								d_wait.hide();
								Toast.makeText(context(), "网络异常请检查网络！",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCallback(JSONObject obj)
									throws JSONException {
								d_wait.hide();
								if (obj.getString("code").equals("0000")) {
									arr = obj.getJSONArray("data");
									sqlite.upDataHeadImg(arr.toString());
									// The user object is reloaded from sqlite after the stored
									// head images change.
									SportApplication.user = sqlite.getUser();
									// Steps back one page so the pager reopens near the deleted
									// picture: deleting at index 3 reopens at 2, and deleting at 0
									// stays at 0.
									if (index <= 0) {
										index = 0;
									} else
										index--;
									PersonInfoActivity.flash = true;
									init(arr.toString(), index);
								} else {
									Toast.makeText(context(),
											obj.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}

							}
						});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将指定路径的图片登记到系统相册，如：(/mnt/sdcard/DCIM/Camera/gggg.png)
	 * 外部存储未挂载时返回false
	 */
	public boolean saveImgToGallery(String filePathAndName) {
		// Returns false without inserting when storage is not mounted; otherwise returns true even
		// if the insert threw.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		try {
			ContentValues values = new ContentValues(); // 保存图片到系统相册
			// datetaken holds Date.toString text, the mime type is always image/png whatever the
			// file, and _data points the entry at the saved path.
			values.put("datetaken", new Date().toString());
			values.put("mime_type", "image/png");
			values.put("_data", filePathAndName);
			SportApplication application = SportApplication.getInstance();
			ContentResolver cr = application.getContentResolver();
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
