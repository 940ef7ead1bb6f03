/*
 * Binds a news row: title, intro text, and a thumbnail loaded by Glide from the item's image URL.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.NewsInfolBean;

import java.util.List;

public class NewsInformationAdapter extends CommonAdapter<NewsInfolBean> {
    public NewsInformationAdapter(Context context, List<NewsInfolBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, NewsInfolBean item, int position) {
        holder.setText(R.id.tv_name, item.getN_title());
        holder.setText(R.id.tv_discribe, item.getN_intro());

        ImageView iv_image = holder.getView(R.id.iv_image);
        // Glide's into() on the same view replaces any earlier request for it, so a recycled row
        // does not end up showing a previous item's image.
        Glide.with(mContext).load(item.getNews_id_width_height_min()).into(iv_image);
    }
}
