/*
 * Full-screen pager over a set of images, opened with a whichOne mode and a start position taken
 * from the intent. Mode 2 pages photo paths from the intent, loaded with Glide. Mode 1 pages
 * bitmaps from the shared Bimp.tempSelectBitmap list and shows a delete button. Delete goes
 * through the shared DialogDeleteInfo with code -1, which calls back
 * onPublishPictureClickListener. That removes the current image from both Bimp and the pager and
 * broadcasts the change. Tapping any image or back closes the screen.
 */
package com.zenredor.sport.coach.team.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.PublishViewPageAdapter;
import com.zenredor.sport.coach.team.TeamCreateActivity;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TeamPublishBigImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		DialogDeleteInfo.OnPublishPictureClickListener {

	
	private ImageView iv_hot;
	private Intent intent;
	private int position;
	private ViewPager viewPager;
	private List<ImageView> imageViewList;
	private PublishViewPageAdapter viewPageAdapter;
	private int whichOne;
	private List<String> photos;
	private DialogDeleteInfo mDialog;
	private ImageView iv_delete;
	private TextView tv_page;
	private int size;
	private int location = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbigimage_teammien);
		intent = getIntent();
		whichOne = intent.getIntExtra("whichOne", 0);
		position = intent.getIntExtra("position", 0);
		
		Logger.e("图片放大", "position："+position);
		
		mDialog = DialogDeleteInfo.getInstance(mContext);
		mDialog.setOnPublishPictureClickListener(this);
		findViewById();
		
		// Any mode other than 2 takes its count from Bimp.tempSelectBitmap, but only mode 1 fills
		// images from it, so other modes show black pages.
		if(whichOne == 2){
			photos = intent.getStringArrayListExtra("photos");
			size = photos.size();
			
		}else{
			size = Bimp.tempSelectBitmap.size();
		}
		initViewPager(size);
		viewPager.setCurrentItem(position);
	}

	private void findViewById() {
		findViewById(R.id.action_back).setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.pager);
		
		tv_page = (TextView)findViewById(R.id.tv_page);
		
		iv_delete = (ImageView)findViewById(R.id.iv_delete);
		if(whichOne == 1){
			iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.showDialog("确定删除吗？", -1);
				}
			});
		}else{
			iv_delete.setVisibility(View.GONE);
		}
	}


	public void initViewPager(int size) {
		if(size == 1){
			tv_page.setVisibility(View.GONE);
		}else{
			tv_page.setText((position+1) + "/" + size);
		}
		imageViewList = new ArrayList<ImageView>();
		for(int i=0;i<size;i++){
			iv_hot = new ImageView(mContext);
			imageViewList.add(iv_hot);
			iv_hot.setBackgroundColor(Color.BLACK);
			// Every page is clickable, and onClick's default branch finishes, so tapping an image
			// closes the viewer.
			iv_hot.setOnClickListener(this);
			
			if(whichOne == 1 && Bimp.tempSelectBitmap!= null){
				iv_hot.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
			}else if(whichOne == 2 && photos!= null){
				Glide.with(mContext).load(photos.get(i)).placeholder(R.drawable.default_picture2).into(iv_hot);
			}
			
		}
		
		viewPageAdapter = new PublishViewPageAdapter(mContext, imageViewList);
		viewPager.setAdapter(viewPageAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		tv_page.setText((arg0 + 1) + "/" + size);
		// location is the index removed on delete. It starts at 0 to match the pager's first item.
		location = arg0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onPublishPictureClickListener() {
		/**
		 * 删除最后一张图片时清空选择并关闭页面，否则只移除当前图片；两种情况都发送广播
		 */
		if(Bimp.tempSelectBitmap.size() == 1){
			// Removing the last image empties the selection, resets Bimp.max to 0 and closes the
			// viewer instead of leaving an empty pager.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			
			
			Intent intent = new Intent("data.broadcast.action");
			sendBroadcast(intent);
			finish();
		}else{
			// Removing index location from both Bimp.tempSelectBitmap and imageViewList keeps the
			// two lists index-aligned, as initViewPager built one view per bitmap.
			Bimp.tempSelectBitmap.remove(location);
			Bimp.max--;
			
			viewPager.removeAllViews();
			
			imageViewList.remove(location);
			viewPageAdapter.setListViews(imageViewList);
			viewPageAdapter.notifyDataSetChanged();
			
			Intent intent = new Intent("data.broadcast.action");
			sendBroadcast(intent);
			
			if(Bimp.tempSelectBitmap.size() == 1){
				tv_page.setVisibility(View.GONE);
			}else{
				// location is not changed here. For example, deleting page 2 of 3 leaves location
				// 1 and shows 2/2.
				tv_page.setText((location+1) + "/" + Bimp.tempSelectBitmap.size());
			}
			
			// When TeamCreateActivity's static instance is set, it is also asked to update, in
			// addition to the broadcast.
			if(TeamCreateActivity.mInstance != null){
				TeamCreateActivity.mInstance.update();
			}
			
		
		}
		
		
		// Dismisses the confirmation dialog in both branches.
		DialogUtil.getInstance().dismissDialog();
	}

}
