/*
 * Binds one row of the nearby-people list. Each bind fills a friend tag, the name, the interest
 * (or a fallback string), the distance text and a round avatar.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.FriendBean;

import java.util.List;

public class NearByAdapter extends CommonAdapter<FriendBean> {

	public NearByAdapter(Context context, List<FriendBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, FriendBean item, int position) {
		if(item.getFriendId()==1){
			holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the tag's space, so row layout does not shift between friends and
			// strangers.
			holder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
		}
		holder.setText(R.id.tv_name, item.getNick_name());
		if(!TextUtils.isEmpty(item.getInterest())){
			holder.setText(R.id.tv_interest, item.getInterest());
		}else{
			// Used when the interest is null or empty.
			holder.setText(R.id.tv_interest, mContext.getString(R.string.app_no_hobby));
		}
		
		// The distance is shown exactly as the server string holds it; no unit or formatting is
		// added.
		holder.setText(R.id.tv_distance, item.getJuli());
		holder.setRoundImageUrl(R.id.iv_head, item.getPhotoUrl());
	}

}
