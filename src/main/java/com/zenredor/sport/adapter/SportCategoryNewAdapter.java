/*
 * Shows each sport interest's name with a selected or unselected icon, chosen from the item's
 * is_select value.
 */
package com.zenredor.sport.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.SportInterest;

import java.util.List;

public class SportCategoryNewAdapter extends CommonAdapter<SportInterest> {

    public SportCategoryNewAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SportInterest item, int position) {
        holder.setText(R.id.tv_sport, item.getIname());
        // Only 0 counts as unselected; any other value shows the selected icon.
        if (item.getIs_select() == 0) {
            holder.getView(R.id.iv_select).setBackgroundResource(R.drawable.icon_unselect);
        } else {
            holder.getView(R.id.iv_select).setBackgroundResource(R.drawable.icon_select);
        }
    }
}
