/*
 * Pages through the shared selection Bimp.tempSelectBitmap, one PhotoView per image, under an
 * "n/total" counter. Deleting the current page removes the item from all three Bimp collections
 * and broadcasts "data.broadcast.action" so listening screens refresh. It then rebuilds every page
 * view from the shortened list. location mirrors the pager's current page and is kept in range
 * after each delete, and when the list becomes empty the activity closes.
 */
package com.zenredor.sport.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.zoom.PhotoView;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.PublishViewPageAdapter;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览已选的图片（Bimp.tempSelectBitmap），可缩放；删除后通知相册页刷新勾选状态
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private HackyViewPager pager;
	private TextView tv_page;
	private PublishViewPageAdapter adapter;
	private List<ImageView> listViews = new ArrayList<ImageView>();
	/**
	 * Zero-based index of the page on screen; it is set in onPageSelected and clamped after a
	 * delete.
	 */
	private int location = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		findViewById(R.id.rl_action_back).setOnClickListener(this);
		findViewById(R.id.iv_delete).setOnClickListener(this);
		tv_page = (TextView) findViewById(R.id.tv_page);
		pager = (HackyViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		initListViews();
		adapter = new PublishViewPageAdapter(this, listViews);
		pager.setAdapter(adapter);
		showPage();
	}

	private void initListViews() {
		// Clearing first keeps page views one-to-one with the selection list when this runs again
		// after a delete.
		listViews.clear();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			PhotoView img = new PhotoView(this);
			img.setBackgroundColor(Color.BLACK);
			img.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
			listViews.add(img);
		}
	}

	private void showPage() {
		// Shows a one-based position; for example, location 0 with 3 images reads "1/3".
		tv_page.setText((location + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_action_back:
			finish();
			break;
		case R.id.iv_delete:
			// The bound check keeps remove from indexing past the end of the list.
			if (location < Bimp.tempSelectBitmap.size()) {
				ImageItem item = Bimp.tempSelectBitmap.remove(location);
				item.setSelected(false);
				// The removed item also leaves the other selection sets, oneSelectBitmap by object
				// and teamOneSelectBitmap by image id, so all three stay in step.
				Bimp.oneSelectBitmap.remove(item);
				Bimp.teamOneSelectBitmap.remove(item.getImageId());
				// 相册页收到后刷新网格
				sendBroadcast(new Intent("data.broadcast.action"));
			}
			// Finishing and breaking here means the pager is never rebuilt with zero pages.
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
				break;
			}
			initListViews();
			adapter.setListViews(listViews);
			adapter.notifyDataSetChanged();
			// Clamps for the case of deleting the last page: with 3 images at location 2, one
			// removal leaves 2 images, so location becomes 1. Deleting a middle page keeps the
			// index, which now shows the next image.
			location = Math.min(location, Bimp.tempSelectBitmap.size() - 1);
			pager.setCurrentItem(location);
			showPage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		location = position;
		showPage();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
