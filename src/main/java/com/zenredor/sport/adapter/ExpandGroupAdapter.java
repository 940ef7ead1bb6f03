/*
 * Backs an expandable list of ExpandListGroup rows whose children come from each group's getFriend
 * list. getChildSize and getChildItem read those children by position from mGroupDatas. The group
 * row shows the group name, and each child row shows the nickname and photo URL.
 */
package com.zenredor.sport.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;

import java.util.List;

/**
 * 文件名：ExpandGroupAdapter.java
 */
public class ExpandGroupAdapter extends BaseExpandAdapter<ExpandListGroup> {


    public ExpandGroupAdapter(Context context, List<ExpandListGroup> datas, int groupLayoutId, int childLayoutId) {
        super(context, datas, groupLayoutId, childLayoutId);
    }

    @Override
    public int getChildSize(int groupPosition) {
        List<ExpandListChild> mChilds = mGroupDatas.get(groupPosition).getFriend();
        // A null friend list counts as zero children, so such a group expands to nothing.
        if (mChilds != null) {
            return mChilds.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getChildItem(int groupPosition, int childPosition) {
        List<ExpandListChild> mChilds = mGroupDatas.get(groupPosition).getFriend();
        // No null check here: only positions below getChildSize are valid, and a group with a null
        // list has none.
        return mChilds.get(childPosition);
    }

    @Override
    public void convertGroupView(ViewHolder holder, ExpandListGroup group, int groupPosition, boolean isExpanded) {
        holder.setText(R.id.group_name, group.getGroupName());
    }

    @Override
    public void convertChildView(ViewHolder holder, Object child, int childPosition, boolean isLastChild) {
        ExpandListChild childItem = (ExpandListChild) child;
        holder.setText(R.id.child_name, childItem.getFddhNickName());
        holder.setImageHeaderUrl(R.id.iv_newfriends, childItem.getPhotoUrl());

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
