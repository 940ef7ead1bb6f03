/*
 * Backs an expandable friend selector with a checkbox per child, kept in step with the static
 * state in Friends. convertChildView draws each child, records it in mSelectedFriends when its
 * member type equals the non-zero invite type, and sends the current count and the child's checked
 * state to the listeners. setChildItemSelected ignores children whose isCanBeChanged is false.
 * Otherwise it updates every copy of the friend id in mGroupDatas and Friends.mFriendLists, adds
 * or removes the friend in mSelectedFriends and Friends.mSelectedMembers, then reports the count
 * and redraws.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.util.Friends;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件名：ExpandGroupSelectAdapter.java
 */
public class ExpandGroupSelectAdapter extends BaseExpandAdapter<ExpandListGroup> {

    /**
     * Keyed by friend id, so a friend listed in several groups counts once; its size is the count
     * reported to the friends listener.
     */
    public Map<String, ExpandListChild> mSelectedFriends = new HashMap<>();

    /**
     * Stays 0 with the four-argument constructor; as type 0 is never recorded, binding then adds
     * nothing to mSelectedFriends.
     */
    private int inviteType = 0;

    private String mSelectedIds;

    /**
     * Both listeners are public and may stay null; each call site checks for null first.
     */
    public OnItemSelectedListener mItemListenr;

    public OnFriendsSelectedListener mFriendSelectedListener;


    public ExpandGroupSelectAdapter(Context context, List<ExpandListGroup> datas, int groupLayoutId, int childLayoutId) {
        super(context, datas, groupLayoutId, childLayoutId);
    }

    /**
     * 带有邀请类型
     */
    public ExpandGroupSelectAdapter(Context context, List<ExpandListGroup> datas, int groupLayoutId, int childLayoutId, int type) {
        super(context, datas, groupLayoutId, childLayoutId);
        this.inviteType = type;
    }

    public void setmSelectedIds(String ids) {
        this.mSelectedIds = ids;
    }

    @Override
    public int getChildSize(int groupPosition) {
        List<ExpandListChild> mChilds = mGroupDatas.get(groupPosition).getFriend();
        if (mChilds != null) {
            return mChilds.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getChildItem(int groupPosition, int childPosition) {
        List<ExpandListChild> mChilds = mGroupDatas.get(groupPosition).getFriend();
        return mChilds.get(childPosition);
    }

    @Override
    public void convertGroupView(ViewHolder holder, ExpandListGroup group, int groupPosition, boolean isExpanded) {
        holder.setText(R.id.group_name, group.getGroupName());
        ImageView mGroupIndicator = holder.getView(R.id.iv_arrow);
        // The arrow is reset to right on every bind and turned down only when expanded, so a
        // recycled group view shows the current state.
        mGroupIndicator.setImageResource(R.drawable.icon_arrow_team_right);
        if (isExpanded) {
            mGroupIndicator.setImageResource(R.drawable.icon_arrow_team_down);
        }

    }

    @Override
    public void convertChildView(ViewHolder holder, Object child, int childPosition, boolean isLastChild) {
        ExpandListChild childItem = (ExpandListChild) child;
        holder.setText(R.id.child_name, childItem.getFddhNickName());
        holder.setImageUrl(R.id.iv_newfriends, childItem.getPhotoUrl());
        CheckBox mBox = holder.getView(R.id.friend_checkbox);
        //类型与邀请类型相同且不为０时将此好友加入已选集合中
        if (childItem.getMemberType() == inviteType && childItem.getMemberType() != 0) {
            mSelectedFriends.put(childItem.getFriendId(), childItem);
        }

        // Sent on every child bind, so one redraw may notify many times, and the count can rise
        // during a pass as matching children are recorded just above.
        if (mFriendSelectedListener != null) {
            mFriendSelectedListener.onFriendSelectedListener(String.valueOf(mSelectedFriends.size()));
        }

        // The item listener gets only the child position, so equal indexes in different groups
        // report the same position.
        if (childItem.isSelected) {
            childItem.setSelected(true);
            mBox.setChecked(true);
            if (mItemListenr != null) {
                mItemListenr.onItemSelectedListener(childPosition, true);
            }
        } else {
            mBox.setChecked(false);
            if (mItemListenr != null) {
                mItemListenr.onItemSelectedListener(childPosition, false);
            }
        }
    }


    /**
     * Toggles one friend for the given member type. It acts when the friend is absent from
     * Friends.mSelectedMembers, unselected and of another type, or present, selected and of this
     * very type. Example: with type 3, an unselected friend of type 0 that is not in the map
     * matches the first case and, with isChecked true, becomes selected with type 3.
     */
    public void setChildItemSelected(int groupPositon, int childPos, boolean isChecked, int type) {

        // Positions must point to an existing child; the friend list is read without a null check.
        ExpandListChild mChild = mGroupDatas.get(groupPositon).getFriend().get(childPos);
        // A locked child returns at once, with no state change, callback or redraw.
        if (mChild.isCanBeChanged()) {
            if ((!Friends.mSelectedMembers.containsKey(mChild.getFriendId())
                    && !mChild.isSelected() && mChild.getMemberType() != type)
                    || (Friends.mSelectedMembers.containsKey(mChild.getFriendId()) && mChild.isSelected() && mChild.getMemberType() == type)) {
                mGroupDatas.get(groupPositon).getFriend().get(childPos).setSelected(isChecked);
                // Friends.mFriendLists is indexed with the same positions as mGroupDatas, so both
                // must hold the same groups and children in the same order.
                Friends.mFriendLists.get(groupPositon).getFriend().get(childPos).setSelected(isChecked);
                if (isChecked) {
                    // The same friend id may appear in several groups; every copy gets the same
                    // flag and type so its rows agree.
                    for (int i = 0; i < mGroupDatas.size(); i++) {
                        ExpandListGroup mGroup = mGroupDatas.get(i);
                        for (int j = 0; j < mGroup.getFriend().size(); j++) {
                            ExpandListChild child = mGroup.getFriend().get(j);
                            if (child.getFriendId().equals(mChild.getFriendId())) {
                                mGroupDatas.get(i).getFriend().get(j).setSelected(isChecked);
                                mGroupDatas.get(i).getFriend().get(j).setMemberType(type);
                                Friends.mFriendLists.get(i).getFriend().get(j).setSelected(isChecked);
                                Friends.mFriendLists.get(i).getFriend().get(j).setMemberType(type);
                            }
                        }
                    }

                    mSelectedFriends.put(mChild.getFriendId(), mChild);
                    Friends.mSelectedMembers.put(mChild.getFriendId(), mChild);
                    mGroupDatas.get(groupPositon).getFriend().get(childPos).setMemberType(type);
                    Friends.mFriendLists.get(groupPositon).getFriend().get(childPos).setMemberType(type);
                } else {
                    for (int i = 0; i < mGroupDatas.size(); i++) {
                        ExpandListGroup mGroup = mGroupDatas.get(i);
                        for (int j = 0; j < mGroup.getFriend().size(); j++) {
                            ExpandListChild child = mGroup.getFriend().get(j);
                            if (child.getFriendId().equals(mChild.getFriendId())) {
                                mGroupDatas.get(i).getFriend().get(j).setSelected(isChecked);
                                // Deselection sets the type back to 0, a value convertChildView
                                // never records.
                                mGroupDatas.get(i).getFriend().get(j).setMemberType(0);

                                Friends.mFriendLists.get(i).getFriend().get(j).setSelected(isChecked);
                                Friends.mFriendLists.get(i).getFriend().get(j).setMemberType(0);

                            }
                        }
                    }
                    mSelectedFriends.remove(mChild.getFriendId());
                    Friends.mSelectedMembers.remove(mChild.getFriendId());
                    mGroupDatas.get(groupPositon).getFriend().get(childPos)
                            .setMemberType(0);
                    Friends.mFriendLists.get(groupPositon).getFriend().get(childPos)
                            .setMemberType(0);
                }
                if (mFriendSelectedListener != null) {
                    // The count is taken from this adapter's map, not Friends.mSelectedMembers;
                    // e.g. checking A and B and then unchecking B reports "1".
                    mFriendSelectedListener.onFriendSelectedListener(String.valueOf(mSelectedFriends.size()));
                }
            } else if (Friends.mSelectedMembers.containsKey(mChild.getFriendId())
                    && mChild.isSelected() && mChild.getMemberType() != type) {
            }
            // The redraw runs for every changeable child, even when neither case matched.
            notifyDataSetChanged();
        }

    }

    public void setOnItemListenr(OnItemSelectedListener listenr) {
        this.mItemListenr = listenr;
    }

    public void setOnFriendSelectedListener(OnFriendsSelectedListener listener) {
        this.mFriendSelectedListener = listener;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public interface OnItemSelectedListener {
        void onItemSelectedListener(int position, boolean isSelected);

    }

    public interface OnFriendsSelectedListener {
        void onFriendSelectedListener(String count);
    }
}
