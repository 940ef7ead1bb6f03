/*
 * Shows each interest name as the text of tv_sport and gives every cell the same background, with
 * no per-item state.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.util.List;

/**
 * Same grid as GridViewSportAdapter, for interests given as plain names.
 */
public class GridViewSportAdapter2 extends CommonAdapter<String> {

	public GridViewSportAdapter2(Context context, List<String> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
		TextView tv_sport = holder.getView(R.id.tv_sport);
		// The string is shown as is; a null item leaves the text empty.
		tv_sport.setText(item);
		tv_sport.setBackgroundResource(R.drawable.bg_mysport_personaldata);
	}

}
