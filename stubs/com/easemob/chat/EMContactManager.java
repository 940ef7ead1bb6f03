/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/** 好友和黑名单 */
public class EMContactManager {
	private static EMContactManager instance = new EMContactManager();
	private final ChatStore store = ChatStore.get();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		store.contactListener = listener;
		store.flushPending();
	}

	/** 请求加对方为好友，对方收到邀请 */
	public void addContact(String toAddUsername, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		if (me.equals(toAddUsername)) {
			throw new EaseMobException(-1, "can not add yourself");
		}
		store.post(toAddUsername, new ChatStore.Event(ChatStore.Kind.CONTACT_INVITED, me, reason));
	}

	/** 删除好友，双方都不再是好友 */
	public void deleteContact(String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		synchronized (store) {
			store.user(me).contacts.remove(username);
			store.user(username).contacts.remove(me);
		}
		store.post(username, new ChatStore.Event(ChatStore.Kind.CONTACT_DELETED, me));
	}

	public List<String> getContactUserNames() throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		synchronized (store) {
			return new ArrayList<String>(store.user(me).contacts);
		}
	}

	/** 拉黑后收不到对方的消息 */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		// This stub ignores both and only adds the name once to the caller's own black list, while
		// in the EaseMob SDK both chooses whether messages are blocked in both directions or only
		// those coming to the caller.
		String me = EMChatManager.getInstance().requireLogin();
		synchronized (store) {
			List<String> black = store.user(me).blackList;
			if (!black.contains(username)) {
				black.add(username);
			}
		}
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		synchronized (store) {
			store.user(me).blackList.remove(username);
		}
	}

	public List<String> getBlackListUsernames() {
		String me = store.currentUser;
		synchronized (store) {
			return me == null ? new ArrayList<String>() : new ArrayList<String>(store.user(me).blackList);
		}
	}
}
