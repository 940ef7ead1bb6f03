/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** 登录、会话和消息 */
public class EMChatManager {
	/** 错误码：用户名或密码不对 */
	public static final int ERROR_INVALID_PASSWORD_USERNAME = -1005;
	/** 错误码：用户已存在 */
	public static final int ERROR_USER_ALREADY_EXISTS = -1015;
	/** 错误码：未登录 */
	public static final int ERROR_NOT_LOGGED_IN = -1001;

	private static EMChatManager instance = new EMChatManager();
	private final ChatStore store = ChatStore.get();
	private EMChatOptions chatOptions = new EMChatOptions();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 在"服务器"上开账号 */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		synchronized (store) {
			if (store.accounts.containsKey(username)) {
				throw new EaseMobException(ERROR_USER_ALREADY_EXISTS, "user already exist");
			}
			store.accounts.put(username, password);
		}
	}

	/** 用户名和开户时的密码一致才算登录成功；结果在调用的线程上回调 */
	public void login(String username, String password, EMCallBack callback) {
		// Unlike the EaseMob SDK, which logs in over the network and calls back from a thread of
		// its own, the check and the callback both run before this method returns, so a caller
		// that switches to the UI thread in the callback still works.
		String expected;
		synchronized (store) {
			expected = store.accounts.get(username);
		}
		if (username == null || expected == null || !expected.equals(password)) {
			if (callback != null) {
				callback.onError(ERROR_INVALID_PASSWORD_USERNAME, "invalid user or password");
			}
			return;
		}
		store.currentUser = username;
		EMChat.getInstance().loginPreferences().edit().putString("user", username).putString("password", password).apply();
		for (EMConnectionListener l : new ArrayList<EMConnectionListener>(store.connectionListeners)) {
			l.onConnected();
		}
		if (callback != null) {
			callback.onSuccess();
		}
		store.flushPending();
	}

	public void logout() {
		store.currentUser = null;
		EMChat.getInstance().loginPreferences().edit().clear().apply();
	}

	public String getCurrentUser() {
		return store.currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		String me = store.currentUser;
		if (me == null) {
			return false;
		}
		store.user(me).nick = nick;
		return true;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !store.connectionListeners.contains(listener)) {
			store.connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		store.connectionListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}

	/** 会话都在内存里，没有要另外加载的 */
	public void loadAllConversations() {
	}

	/** 界面回到前台；这里没有要收起的通知 */
	public void activityResumed() {
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + packageName();
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg." + packageName();
	}

	private String packageName() {
		Context c = EMChat.getInstance().getAppContext();
		return c == null ? "" : c.getPackageName();
	}

	/** 当前用户的全部会话，没有登录时为空 */
	public Hashtable<String, EMConversation> getAllConversations() {
		String me = store.currentUser;
		return me == null ? new Hashtable<String, EMConversation>() : store.user(me).conversations;
	}

	/** 没有时新建一个单聊会话 */
	public EMConversation getConversation(String username) {
		return getConversation(username, false);
	}

	public EMConversation getConversation(String username, boolean isGroup) {
		Hashtable<String, EMConversation> convs = getAllConversations();
		synchronized (convs) {
			EMConversation conv = convs.get(username);
			if (conv == null) {
				conv = new EMConversation(username, isGroup);
				if (store.currentUser != null) {
					convs.put(username, conv);
				}
			}
			return conv;
		}
	}

	public boolean deleteConversation(String username) {
		return getAllConversations().remove(username) != null;
	}

	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		EMConversation conv = getAllConversations().remove(username);
		if (conv != null && deleteMessages) {
			conv.clear();
		}
		return conv != null;
	}

	/** 清空会话里的消息，会话本身留着 */
	public boolean clearConversation(String username) {
		EMConversation conv = getAllConversations().get(username);
		if (conv == null) {
			return false;
		}
		conv.clear();
		return true;
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conv : new ArrayList<EMConversation>(getAllConversations().values())) {
			EMMessage m = conv.getMessage(msgId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conv : new ArrayList<EMConversation>(getAllConversations().values())) {
			count += conv.getUnreadMsgCount();
		}
		return count;
	}

	/** 把一条消息存进当前用户的会话 */
	public void saveMessage(EMMessage message) {
		String me = store.currentUser;
		if (me != null) {
			store.store(me, message);
		}
	}

	public void importMessage(EMMessage message, boolean unread) {
		message.setUnread(unread && message.direct == EMMessage.Direct.RECEIVE);
		saveMessage(message);
	}

	/**
	 * 发送消息：存进发送者的会话，再投递给对方（群聊时给群里其他成员）。发送者就是当前用户；
	 * 已写好 from 的消息按那个用户发出（本进程里另一个用户发来的消息）。
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.getFrom() == null) {
			message.setFrom(store.currentUser);
		}
		String sender = message.getFrom();
		if (sender == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
			}
			return;
		}
		List<String> recipients = new ArrayList<String>();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			EMGroup group;
			synchronized (store) {
				group = store.groups.get(message.getTo());
			}
			if (group == null || !group.getMembers().contains(sender)) {
				message.status = EMMessage.Status.FAIL;
				if (callback != null) {
					callback.onError(EMGroupManager.ERROR_GROUP_NOT_EXIST, "not a member of group " + message.getTo());
				}
				return;
			}
			for (String member : group.getMembers()) {
				if (!member.equals(sender) && !store.user(member).blockedGroups.contains(group.getGroupId())) {
					recipients.add(member);
				}
			}
		} else if (!store.user(message.getTo()).blackList.contains(sender)) {
			// 被对方拉黑时对方收不到
			recipients.add(message.getTo());
		}
		message.direct = EMMessage.Direct.SEND;
		message.setUnread(false);
		message.status = EMMessage.Status.SUCCESS;
		store.store(sender, message);
		for (String r : recipients) {
			store.deliver(r, message);
		}
		message.isDelivered = !recipients.isEmpty();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** 同意加好友：双方成为好友，通知邀请方 */
	public void acceptInvitation(String username) throws EaseMobException {
		String me = requireLogin();
		synchronized (store) {
			store.user(me).contacts.add(username);
			store.user(username).contacts.add(me);
		}
		store.post(username, new ChatStore.Event(ChatStore.Kind.CONTACT_AGREED, me));
	}

	public void refuseInvitation(String username) throws EaseMobException {
		String me = requireLogin();
		store.post(username, new ChatStore.Event(ChatStore.Kind.CONTACT_REFUSED, me));
	}

	String requireLogin() throws EaseMobException {
		String me = store.currentUser;
		if (me == null) {
			throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
		}
		return me;
	}
}
