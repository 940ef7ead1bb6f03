/*
 * Binds one row of a post's like list. The only thing shown is the liker's avatar, which Glide
 * loads from the item's photo URL into iv_head using the application context.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.chat.bean.DynamicDZBean;

import java.util.List;

public class DynamicDetailZanAdapter extends CommonAdapter<DynamicDZBean> {

	private Context mContext;
	private List<DynamicDZBean> dz_bodys;
	private ImageView riv_head;

	public DynamicDetailZanAdapter(Context context, List<DynamicDZBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
	}

	@Override
	public void convert(ViewHolder holder, DynamicDZBean item, int position) {
		ImageView iv_head = holder.getView(R.id.iv_head);
		Glide.with(mContext.getApplicationContext())
		.load(item.getDz_friend_photourl()).into(iv_head);

	}

}
