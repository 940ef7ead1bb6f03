/*
 * Binds one HistorySportData record to a list row. The date is shown as is. The sleep value is
 * split into hours and minutes by 60. The walk distance is shown in metres, or in kilometres above
 * 1000. CommonAdapter supplies mContext and calls convert for each row.
 */
package com.zenredor.sport.shouhuan.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.shouhuan.bean.HistorySportData;

import java.util.List;

public class DatasAdapter extends CommonAdapter<HistorySportData> {

	public DatasAdapter(Context context, List<HistorySportData> datas,
			final int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, HistorySportData item, int position) {


		holder.setText(R.id.tv_sport_date, item.getDate());
		
		String sleepTimeFormat = mContext.getString(R.string.sleep_time);
		// Both values are parsed from the same string, so a non-numeric or null value throws
		// NumberFormatException; 135 gives 2 and 15.
		int hour  = Integer.valueOf(item.getSleepTime()) / 60;
		int minu = Integer.valueOf(item.getSleepTime()) % 60;
		holder.setText(R.id.tv_sport_sleep_time, String.format(sleepTimeFormat,String.valueOf(hour),String.valueOf(minu)));
		
		String metreFormat = mContext.getString(R.string.step_distance_m);
		String kmFormat = mContext.getString(R.string.step_distance_km);
		// The test is strictly greater, so 1000 stays in metres, while 1500 becomes 1.5 by float
		// division and is printed unrounded by String.valueOf.
		if(Integer.valueOf(item.getWalk_distance())>1000){
			float km = Float.valueOf(item.getWalk_distance()) / 1000;
			holder.setText(R.id.tv_sport_step_distance, String.format(kmFormat, String.valueOf(km)));
		}else{
			holder.setText(R.id.tv_sport_step_distance, String.format(metreFormat, item.getWalk_distance()));
		}

	}
}
