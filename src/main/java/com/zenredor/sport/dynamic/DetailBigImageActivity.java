/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at the page index passed
 * in the launching intent. onCreate reads the intent extras, then initViewPager starts one Glide
 * bitmap load per URL. Each MySimpleTarget builds a SubsamplingScaleImageView into its own slot of
 * the shared imgview array, and when the static counter reaches the list size the adapter is
 * attached and the pager jumps to the start position. A tap on any page closes the activity, and a
 * long press opens a save/report dialog only for the two source names checked in onLongClick.
 */
package com.zenredor.sport.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.king.photo.subscaleview.ImageSource;
import com.king.photo.subscaleview.ImageViewState;
import com.king.photo.subscaleview.SubsamplingScaleImageView;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.PhotoViewAttacher;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapter.DynamicDetailViewPageAdapter;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.DialogDetailBigImage;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ScannerUtils;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.HackyViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBigImageActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,  ViewPager.OnPageChangeListener {
	private Intent intent;
	private int position;
	private String dyqId;
	private String ddh_id;
	private boolean isFromChat;
	private String whichOne = "";
	private PhotoView iv_hot;
	private TextView tv_page;
    /**长按对话框*/
    private DialogDetailBigImage mDialog;
    private PersonalCenterManager mPersonalCenterManager;
	private HackyViewPager viewPager;
	private List<String> list_photos;
	private PhotoViewAttacher mAttacher;
	private View scrollView;
	DynamicDetailViewPageAdapter viewPageAdapter;
	private int screenWidth;
	private int screenHeight;

	// 收到消息时重新设置ViewPager的适配器
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DynamicDetailViewPageAdapter viewPageAdapter = new DynamicDetailViewPageAdapter(mContext, imgview);
			viewPager.setAdapter(viewPageAdapter);
			viewPager.setOnPageChangeListener(DetailBigImageActivity.this);
			viewPager.setCurrentItem(position);
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbigimage);
		isFromChat = getIntent().getBooleanExtra("isFromChat", false);
		mPersonalCenterManager = new PersonalCenterManager(mContext);
		intent = getIntent();
		// A missing extra leaves this null, and initViewPager then does nothing, so the pager
		// stays empty.
		list_photos = intent.getStringArrayListExtra("list_photos");
		// Defaults to 0; it is used both for the page label and for the page selected once the
		// adapter is attached.
		position = intent.getIntExtra("position", 0);
		Logger.e("图片放大", "position："+position);
		dyqId = intent.getStringExtra("dyqId");
		ddh_id = intent.getStringExtra("ddh_id");
		// This can overwrite the "" default with null when the extra is absent, which is why
		// onLongClick checks for null first.
		whichOne = intent.getStringExtra("whichOne");
		findViewById();
		initViewPager(list_photos);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViewById() {
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		tv_page = (TextView) findViewById(R.id.tv_page);
	}

	/**
	 * Sizes imgview to the URL count and starts every load at once; the pages become visible only
	 * after the last load completes.
	 */
	public void initViewPager(List<String> list_photos) {
		if (list_photos != null) {

			// 如果是只有一张图片，就不显示页码了
			if (list_photos.size() == 1) {
				tv_page.setVisibility(View.GONE);
			} else {
				// The label is one-based: position 2 with 5 photos shows "3/5".
				tv_page.setText((position + 1) + "/" + list_photos.size());
			}
			if (list_photos != null) {
    		    	// Loads finish in any order, so each target writes into the slot matching its
    		    	// own index rather than appending.
    		    	imgview = new View[list_photos.size()];
                    viewPageAdapter = new DynamicDetailViewPageAdapter(mContext, imgview);
                    // The adapter that is actually attached is built later in MySimpleTarget from
                    // the filled array; the position is applied again at that point.
                    viewPager.setCurrentItem(position);

                    screenWidth = ScreenUtils.getScreenWidth(mContext);
                    screenHeight = ScreenUtils.getScreenHeight(mContext);
                    // The counter is static, so it must be reset here before any load can
                    // increment it.
                    loadedCount = 0;

                    for (int i = 0; i < list_photos.size(); i++) {
                        Logger.e("for", "i："+i +"  size："+list_photos.size());
                        // Each target carries its loop index so a result lands in the correct page
                        // slot; the application context ties the request to the app rather than to
                        // this activity.
                        Glide.with(getApplicationContext()).load(list_photos.get(i)).asBitmap().into(new MySimpleTarget(i));
                    }
			}
		}
	}

	/**
	 * 保存图片至文件
	 *
	 * @param bm
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm) throws IOException {
		// Every call writes to this same fixed path, replacing the previous image, as an 80
		// quality JPEG.
		String path = "/mnt/sdcard/pic/01.jpg";
		File dirFile = new File(path).getParentFile();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(path);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// 以JPEG格式、质量80压缩写入
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * The pager index is zero-based, hence the +1 to match the label set in initViewPager.
	 */
	public void onPageSelected(int arg0) {
		tv_page.setText((arg0 + 1) + "/" + list_photos.size());
	}

	@Override
	public void onClick(View arg0) {
		Logger.e("onClick", "onClick");
		// Every page view registers this activity as its click listener, so tapping any image
		// closes the viewer.
		this.finish();
	}

	/**
	 * 图片旋转方法
	 */

	public void rotateBitmap(int degrees, String pathName) {
//        degrees:角度
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Halves each dimension while decoding, so the rewritten file is smaller than the
        // original: 4000x3000 decodes to 2000x1500.
        opt.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opt);

		Logger.e("rotateBitmap", "null："+(bitmap == null));
        // With 0 degrees or a failed decode, the file on disk is left untouched.
        if (degrees != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            // Rotating about the centre inside createBitmap yields a bitmap whose bounds fit the
            // result, so 90 or 270 degrees swaps width and height.
            matrix.setRotate(degrees, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            if (bitmap != null) {
                // 如果Bitmap对象不再被使用时，可调用该方法来回收内存
                bitmap.recycle();
            }
            // The original is deleted before the rotated JPEG is written; if the write throws, the
            // file may already be gone.
            File f = new File(pathName);
            // 如果图片已存在，则先删除
            if (f.exists()) {
                f.delete();
            }
            try {
                // 将旋转后的图片写入文件
                FileOutputStream fos = new FileOutputStream(f);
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
	 * @param path
	 *            图片绝对路径
	 * @return degree角度
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation value, such as flips, normal or undefined, falls through and
			// returns 0, as does an EXIF read error.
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

	@Override
	public boolean onLongClick(final View v) {
		// Long presses from any other source still return true, so the press is consumed and no
		// click follows it.
		if (whichOne!=null) {
            if (whichOne.equals("DynamicDetailFragment") || whichOne.equals("DYQFragment")) {
				mDialog = DialogDetailBigImage.getInstance(mContext);
				mDialog.setOnBigImageClickListener(new DialogDetailBigImage.OnBigImageClickListener() {
                    @Override
                    public void onBigImageClickListener(String content) {
                        if (content.equals("保存")) {
							// The drawing cache captures the view as currently displayed,
							// including its zoom and pan, not the full-resolution original.
							v.setDrawingCacheEnabled(true);
							Bitmap bitmap = v.getDrawingCache();
							if (bitmap!=null) {
								ScannerUtils.saveImageToGallery(mContext, bitmap, ScannerUtils.ScannerType.RECEIVER);
								v.setDrawingCacheEnabled(false);
							} else {
								Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
							}
                        } else if (content.equals("举报")) {
                            // A "0000" code means success; otherwise the server's msg is shown.
                            // JSON parse errors and network failures produce no message to the
                            // user.
                            mPersonalCenterManager.reportFriendlyMessage(UrlDataUtil.reportFriendlyMessage_path, ddhid, ddh_id, dyqId, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    try {
                                        String str = new String(responseBody);
                                        Logger.e("onSuccess", str);
                                        JSONObject json = new JSONObject(str);
                                        if (json.getString("code").equals("0000")) {
                                            ToastUtil.show(mContext, "举报成功");
                                        }
                                        else {
                                            ToastUtil.show(mContext, json.getString("msg"));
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
                    }
                });
				mDialog.showDialog();
            }
		}
		// Returning true consumes the press so the click listener does not also fire and finish
		// the activity.
		return true;
	}

	@Override
	protected void onDestroy() {
	    // Nulling imgview makes any load that completes after this point return early instead of
	    // touching the pager.
	    imgview = null;
	    mPersonalCenterManager = null;
	    viewPageAdapter = null;
		// Drops Glide's in-memory bitmap cache, because each page may hold a full-size bitmap.
		Glide.get(this).clearMemory();
	    super.onDestroy();
	}

	private View[] imgview = null;
	private int whichOnes;
	static int loadedCount = 0;

	/**
	 * Receives one decoded bitmap for one page index, picks long-image or normal display, and
	 * attaches the adapter once the count of finished loads reaches the URL count.
	 */
	private class MySimpleTarget extends SimpleTarget<Bitmap> {
		int pageIndex = 0;

		public MySimpleTarget(int i) {
			this.pageIndex = i;
		}

		@Override
		public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
			if (imgview == null) {
				return;
			}
			//圖片的 高和宽
			int height = bitmap.getHeight();
			final int width = bitmap.getWidth();

 			// This is integer division, so the logged ratio is truncated.
 			Logger.e("onResourceReady", "height/width---------------------" + (height / width));
			final SubsamplingScaleImageView v = new SubsamplingScaleImageView(mContext);
			v.setMinimumScaleType(3);
			v.setOnClickListener(DetailBigImageActivity.this);
			v.setOnLongClickListener(DetailBigImageActivity.this);

			// Integer division sets the threshold: 1000x3500 gives 3 and is shown as a normal
			// image, while 1000x4000 gives 4 and is treated as a long image.
			if ((height / width) > 3) {
			    //表示长图
                whichOnes = 1;
				// Long images are downloaded to a file so the subsampling view can decode them
				// from a URI instead of from the bitmap.
				Glide.with(DetailBigImageActivity.this)
						.load(list_photos.get(pageIndex))
						.downloadOnly(new SimpleTarget<File>() {
							@Override
							public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
 								// Integer division: a 1080 screen with a 720-wide image gives 1,
 								// so the start scale is 1.5; an image wider than the screen gives
 								// 0, so the scale is 0.5.
 								int scale = screenWidth / width;
								Logger.e("onResourceReady", "height/width-----------------if----" + scale);
								v.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale + 0.5f, new PointF(0, 0), 0));

							}
						});
				// The view is stored before the file arrives, so the page can exist before its
				// image is set.
				imgview[pageIndex] = v;
				// The bitmap is not used in this branch, which loads the image from the downloaded
				// file; Glide manages the bitmap's memory.
			} else {
				//表示正常图
				Logger.e("onResourceReady", "height/width---------------------else");
				whichOnes = 2;
                // A start scale of 0 with a zero origin leaves the initial fit to the view's
                // minimum scale type.
                v.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0f, new PointF(0, 0), 0));
                imgview[pageIndex] = v;
			}
			// loadedCount is static and shared by every instance; initViewPager resets it. The
			// adapter is built only when the count equals the photo count, and a load that never
			// completes leaves the pager without an adapter.
			loadedCount++;
			Logger.e("index", " index：" + loadedCount + " i：" + pageIndex);
			if (loadedCount == list_photos.size()) {
				Logger.e("i", "  i：" + pageIndex);
				DynamicDetailViewPageAdapter viewPageAdapter = new DynamicDetailViewPageAdapter(mContext, imgview);
				viewPager.setAdapter(viewPageAdapter);
				viewPager.setOnPageChangeListener(DetailBigImageActivity.this);
				viewPager.setCurrentItem(position);
				// loadedCount is reset so that the next activity starts counting from zero.
				loadedCount = 0;
			}
		}
	}
}
