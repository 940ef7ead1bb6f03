/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/** 群的建立、成员、改名、退出和解散、屏蔽 */
public class EMGroupManager {
	/** 错误码：群不存在 */
	public static final int ERROR_GROUP_NOT_EXIST = -1051;
	/** 错误码：没有权限 */
	public static final int ERROR_GROUP_PERMISSION = -1052;

	/**
	 * Everything here lives in one process, so this manager never makes a network call; the SDK's
	 * group calls go to the EaseMob server and can fail with network errors that never happen
	 * here.
	 */
	private static EMGroupManager instance = new EMGroupManager();
	private final ChatStore store = ChatStore.get();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		if (listener != null && !store.groupListeners.contains(listener)) {
			store.groupListeners.add(listener);
		}
		store.flushPending();
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		store.groupListeners.remove(listener);
	}

	/** 当前用户所在的群 */
	public List<EMGroup> getAllGroups() {
		String me = store.currentUser;
		List<EMGroup> list = new ArrayList<EMGroup>();
		if (me == null) {
			return list;
		}
		synchronized (store) {
			for (EMGroup g : store.groups.values()) {
				if (g.getMembers().contains(me)) {
					list.add(g);
				}
			}
		}
		return list;
	}

	/** 群都在内存里，没有要另外加载的 */
	public void loadAllGroups() {
	}

	public EMGroup getGroup(String groupId) {
		synchronized (store) {
			return store.groups.get(groupId);
		}
	}

	/**
	 * This only reads the in-process map and throws ERROR_GROUP_NOT_EXIST for an unknown id,
	 * unlike the SDK, which fetches the group from the server.
	 */
	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup g = getGroup(groupId);
		if (g == null) {
			throw new EaseMobException(ERROR_GROUP_NOT_EXIST, "group " + groupId + " not exist");
		}
		return g;
	}

	/**
	 * A group is stored only if its id is not present yet; an existing entry is never replaced, so
	 * this never updates, unlike the SDK, which also updates a stored group.
	 */
	public void createOrUpdateLocalGroup(EMGroup group) {
		synchronized (store) {
			if (group != null && group.groupId != null && !store.groups.containsKey(group.groupId)) {
				store.groups.put(group.groupId, group);
			}
		}
	}

	/**
	 * desc is ignored here, while the SDK keeps it as the group description.
	 */
	public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites,
			int maxUsers) throws EaseMobException {
		return create(groupName, members, false, allowInvites, false, maxUsers);
	}

	public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired)
			throws EaseMobException {
		return create(groupName, members, true, false, needApprovalRequired, 200);
	}

	private EMGroup create(String name, String[] members, boolean isPublic, boolean allowInvites,
			boolean membersOnly, int maxUsers) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = new EMGroup(store.newGroupId());
		g.groupName = name;
		g.owner = me;
		g.isPublic = isPublic;
		g.allowInvites = allowInvites;
		g.membersOnly = membersOnly;
		g.maxUsers = maxUsers;
		g.members.add(me);
		synchronized (store) {
			store.groups.put(g.groupId, g);
		}
		addMembers(g, members, me, "");
		return g;
	}

	/** 被邀请的人直接进群（自动同意邀请），并收到邀请通知 */
	private void addMembers(EMGroup g, String[] members, String inviter, String reason) throws EaseMobException {
		if (members == null) {
			return;
		}
		for (String m : members) {
			synchronized (g) {
				if (m == null || m.length() == 0 || g.members.contains(m)) {
					continue;
				}
				if (g.members.size() >= g.maxUsers) {
					throw new EaseMobException(ERROR_GROUP_PERMISSION, "group is full");
				}
				g.members.add(m);
				g.blockedUsers.remove(m);
			}
			store.post(m, new ChatStore.Event(ChatStore.Kind.GROUP_INVITED, g.groupId, g.groupName, inviter,
					reason == null ? "" : reason));
		}
	}

	/** 群主加人 */
	public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		addMembers(ownedGroup(groupId, me), newMembers, me, "");
	}

	/** 群主或（群允许时）成员邀请别人 */
	public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = memberGroup(groupId, me);
		if (!me.equals(g.owner) && !g.allowInvites) {
			throw new EaseMobException(ERROR_GROUP_PERMISSION, "no permission to invite");
		}
		addMembers(g, beInvitedUsernames, me, reason);
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = ownedGroup(groupId, me);
		synchronized (g) {
			g.members.remove(username);
		}
		store.post(username, new ChatStore.Event(ChatStore.Kind.GROUP_USER_REMOVED, g.groupId, g.groupName));
	}

	/** 加入不需要审批的公开群 */
	public void joinGroup(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = getGroupFromServer(groupId);
		if (!g.isPublic || g.membersOnly || g.blockedUsers.contains(me)) {
			throw new EaseMobException(ERROR_GROUP_PERMISSION, "group needs approval");
		}
		synchronized (g) {
			if (!g.members.contains(me)) {
				g.members.add(me);
			}
		}
	}

	/** 申请加群，群主收到申请 */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = getGroupFromServer(groupId);
		if (g.blockedUsers.contains(me)) {
			throw new EaseMobException(ERROR_GROUP_PERMISSION, "blocked by group");
		}
		store.post(g.owner, new ChatStore.Event(ChatStore.Kind.GROUP_APPLIED, g.groupId, g.groupName, me,
				reason == null ? "" : reason));
	}

	/** 群主同意申请 */
	public void acceptApplication(String username, String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = ownedGroup(groupId, me);
		synchronized (g) {
			if (!g.members.contains(username)) {
				g.members.add(username);
			}
		}
		store.post(username, new ChatStore.Event(ChatStore.Kind.GROUP_APPLICATION_ACCEPTED, g.groupId, g.groupName, me));
	}

	/** 成员退群；群主只能解散 */
	public void exitFromGroup(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = memberGroup(groupId, me);
		if (me.equals(g.owner)) {
			throw new EaseMobException(ERROR_GROUP_PERMISSION, "owner can not leave the group");
		}
		synchronized (g) {
			g.members.remove(me);
		}
	}

	/** 群主解散群，其他成员收到通知 */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = ownedGroup(groupId, me);
		synchronized (store) {
			store.groups.remove(groupId);
		}
		for (String m : g.getMembers()) {
			if (!m.equals(me)) {
				store.post(m, new ChatStore.Event(ChatStore.Kind.GROUP_DESTROYED, g.groupId, g.groupName));
			}
		}
	}

	public void changeGroupName(String groupId, String changedGroupName) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		memberGroup(groupId, me).groupName = changedGroupName;
	}

	/** 屏蔽群消息：仍在群里，但收不到消息 */
	public void blockGroupMessage(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		memberGroup(groupId, me);
		synchronized (store) {
			store.user(me).blockedGroups.add(groupId);
		}
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		synchronized (store) {
			store.user(me).blockedGroups.remove(groupId);
		}
	}

	/** 群主把人移出并拉进群黑名单 */
	public void blockUser(String groupId, String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = ownedGroup(groupId, me);
		synchronized (g) {
			g.members.remove(username);
			if (!g.blockedUsers.contains(username)) {
				g.blockedUsers.add(username);
			}
		}
		store.post(username, new ChatStore.Event(ChatStore.Kind.GROUP_USER_REMOVED, g.groupId, g.groupName));
	}

	public void unblockUser(String groupId, String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup g = ownedGroup(groupId, me);
		synchronized (g) {
			g.blockedUsers.remove(username);
		}
	}

	public List<String> getBlockedUsers(String groupId) throws EaseMobException {
		EMGroup g = getGroupFromServer(groupId);
		synchronized (g) {
			return new ArrayList<String>(g.blockedUsers);
		}
	}

	private EMGroup memberGroup(String groupId, String me) throws EaseMobException {
		EMGroup g = getGroupFromServer(groupId);
		if (!g.getMembers().contains(me)) {
			throw new EaseMobException(ERROR_GROUP_PERMISSION, "not a member of group " + groupId);
		}
		return g;
	}

	private EMGroup ownedGroup(String groupId, String me) throws EaseMobException {
		EMGroup g = getGroupFromServer(groupId);
		if (!me.equals(g.owner)) {
			throw new EaseMobException(ERROR_GROUP_PERMISSION, "only the owner may do this");
		}
		return g;
	}
}
