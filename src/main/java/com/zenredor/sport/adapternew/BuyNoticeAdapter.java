/*
 * Lists purchase notices, filling a title and a content text for each row. Row views are inflated
 * once, and their text views are kept in a holder stored in the view's tag.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.BuyNotice;

import java.util.List;

/**
 * 订单详情的购买须知：每条一个标题和内容
 */
public class BuyNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private List<BuyNotice> buyNoticeList;

	public BuyNoticeAdapter(Context context, List<BuyNotice> buyNoticeList) {
		this.mContext = context;
		this.buyNoticeList = buyNoticeList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return buyNoticeList == null ? 0 : buyNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return buyNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			// Inflation and the two lookups happen only for new rows. A recycled row reuses its
			// holder, and only its text is reset below.
			convertView = View.inflate(mContext, R.layout.item_buynotice_placedetail, null);
			viewHodler = new ViewHodler();
			viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title_venuedeatil);
			viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content_venuedeatil);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		viewHodler.tv_title.setText(buyNoticeList.get(position).getTitle());
		viewHodler.tv_content.setText(buyNoticeList.get(position).getContent());
		return convertView;
	}

	static class ViewHodler {
		TextView tv_title, tv_content;
	}
}
