/*
 * Shows product notices as rows, with a title taken from each notice's name and body text taken
 * from its description.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.ProductNotices;

import java.util.List;

public class PlaceDetailAdapter extends MyBaseAdapter<ProductNotices>{
	/**
	 * Rows are read from this constructor list by position.
	 */
	private List<ProductNotices> buyNoticeList;
	private Context mContext;
	
	public PlaceDetailAdapter(List<ProductNotices> lists,Context context) {
		super(context);
		this.mContext = context;
		this.buyNoticeList = lists;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// A recycled row reuses the holder stored in its tag, skipping the two findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_buynotice_placedetail, null);
			viewHodler = new ViewHodler();
			viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title_venuedeatil);
			viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content_venuedeatil);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler)convertView.getTag();
		}
		
		viewHodler.tv_title.setText(buyNoticeList.get(position).getName());
		viewHodler.tv_content.setText(buyNoticeList.get(position).getDescription());
		
		return convertView;
	}

	/**
	 * Holds the two text views of one notice row so binding needs no lookups.
	 */
	static class ViewHodler{
		TextView tv_title, tv_content;
	}
}
