/*
 * Feeds a ListView with one row per Order, showing its place and time text. getView inflates the
 * row layout only when no recycled view is passed in, and caches the two TextViews in a ViewHodler
 * stored as the row's tag, so later binds skip findViewById.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.Order;

import java.util.List;

/**
 * 提交订单页：已选的每块场地一行（场地名和时间段）
 */
public class OrderCommitAdapter extends BaseAdapter {
	private Context mContext;
	private List<Order> orderList;

	public OrderCommitAdapter(Context context, List<Order> orderList) {
		this.mContext = context;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing; getItem and
		// getView still index the list directly.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_ordercommit_bookvenue, null);
			viewHodler = new ViewHodler();
			viewHodler.tv_place = (TextView) convertView.findViewById(R.id.tv_place_ordercommit);
			viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time_ordercommit);
			convertView.setTag(viewHodler);
		} else {
			// A recycled row always carries a holder, because every row this adapter hands out was
			// tagged in the branch above.
			viewHodler = (ViewHodler) convertView.getTag();
		}
		viewHodler.tv_place.setText(orderList.get(position).getPlace());
		viewHodler.tv_time.setText(orderList.get(position).getTime());
		return convertView;
	}

	static class ViewHodler {
		TextView tv_place, tv_time;
	}
}
