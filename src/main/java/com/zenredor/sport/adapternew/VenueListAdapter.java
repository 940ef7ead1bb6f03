/*
 * Shows each VenueNew as a row with an image, name, minimum price, collection and share counts, a
 * distance and a sign-status marker. The list comes from MyBaseAdapter's getAdapterData at
 * construction and is kept in venueList, which notifyDataSetChanged(list) replaces before calling
 * update. Distances below 1 are shown in metres, and all others in kilometres, rounded half-up to
 * two decimals.
 */
package com.zenredor.sport.adapternew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.VenueNew;

import java.math.BigDecimal;
import java.util.List;

public class VenueListAdapter extends MyBaseAdapter<VenueNew> {
	private Context mContext;
	private float result;
	private List<VenueNew> venueList;
	public VenueListAdapter(Context mContext) {
		super(mContext);
		this.mContext=mContext;
		venueList = getAdapterData();
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView==null) {
			convertView=View.inflate(mContext, R.layout.item_venuelist_bookvenue, null);
			viewHodler=new ViewHodler();
			viewHodler.title_image=(ImageView)convertView.findViewById(R.id.venue_image);
			viewHodler.iv_image=(ImageView) convertView.findViewById(R.id.iv_image_venuelist);
			viewHodler.tv_venue=(TextView) convertView.findViewById(R.id.tv_venue_venuelist);
			viewHodler.tv_price_old=(TextView) convertView.findViewById(R.id.tv_price_old);
			viewHodler.tv_distence=(TextView) convertView.findViewById(R.id.tv_distence_venuelist);
			viewHodler.tv_collection=(TextView) convertView.findViewById(R.id.tv_collection_venuelist);
			viewHodler.tv_share=(TextView) convertView.findViewById(R.id.tv_share_venuelist);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
		}
	
	    AssetManager mgr=mContext.getAssets();//得到AssetManager 
		// The font is loaded from assets on every bind. If fonts/Arial.ttf is missing,
		// createFromAsset throws.
		Typeface tf=Typeface.createFromAsset(mgr, "fonts/Arial.ttf");//根据路径得到Typeface
		viewHodler.tv_price_old.setTypeface(tf);
		viewHodler.tv_distence.setTypeface(tf);
		viewHodler.tv_collection.setTypeface(tf);
		viewHodler.tv_share.setTypeface(tf);
		// Collection text comes from getCollect_num and share text from getShare_num.
		viewHodler.tv_collection.setText(venueList.get(position).getCollect_num());
		viewHodler.tv_share.setText(venueList.get(position).getShare_num());
		viewHodler.tv_venue.setText(venueList.get(position).getName());
		// parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
		// null.
		double distence=Double.parseDouble(venueList.get(position).getJuli_gongli());
//		保留两位小数
		if(distence<1){
          // For example, 0.4567 becomes 456.7 as a float, rounds to 456.70, and shows as "456.7m".
          float dis=(float)(distence*1000);
          BigDecimal b=new BigDecimal(dis);
          result=b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		  viewHodler.tv_distence.setText(result+"m");
		}else{
		// For example, 3.14159 rounds half-up to 3.14 and shows "3.14km". The float drops trailing
		// zeros, so 2.5 shows "2.5km".
		BigDecimal b=new BigDecimal(distence);
		result=b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		viewHodler.tv_distence.setText(result+"km");}
		viewHodler.tv_price_old.setText("¥"+venueList.get(position).getCvs_min_price());
		Glide.with(mContext).load(venueList.get(position).getVenue_list_img()).placeholder(R.drawable.default_picture2).into(viewHodler.iv_image);
		// Only "T" shows the marker. Any other status hides it, so recycled rows reset it, and a
		// null status throws.
		if(venueList.get(position).getSignstatus().equals("T")){
           viewHodler.title_image.setVisibility(View.VISIBLE);
		}else{
		   viewHodler.title_image.setVisibility(View.GONE);
		 }
		return convertView;
	}
	public void notifyDataSetChanged(List<VenueNew> venueList) {
		this.venueList=venueList;
		update();
	}
	
	static class  ViewHodler{
		ImageView title_image;
		ImageView iv_image;
		TextView tv_venue;
		TextView tv_price_old;
		TextView tv_distence;
		TextView tv_collection;
		TextView tv_share;
	}
}
