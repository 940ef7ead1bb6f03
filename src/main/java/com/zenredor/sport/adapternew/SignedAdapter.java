/*
 * Lists SignedBean entries, each row showing a cover image, a title, a date and a status label
 * whose text and colour depend on the status code. The holder keeps the title and time TextViews'
 * layout colours, captured on first inflation. Images go through ImageCache with a default
 * drawable as fallback.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.SignedBean;
import com.zenredor.sport.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class SignedAdapter extends BaseAdapter{
	/**
	 * The empty initializer is overwritten by the constructor argument. The adapter then reads the
	 * caller's list itself, so getCount throws if null was passed.
	 */
	private List<SignedBean> mSignedList = new ArrayList<SignedBean>();
	private LayoutInflater mInflater;
	private Context mContext;
	public SignedAdapter(Context context, List<SignedBean> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mSignedList = list;
	}
	@Override
	public int getCount() {
		return mSignedList.size();
	}

	@Override
	public SignedBean getItem(int position) {
		return mSignedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.activity_signed_list_item, null);
			holder = new ViewHolder();
			holder.imagePlace = (ImageView) convertView.findViewById(R.id.image_place);
			holder.mPlaceName = (TextView) convertView.findViewById(R.id.tv_place_name);
			holder.mSignedState = (TextView) convertView.findViewById(R.id.tv_signed_state);
			holder.mSignedTime = (TextView) convertView.findViewById(R.id.tv_signed_time);
			// Captured once per inflated view, while the colours are still those from the layout,
			// to serve as the baseline each bind restores.
			holder.mPlaceNameColors = holder.mPlaceName.getTextColors();
			holder.mSignedTimeColors = holder.mSignedTime.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SignedBean mSignedBean = getItem(position);
		holder.mPlaceName.setText(mSignedBean.getTitle()); //活动名称
		holder.mSignedTime.setText(mSignedBean.getDate());//活动时间
		holder.mPlaceName.setTextColor(holder.mPlaceNameColors);
		holder.mSignedTime.setTextColor(holder.mSignedTimeColors);
		ImageCache imageCache=ImageCache.getInstance(mContext);
 	    imageCache.displayImage(holder.imagePlace, mSignedBean.getCoverpic(),R.drawable.default_picture2);//设置图片路径
		// getStatus must be non-null. Codes "F", "1", "2" and "3" each pick a matching string and
		// colour resource. Any other code leaves mSignedState showing the text and colour of
		// whatever row the view displayed last.
		if(mSignedBean.getStatus().equals("F")){
			holder.mSignedState.setText(mContext.getString(R.string.activity_stateF));
			holder.mSignedState.setTextColor(mContext.getResources().getColor(R.color.activity_stateF));
		}else if(mSignedBean.getStatus().equals("1")){
			holder.mSignedState.setText(mContext.getString(R.string.activity_state1));
			holder.mSignedState.setTextColor(mContext.getResources().getColor(R.color.activity_state1));
		}else if(mSignedBean.getStatus().equals("2")){
			holder.mSignedState.setText(mContext.getString(R.string.activity_state2));
			holder.mSignedState.setTextColor(mContext.getResources().getColor(R.color.activity_state2));
		}else if(mSignedBean.getStatus().equals("3")){
			holder.mSignedState.setText(mContext.getString(R.string.activity_state3));
			holder.mSignedState.setTextColor(mContext.getResources().getColor(R.color.activity_state3));
			// Only status "3" recolours the title and time; every bind first restores the
			// layout colours, so a recycled row does not carry them onto other statuses.
			holder.mPlaceName.setTextColor(mContext.getResources().getColor(R.color.activity_state3));
			holder.mSignedTime.setTextColor(mContext.getResources().getColor(R.color.activity_state3));
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView imagePlace;
		TextView mPlaceName;
		TextView mSignedState;
		TextView mSignedTime;
		ColorStateList mPlaceNameColors;
		ColorStateList mSignedTimeColors;
	}
}
