/*
 * Shows venue staff entries in a grid, each with a nickname and an avatar that Glide loads with a
 * default image shown while loading and on error. Only the first count entries are shown.
 * notifyDataSetChanged(int) changes that limit and redraws.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.VenueCustomServiceBean;

import java.util.List;

/**
 * 场馆客服宫格：头像和昵称；只显示前 count 个，展开/收起时用 notifyDataSetChanged(count)
 */
public class VenueCustomServiceAdapter extends BaseAdapter {
	private List<VenueCustomServiceBean> list;
	private Context mContext;
	private int count;

	public VenueCustomServiceAdapter(List<VenueCustomServiceBean> list, Context context, int count) {
		this.list = list;
		this.mContext = context;
		this.count = count;
	}

	/**
	 * 改变显示的个数并刷新
	 */
	public void notifyDataSetChanged(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		// Shows whichever is smaller: with count 4 and ten entries the grid has four cells, and
		// with count 4 and three entries it has three.
		return Math.min(count, list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once and their children looked up once; after that, recycled cells
		// reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_venue_customservice, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head_customservice);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_customservice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VenueCustomServiceBean bean = list.get(position);
		holder.tv_name.setText(bean.getNick_name());
		// Using the application context ties the image request to the app rather than to the
		// screen hosting the grid.
		Glide.with(mContext.getApplicationContext()).load(bean.getPhotoUrl())
				.placeholder(R.drawable.head_default).error(R.drawable.head_default).into(holder.iv_head);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
	}
}
