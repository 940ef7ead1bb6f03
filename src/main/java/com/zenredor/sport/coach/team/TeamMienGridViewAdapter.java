/*
 * Binds each address string in the list to one grid cell's image view by loading it with Glide.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.util.List;

/**
 * 球队风采一条中的图片网格，每格一张缩略图
 */
public class TeamMienGridViewAdapter extends CommonAdapter<String> {

	public TeamMienGridViewAdapter(Context context, List<String> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
		ImageView iv_image = holder.getView(R.id.iv_image);
		// The application context is used for Glide rather than the adapter's context. The same
		// placeholder image shows while loading and when loading fails.
		Glide.with(mContext.getApplicationContext())
				.load(item)
				.placeholder(R.drawable.default_picture2)
				.error(R.drawable.default_picture2)
				.into(iv_image);
	}
}
