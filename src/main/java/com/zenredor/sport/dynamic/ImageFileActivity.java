/*
 * Shows the albums already loaded into AlbumActivity.contentList as a grid of folders, each with
 * its name, its count and its first image as cover. Tapping a folder copies its image list into
 * the static AlbumActivity.dataList, brings AlbumActivity back with "whichOne" "2", and closes
 * this screen. getBuckets and openBucket are the two hooks a subclass overrides to serve another
 * picker against its own static lists. The grid adapter reads only the buckets field set from
 * getBuckets.
 */
package com.zenredor.sport.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.ImageBucket;
import com.zenredor.sport.chat.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：显示选图页读出的各个相册，点一个相册后选图页只显示该相册的图片（"whichOne" 为 "2"）
 */
public class ImageFileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read once in onCreate; the adapter and the click handler index into this same list, so their
	 * positions match.
	 */
	private List<ImageBucket> buckets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		findViewById(R.id.tv_done).setOnClickListener(this);
		buckets = getBuckets();
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		gridView.setAdapter(new FolderAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new ArrayList is handed on, so the picker's dataList is a different list
				// object from the bucket's own imageList.
				openBucket(new ArrayList<ImageItem>(buckets.get(position).imageList));
			}
		});
	}

	/** 选图页读出的相册 */
	protected List<ImageBucket> getBuckets() {
		// Falls back to an empty list when the picker has not loaded albums, giving an empty grid
		// instead of a null list.
		return AlbumActivity.contentList != null ? AlbumActivity.contentList : new ArrayList<ImageBucket>();
	}

	/** 回到选图页，只显示 images */
	protected void openBucket(ArrayList<ImageItem> images) {
		// Set before startActivity so the picker finds the chosen images when it handles the
		// intent.
		AlbumActivity.dataList = images;
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("whichOne", "2");
		// CLEAR_TOP with SINGLE_TOP reuses the picker instance already below on the stack and
		// finishes anything above it, instead of starting a second picker.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_done) {// 取消
			finish();
		}
	}

	private class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, parent, false);
			}
			ImageBucket bucket = buckets.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.filenum)).setText(bucket.count + "");
			ImageView cover = (ImageView) convertView.findViewById(R.id.file_image);
			// Only a non-empty image list has a cover to load; otherwise, and while Glide is still
			// loading, the no-pictures drawable shows.
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				// Glide is given the application context, so the load is not bound to this
				// activity's lifecycle.
				Glide.with(getApplicationContext()).load(new File(bucket.imageList.get(0).getImagePath()))
						.placeholder(R.drawable.plugin_camera_no_pictures).into(cover);
			} else {
				cover.setImageResource(R.drawable.plugin_camera_no_pictures);
			}
			return convertView;
		}
	}
}
