/*
 * Shows group members with a name, an avatar and a checkbox that mirrors each member's selected
 * flag. setSelect changes one member's flag in the adapter data and calls notifyDataSetChanged, so
 * the list redraws and convert sets every visible checkbox from the stored flag.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.GroupMemberBean;

import java.util.List;

/**
 * 删除群成员的adapter
 */
public class RemoveGroupMemberAdapter extends CommonAdapter<GroupMemberBean> {

    public RemoveGroupMemberAdapter(Context context, List<GroupMemberBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GroupMemberBean groupMemberBean, int position) {
        holder.setText(R.id.tv_name, groupMemberBean.getNick_name());
        holder.setImageUrl(R.id.iv_head, groupMemberBean.getPhotoUrl());
        CheckBox mBox = (CheckBox) holder.getView(R.id.iv_choose);
        // The checkbox is set from the bean on both branches, so a recycled row never shows a
        // stale tick.
        if (groupMemberBean.isSelected()) {
            mBox.setChecked(true);
        } else {
            mBox.setChecked(false);
        }
    }

    /**
     * position indexes mDatas, and an out-of-range value throws from List.get before any redraw
     * happens.
     */
    public void setSelect(int position, boolean isSelect) {
        mDatas.get(position).setSelected(isSelect);
        notifyDataSetChanged();
    }
}
