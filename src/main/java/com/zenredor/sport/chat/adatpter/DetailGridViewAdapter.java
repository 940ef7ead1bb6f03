/*
 * Fills each grid cell's image view by loading the string item through Glide as an image source,
 * using the context kept in its own field.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.util.List;

public class DetailGridViewAdapter extends CommonAdapter<String> {

    private Context mContext;

    public DetailGridViewAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        ImageView iv_dynamic = (ImageView) holder.getView(R.id.iv_dynamic);
        // Glide loads asynchronously. Binding a recycled cell starts a new request for the same
        // view, and that request takes the place of the cell's earlier one.
        Glide.with(mContext).load(item).into(iv_dynamic);

    }
}
