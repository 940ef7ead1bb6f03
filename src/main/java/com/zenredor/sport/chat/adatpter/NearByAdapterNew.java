/*
 * Binds one cell of a grid-style nearby-people view. Each cell gets a square avatar frame sized
 * from the screen width, a friend tag, the name, an age-and-sex badge, the distance and a round
 * avatar.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.util.ScreenUtils;

import java.util.List;

public class NearByAdapterNew extends CommonAdapter<FriendBean> {

	public NearByAdapterNew(Context context, List<FriendBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, FriendBean item, int position) {
		if (item.getFriendId() == 1) {
			holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
		} else {
			// GONE removes the tag's space entirely, unlike INVISIBLE.
			holder.getView(R.id.tv_tag).setVisibility(View.GONE);
		}
		holder.setText(R.id.tv_name, item.getNick_name());

		FrameLayout mImageFragme = holder.getView(R.id.frame_head);
		// The MATCH_PARENT values are replaced just below. The frame becomes a square one third of
		// the screen width: a 1080 px wide screen gives 360 by 360, using integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int width = ScreenUtils.getScreenWidth(mContext);
		params.width = width / 3;
		params.height = width / 3;
		mImageFragme.setLayoutParams(params);

		RelativeLayout layoutSexAge = holder.getView(R.id.layout_sex_age);
		ImageView sexImage = holder.getView(R.id.sex_image);
		// When age is 0, tv_age is not touched and keeps whatever text the view already held.
		if (item.getAge() != 0) {
			holder.setText(R.id.tv_age, String.valueOf(item.getAge()));
		}
		// Sex 1 selects the male badge and icon; any other value selects the female ones.
		if (item.getSex() == 1) {
			layoutSexAge.setBackgroundResource(R.drawable.icon_age_male);
			sexImage.setImageResource(R.drawable.ic_sex_male);
		} else {
			layoutSexAge.setBackgroundResource(R.drawable.icon_age_female);
			sexImage.setImageResource(R.drawable.ic_sex_female);
		}

		holder.setText(R.id.tv_distance, item.getJuli());
		holder.setRoundImageUrl(R.id.iv_head, item.getPhotoUrl());
	}

}
