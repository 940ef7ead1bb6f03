/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** 群：群主、成员和被拉黑的人 */
public class EMGroup {
	String groupId;
	String groupName;
	String owner;
	boolean isPublic;
	boolean allowInvites;
	boolean membersOnly;
	int maxUsers = 200;
	final List<String> members = new ArrayList<String>();
	final List<String> blockedUsers = new ArrayList<String>();

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	/** 当前用户是否屏蔽了本群的消息 */
	public boolean getMsgBlocked() {
		String me = ChatStore.get().currentUser;
		return me != null && ChatStore.get().user(me).blockedGroups.contains(groupId);
	}

	@Override
	public String toString() {
		return groupName;
	}
}
