/*
 * Lists PublicAccountBean entries with their nickname, note and a circular avatar. The row's time
 * view is hidden for every entry.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.view.View;

import com.easemob.easeui.domain.PublicAccountBean;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.util.List;

/**
 * 运动管家列表界面
 */
public class SportManagerAdapter extends CommonAdapter<PublicAccountBean> {

    public SportManagerAdapter(Context context, List<PublicAccountBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PublicAccountBean publicAccountBean, int position) {
        holder.setText(R.id.tv_name, publicAccountBean.getNickname());
        holder.setText(R.id.tv_discribe, publicAccountBean.getNote());
        // INVISIBLE hides the time view but keeps its space, so the row's layout does not shift.
        holder.getView(R.id.tv_time).setVisibility(View.INVISIBLE);
        holder.setCircleImageUrl(R.id.iv_head, publicAccountBean.getPhotoUrl());
    }
}
