/*
 * Shows a grid of photos, loading each small image with Glide through GlideRoundTransform and
 * labelling the photo flagged as the current head picture.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.widget.GlideRoundTransform;

import java.util.List;

public class GridViewChatHeadAdapter extends CommonAdapter<PhotosBean> {

    private Context mContext;

    public GridViewChatHeadAdapter(Context context, List<PhotosBean> datas,
                                   int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, PhotosBean item, int position) {

        TextView tv_discribe = holder.getView(R.id.tv_discribe);
        // getIsHeadPic must not be null, as equals is called on it; only "1" shows the label,
        // other values hide it with GONE. Both branches set visibility because cells are recycled.
        if (item.getIsHeadPic().equals("1")) {
            tv_discribe.setVisibility(View.VISIBLE);
            tv_discribe.setText("当前头像");
        } else {
            tv_discribe.setVisibility(View.GONE);
        }

        ImageView iv_dynamic = holder.getView(R.id.iv_dynamic);
        // The application context ties the request to the application lifecycle; the placeholder
        // shows until the image loads.
        Glide.with(mContext.getApplicationContext())
                .load(item.getSmall_url())
                .placeholder(R.drawable.default_picture2)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext.getApplicationContext(), 2)}).into(iv_dynamic);

    }

}
