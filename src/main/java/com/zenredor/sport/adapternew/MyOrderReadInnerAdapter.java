/*
 * Lists one order's line items inside the outer order row. Every item shows its product name, and
 * the product type given by the outer adapter decides whether the place name, use date and use
 * time are filled in or that block is hidden.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.MyOrderReadInner;

import java.util.List;

public class MyOrderReadInnerAdapter extends BaseAdapter{
	private Context mContext;
	private List<MyOrderReadInner> orderReadInnerList;
	/**
	 * 1 fills the place, date and time views, 2 hides their container, and any other value leaves
	 * those views as inflated or recycled.
	 */
	private int venue_product_type;
	
	public MyOrderReadInnerAdapter(Context context, List<MyOrderReadInner> orderReadInnerList, int venue_product_type){
		this.mContext = context;
		this.orderReadInnerList = orderReadInnerList;
		this.venue_product_type = venue_product_type;
	}
	
	@Override
	public int getCount() {
		return orderReadInnerList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0, so items are reached only by
		// position inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_inner_myorderreadlist, null);
			viewHodler = new ViewHodler();
			viewHodler.tv_venuename = (TextView) convertView.findViewById(R.id.tv_venuename_myorderreadlist);
			viewHodler.tv_placename = (TextView) convertView.findViewById(R.id.tv_placename_myorderreadlist);
			viewHodler.tv_usedate = (TextView) convertView.findViewById(R.id.tv_usedate_myorderreadlist);
			viewHodler.tv_usetime = (TextView) convertView.findViewById(R.id.tv_usetime_myorderreadlist);
			viewHodler.rl_placedetail = (RelativeLayout) convertView.findViewById(R.id.rl_placedetail_myorderreadlist);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler)convertView.getTag();
		}
		
		viewHodler.tv_venuename.setText(orderReadInnerList.get(position).getVenue_product_name()); //场馆项目名
		// The type 1 branch does not set the place block's visibility, so it keeps whatever
		// visibility the inflated layout or recycled view already has.
		if (venue_product_type == 1) {
			// 如果有场地，就显示场地便面，否则就隐藏场地部分
			
			viewHodler.tv_placename.setText(orderReadInnerList.get(position).getUod_venue_place_name()); //场地name
			viewHodler.tv_usedate.setText(orderReadInnerList.get(position).getUod_use_date()); //useDate
			viewHodler.tv_usetime.setText(orderReadInnerList.get(position).getUod_use_time()); //useTime
		}else if(venue_product_type == 2){
			// 只有会员卡 
			viewHodler.rl_placedetail.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHodler{
		TextView tv_venuename, tv_placename, tv_usedate, tv_usetime;
		RelativeLayout rl_placedetail;
	}
	
}
