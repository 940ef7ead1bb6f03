package com.zenredor.sport.toolsnew;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 页签下划线跟着 ViewPager 翻页移动，页签条滚到当前页附近，当前页签文字变绿
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ImageView mImageView;
	private final HorizontalScrollView mHorizontalScrollView;
	private final int item_width;
	private final List<TextView> textViewList;

	public MyOnPageChangeListener(ImageView imageView, HorizontalScrollView horizontalScrollView, int itemWidth, ViewPager viewPager) {
		this(imageView, horizontalScrollView, itemWidth, viewPager, null);
	}

	public MyOnPageChangeListener(ImageView imageView, HorizontalScrollView horizontalScrollView, int itemWidth, ViewPager viewPager,
			List<TextView> textViewList) {
		this.mImageView = imageView;
		this.mHorizontalScrollView = horizontalScrollView;
		this.item_width = itemWidth;
		this.textViewList = textViewList;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 下划线随手指滑动
		mImageView.setTranslationX((position + positionOffset) * item_width);
	}

	@Override
	public void onPageSelected(int position) {
		mImageView.setTranslationX(position * item_width);
		mHorizontalScrollView.smoothScrollTo((position - 1) * item_width, 0);
		if (textViewList != null) {
			for (int i = 0; i < textViewList.size(); i++) {
				textViewList.get(i).setTextColor(i == position ? Color.parseColor("#20C664") : Color.BLACK);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
