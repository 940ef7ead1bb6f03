/*
 * Binds one row of a post's comment list. Each bind fills the commenter's name, the comment text
 * (with a reply prefix when it answers someone), the creation time and the commenter's avatar,
 * which Glide loads from the item's photo URL.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.chat.bean.DynamicCommentBean;
import com.zenredor.sport.util.Logger;

import java.util.List;

public class DynamicDetailAdapter extends CommonAdapter<DynamicCommentBean> {

	/**
	 * Set from the constructor and used only to give Glide the application context.
	 */
	private Context mContext;
	private List<DynamicCommentBean> common_bodys;
	
	public DynamicDetailAdapter(Context context, List<DynamicCommentBean> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext=context;
	}

	@Override
	public void convert(ViewHolder holder, DynamicCommentBean item, int position) {
			Logger.e("DynamicDetailAdapter", "position："+position);
			ImageView iv_head=holder.getView(R.id.iv_head);
			TextView tv_name=holder.getView(R.id.tv_name);
			TextView tv_content=holder.getView(R.id.tv_content);
			TextView tv_date=holder.getView(R.id.tv_date);
			String nickName = item.getCommon_friend_nicename();
			// The name is cleared when absent, so a recycled row does not keep the previous row's
			// name when this item has none.
			if(!TextUtils.isEmpty(nickName)){
				tv_name.setText(item.getCommon_friend_nicename());
			}else{
				tv_name.setText("");
			}
			String replyName = item.getReplay_username();
			// A reply gets the prefix, the other user's name and a full-width colon. For example,
			// reply name "Tom" with content "ok" shows 回复Tom：ok.
			if(!TextUtils.isEmpty(replyName)){
				tv_content.setText("回复"+replyName+"："+item.getCommon_content());
			}else{
				tv_content.setText(item.getCommon_content());
			}
			tv_date.setText(item.getCommon_createtime());
			// Glide is given the application context, so the image request is not bound to an
			// activity's lifecycle.
			Glide.with(mContext.getApplicationContext()).load(item.getCommon_friend_photourl()).into(iv_head);
			
	}

}
