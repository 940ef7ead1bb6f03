/*
 * Renders each SportCategory in sportCategoryList as a cell with its logo and name, reusing a
 * tag-held holder for recycled views. The cell count is the list size, while getItem and getItemId
 * return null and zero for every position.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.SportCategory;

import java.util.ArrayList;

public class SportCategoryAdapter extends BaseAdapter {
	private ArrayList<SportCategory> sportCategoryList;
	private String[] title={"羽毛球", "高尔夫", "网球", "健身", "舞蹈", "瑜伽", "台球", "足球", "篮球", "跆拳道", "武术", "乒乓球", "游泳", "冰雪", "网吧"};
	private Context mContext;
	
	public SportCategoryAdapter(Context mContext,
			ArrayList<SportCategory> sportCategoryList) {
		super();
		this.mContext=mContext;
		this.sportCategoryList=sportCategoryList;
	}

	@Override
	public int getCount() {
		return sportCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView==null) {
			convertView=View.inflate(mContext, R.layout.item_sportcategory_bookvenue, null);
			viewHodler=new ViewHodler();
			viewHodler.iv_image=(ImageView) convertView.findViewById(R.id.grid_item);
			viewHodler.tv_name=(TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
		}
		// Glide binds the load to mContext, and loading into a reused ImageView replaces the
		// request that cell made for its previous position.
		Glide.with(mContext).load(sportCategoryList.get(position).getSport_logopic()).into(viewHodler.iv_image);
		viewHodler.tv_name.setText(sportCategoryList.get(position).getSport_name());
		return convertView;
	}
	static class  ViewHodler{
		ImageView iv_image;
		TextView tv_name;
	}
	
	

}
