/*
 * Stand-in for the EaseMob chat server's own side (its REST API, which the app's backend uses, not
 * the app): works inside this process on the same store as the SDK stand-in.
 */
package com.easemob.chat;

/** 后台对聊天服务器的操作：清空服务器（后台重置时）、直接加好友 */
public final class ChatServer {

	private ChatServer() {
	}

	/** 服务器回到空的状态：没有账号、会话、好友、群，也没有登录的用户 */
	public static void reset() {
		ChatStore s = ChatStore.get();
		synchronized (s) {
			s.accounts.clear();
			s.users.clear();
			s.groups.clear();
			s.connectionListeners.clear();
			s.currentUser = null;
		}
	}

	/** 后台把两人加为好友（不经过邀请），两人的客户端各自收到"加了好友" */
	public static void addFriends(String a, String b) {
		ChatStore s = ChatStore.get();
		synchronized (s) {
			s.user(a).contacts.add(b);
			s.user(b).contacts.add(a);
		}
		s.post(a, new ChatStore.Event(ChatStore.Kind.CONTACT_ADDED, b));
		s.post(b, new ChatStore.Event(ChatStore.Kind.CONTACT_ADDED, a));
	}
}
