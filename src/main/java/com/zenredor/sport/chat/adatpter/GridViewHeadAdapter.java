/*
 * Shows a grid of avatar images from URL strings. Each one is loaded by Glide through
 * GlideRoundTransform before it is set into iv_dynamic.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.widget.GlideRoundTransform;

import java.util.List;

public class GridViewHeadAdapter extends CommonAdapter<String> {

	private Context mContext;

	public GridViewHeadAdapter(Context context, List<String> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
			ImageView iv_dynamic = holder.getView(R.id.iv_dynamic);
			// The transform runs on the loaded bitmap before display. Both Glide and the transform
			// get the application context, so no activity is held.
			Glide.with(mContext.getApplicationContext()).load(item)
					.transform(new GlideRoundTransform(mContext.getApplicationContext()))
					.into(iv_dynamic);
	}

}
