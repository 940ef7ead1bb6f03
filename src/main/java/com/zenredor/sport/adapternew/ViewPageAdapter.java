/*
 * Pages an array of ImageViews, and tapping a page opens DetailWebViewActivity for the news item
 * at the same index. Images and news items are matched only by position, so newsInfoList needs at
 * least as many entries as imgview has pages.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenredor.sport.bean.NewsInfolBean;
import com.zenredor.sport.newsinformation.DetailWebViewActivity;

import java.util.List;

/**
 * 资讯热点图轮播：每页一张图，点击打开对应资讯详情
 */
public class ViewPageAdapter extends PagerAdapter {
	private Context mContext;
	private ImageView[] imgview;
	private List<NewsInfolBean> newsInfoList;

	public ViewPageAdapter(Context context, ImageView[] imgview, List<NewsInfolBean> newsInfoList) {
		this.mContext = context;
		this.imgview = imgview;
		this.newsInfoList = newsInfoList;
	}

	@Override
	public int getCount() {
		// The page count comes from the images alone, not from the news list.
		return imgview == null ? 0 : imgview.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = imgview[position];
		// The listener is set again each time the page is instantiated and binds the captured
		// position; the news item is read only on click, so later changes to the list are seen
		// then.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 与资讯列表点击相同：打开详情页
				Intent intent = new Intent(mContext, DetailWebViewActivity.class);
				intent.putExtra("news_url", newsInfoList.get(position).getNews_url());
				intent.putExtra("title", newsInfoList.get(position).getN_title());
				intent.putExtra("coverPic", newsInfoList.get(position).getNews_id_width_height_min());
				mContext.startActivity(intent);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
