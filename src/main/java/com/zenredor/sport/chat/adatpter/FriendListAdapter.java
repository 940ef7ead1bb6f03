/*
 * Binds one row of the friend list. Each bind fills the nickname, a tag for friendId 1, a
 * formatted sex label, the avatar and a formatted interest line, with a placeholder when no
 * interest is set.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.util.Util;

import java.util.List;

public class FriendListAdapter extends CommonAdapter<FriendBean> {

	public FriendListAdapter(Context context, List<FriendBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, FriendBean item, int position) {
		// Html.fromHtml decodes markup and entities in the nickname, and toString drops any
		// styling. For example, "A&amp;B" is shown as "A&B".
		holder.setText(R.id.tv_name, Html.fromHtml(item.getNick_name()).toString());
		// INVISIBLE hides the tag but keeps its space, so names line up whether or not the tag is
		// shown.
		if (item.getFriendId() == 1) {
			holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
		}

		// Only sex 1 gives the male label; any other value, including 0, gives the female label.
		// The chosen word is inserted into format_string_sex.
		if (item.getSex() == 1) {
			holder.setText(
					R.id.tv_sex,
					Util.getFormatString(mContext,
							mContext.getString(R.string.male),
							R.string.format_string_sex));
		} else {
			holder.setText(
					R.id.tv_sex,
					Util.getFormatString(mContext,
							mContext.getString(R.string.female),
							R.string.format_string_sex));
		}
		holder.setImageHeaderUrl(R.id.iv_head, item.getPhotoUrl());
		// TextUtils.isEmpty is true for both null and "", so either one takes the placeholder
		// text.
		if (TextUtils.isEmpty(item.getInterest())) {
			holder.setText(
					R.id.tv_interest,
					Util.getFormatString(
							mContext,
							mContext.getString(R.string.format_string_interest_no),
							R.string.format_string_interest));
		} else {
			holder.setText(
					R.id.tv_interest,
					Util.getFormatString(mContext, item.getInterest(),
							R.string.format_string_interest));
		}
	}

}
