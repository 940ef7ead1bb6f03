/*
 * Shows a grid of images. Each item is an image URL or path string that Glide loads into the
 * cell's iv_dynamic view.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.util.List;

public class GridViewAdapter extends CommonAdapter<String> {

	private Context mContext;

	public GridViewAdapter(Context context, List<String> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
		ImageView iv_dynamic = holder.getView(R.id.iv_dynamic);
		// Glide gets the stored context itself rather than the application context, so the loads
		// follow that context's lifecycle.
		Glide.with(mContext).load(item).into(iv_dynamic);
	}

}
