/*
 * Shows each VenueProduct as a row with its name and price description. A holder kept in the view
 * tag lets recycled rows skip the findViewById lookups. Rows are read from the serviceList passed
 * to the constructor.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.VenueProduct;

import java.util.List;

public class ServiceListAdapter extends MyBaseAdapter<VenueProduct> {
	private Context mContext;
	private List<VenueProduct> serviceList;
	public ServiceListAdapter(List<VenueProduct> serviceList,Context mContext) {
		super(mContext);
		this.mContext=mContext;
		this.serviceList=serviceList;
	}
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView==null) {
			convertView=View.inflate(mContext, R.layout.item_servicelist_venuedetail, null);
			viewHodler=new ViewHodler();
			viewHodler.tv_name=(TextView) convertView.findViewById(R.id.tv_name_venuedetail);
			viewHodler.tv_price=(TextView) convertView.findViewById(R.id.tv_price_venuedetail);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
		}
		// position indexes serviceList directly, so it must stay below that list's size.
		viewHodler.tv_name.setText(serviceList.get(position).getVenue_product_name());
		viewHodler.tv_price.setText(serviceList.get(position).getVenue_product_pricedesc());
		return convertView;
	}
	static class  ViewHodler{
		TextView tv_name;
		TextView tv_price;
	}
	

}
