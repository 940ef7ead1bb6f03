/*
 * Shows the members of a chat group, followed by two extra cells, "add" and "delete". getCount
 * reports two more cells than there are members, and getItem returns null for those two positions.
 * convert picks the cell type by position and shows each extra cell only when the group state
 * allows it.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.GroupMemberBean;

import java.util.List;

public class GroupChatMemberAdapter extends CommonAdapter<GroupMemberBean> {

	/**
	 * Set only by the four-argument constructor. When it is null, both extra cells stay hidden.
	 */
	private EMGroup mGroup;

	public GroupChatMemberAdapter(Context context, List<GroupMemberBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}
	

	public GroupChatMemberAdapter(Context context, List<GroupMemberBean> datas,
			int layoutId, EMGroup group) {
		super(context, datas, layoutId);
		mGroup = group;
	}

	@Override
	public GroupMemberBean getItem(int position) {
		// With 3 members, getCount is 5, positions 3 and 4 return null, and positions 0 to 2
		// return members.
		if (position == mDatas.size() || position == mDatas.size() + 1) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public int getCount() {
		return mDatas.size() + 2;
	}

	@Override
	public void convert(ViewHolder holder, GroupMemberBean item, int position) {
		// The last cell is "delete"; without a group (three-argument constructor) the add and
		// delete cells stay hidden.
		if (position == getCount() - 1) {
			holder.setText(R.id.member_name, "");
			holder.setImageResource(R.id.member_avatar,
					R.drawable.icon_member_delete);
			// The delete cell is shown only when the current chat user is the group owner.
			if (mGroup != null && mGroup.getOwner().equals(
					EMChatManager.getInstance().getCurrentUser())) {
				holder.getConvertView().setVisibility(View.VISIBLE);
			} else {
				holder.getConvertView().setVisibility(View.INVISIBLE);
			}
		} else if (position == getCount() - 2) {
			holder.setText(R.id.member_name, "");
			holder.setImageResource(R.id.member_avatar,
					R.drawable.icon_member_add);
			// The add cell is shown while the member count is below the group's maximum. For
			// example, 20 members with a maximum of 200 shows it, and 200 of 200 hides it.
			if (mGroup != null && mGroup.getMembers().size() < mGroup.getMaxUsers()) {
				holder.getConvertView().setVisibility(View.VISIBLE);
			} else {
				holder.getConvertView().setVisibility(View.INVISIBLE);
			}
		} else {
			// Only this branch reads item, since item is null for the two extra cells.
			holder.setText(R.id.member_name, item.getNick_name());
			holder.setImageUrl(R.id.member_avatar, item.getPhotoUrl());
		}
	}

}
