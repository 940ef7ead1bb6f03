/*
 * Queries the external MediaStore image table newest first and groups each row that has a path
 * into an ImageBucket by bucket id, while also keeping a flat list of all items. One lazily
 * created instance holds the resolver and the results. init must run before the first build, and
 * later calls reuse the built map unless refresh is passed.
 */
package com.zenredor.sport.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenredor.sport.chat.bean.ImageBucket;
import com.zenredor.sport.chat.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读出手机中的图片，按相册（文件夹）分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/** 所有图片，按添加时间倒序 */
	public List<ImageItem> imageItemList = new ArrayList<ImageItem>();
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; without one the build gets no cursor and
		// caches an empty result.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * @param refresh true 时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// The list is a fresh copy, but the ImageBucket objects inside it are the cached ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// A new list replaces the old one, so a caller still holding the previous list keeps its
		// old contents.
		imageItemList = new ArrayList<ImageItem>();
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr == null ? null : cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if (path == null) {
						continue;
					}
					ImageItem imageItem = new ImageItem();
					imageItem.setImageId(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
					imageItem.setImagePath(path);
					imageItemList.add(imageItem);

					String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
					// Rows arrive newest first, so buckets keep the order of their newest image:
					// rows A in X, B in Y, C in X give X [A, C] and then Y [B].
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					bucket.imageList.add(imageItem);
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}
}
