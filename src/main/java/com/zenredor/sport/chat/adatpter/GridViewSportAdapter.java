/*
 * Shows a grid of sport interests. Each cell's text is the interest name, drawn on the same fixed
 * background.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.SportInterest;

import java.util.List;

public class GridViewSportAdapter extends CommonAdapter<SportInterest> {

	public GridViewSportAdapter(Context context, List<SportInterest> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SportInterest item, int position) {
		TextView tv_sport = holder.getView(R.id.tv_sport);
		tv_sport.setText(item.getIname());
		// The background is set again on every bind, so a recycled cell always gets the same
		// drawable.
		tv_sport.setBackgroundResource(R.drawable.bg_mysport_personaldata);

	}

}
