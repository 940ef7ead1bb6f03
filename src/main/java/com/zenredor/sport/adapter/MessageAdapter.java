/*
 * Binds one row of the dynamic-message list: sender name, circular avatar, timestamp, then either
 * comment text or a like icon depending on the message type. The right side shows the post's photo
 * when one is present, or the post's text otherwise.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.DynamicMessageBean;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends CommonAdapter<DynamicMessageBean> {

    public MessageAdapter(Context context, List<DynamicMessageBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DynamicMessageBean item, int position) {
        holder.setText(R.id.name, item.getUsernicename());
        holder.setCircleImageUrl(R.id.iv_avatar, item.getUserphotourl());
        TextView tv = holder.getView(R.id.message);
        // getTime is wrapped in a Date, so it is read as milliseconds since the epoch.
        holder.setText(R.id.tv_date, DateUtils.getTimestampString(new Date(item.getTime())));
        ImageView zanImage = holder.getView(R.id.iv_zan);
        // Types other than 3 and 4 change neither view, so a recycled row keeps whatever
        // visibility it last had.
        switch (item.getType()) {
            case 3://评论
                tv.setVisibility(View.VISIBLE);
                zanImage.setVisibility(View.GONE);
                holder.setText(R.id.message, item.getContent());

                break;
            case 4://赞
                zanImage.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                break;
        }
        // Photo and text are mutually exclusive: setting one visible always hides the other, so
        // recycled rows never show both.
        if (!TextUtils.isEmpty(item.getDyqphotos())) {
            holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            holder.setImageUrl(R.id.iv_image, item.getDyqphotos());
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_content, item.getDyqcontent());
            holder.getView(R.id.iv_image).setVisibility(View.GONE);
        }
    }
}
