/*
 * Binds one row of the group list. Each row shows the group chat name and the group's thumbnail,
 * loaded by Glide with a fallback drawable.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.GroupBean;

import java.util.List;

public class GroupsAdapter extends CommonAdapter<GroupBean> {

	/**
	 * ListView的适配器
	 * @param context
	 * @param datas  各行将要显示的数据
	 * @param layoutId  各行的布局文件的资源Id
	 */
	public GroupsAdapter(Context context, List<GroupBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, GroupBean item, int position) {
		
		holder.setText(R.id.group_name, item.getGroupChatName());
		ImageView image = holder.getView(R.id.group_thumb);
		// quntouxiang is shown while the image loads and again if the load fails, so a row never
		// shows an empty thumbnail.
		Glide.with(mContext.getApplicationContext())
					.load(item.getPhotoUrl())
					.error(R.drawable.quntouxiang)
					.placeholder(R.drawable.quntouxiang)
					.into(image);
	}

}
