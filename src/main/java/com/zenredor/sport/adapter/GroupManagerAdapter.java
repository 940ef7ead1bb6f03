/*
 * Lists groups by writing each group's name into the row's group_name text view.
 */
package com.zenredor.sport.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListGroup;

import java.util.List;

public class GroupManagerAdapter extends CommonAdapter<ExpandListGroup> {

    public GroupManagerAdapter(Context context, List<ExpandListGroup> datas,
                               int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ExpandListGroup item, int position) {
        // Only the name is bound; the rest of the row layout comes from layoutId.
        holder.setText(R.id.group_name, item.getGroupName());
    }
}
