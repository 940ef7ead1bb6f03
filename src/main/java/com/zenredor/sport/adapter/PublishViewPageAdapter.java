/*
 * Passes its context and image views unchanged to BigImageViewPageAdapter and adds no behavior of
 * its own.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 发布前预览所选图片的 ViewPager 适配器，与 BigImageViewPageAdapter 相同
 */
public class PublishViewPageAdapter extends BigImageViewPageAdapter {

	public PublishViewPageAdapter(Context mContext, List<ImageView> imgviewList) {
		super(mContext, imgviewList);
	}
}
