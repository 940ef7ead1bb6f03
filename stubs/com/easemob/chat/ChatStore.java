/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the chat server would keep, held in this process: the accounts, each user's conversations,
 * contacts and black list, the groups, and the events that wait for a user until that user is
 * signed in here and has listeners.
 */
final class ChatStore {
	private static final ChatStore INSTANCE = new ChatStore();

	static ChatStore get() {
		return INSTANCE;
	}

	static final class UserData {
		final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
		final Set<String> contacts = new LinkedHashSet<String>();
		final List<String> blackList = new ArrayList<String>();
		final Set<String> blockedGroups = new LinkedHashSet<String>();
		final List<Event> pending = new ArrayList<Event>();
		String nick;
	}

	enum Kind {
		CONTACT_INVITED, CONTACT_AGREED, CONTACT_REFUSED, CONTACT_ADDED, CONTACT_DELETED,
		GROUP_INVITED, GROUP_APPLIED, GROUP_APPLICATION_ACCEPTED,
		GROUP_USER_REMOVED, GROUP_DESTROYED
	}

	static final class Event {
		final Kind kind;
		final String[] args;

		Event(Kind kind, String... args) {
			this.kind = kind;
			this.args = args;
		}

		boolean isContactEvent() {
			return kind.ordinal() <= Kind.CONTACT_DELETED.ordinal();
		}
	}

	final Map<String, String> accounts = new LinkedHashMap<String, String>();
	final Map<String, UserData> users = new LinkedHashMap<String, UserData>();
	final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	volatile String currentUser;
	EMContactListener contactListener;
	final List<GroupChangeListener> groupListeners = new ArrayList<GroupChangeListener>();
	final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private long nextGroupId = System.currentTimeMillis();

	synchronized UserData user(String name) {
		UserData d = users.get(name);
		if (d == null) {
			d = new UserData();
			users.put(name, d);
		}
		return d;
	}

	synchronized String newGroupId() {
		return String.valueOf(++nextGroupId);
	}

	/** 把消息放进 owner 的会话里，会话按对方（或群）区分 */
	EMConversation store(String owner, EMMessage message) {
		String key = message.getUserName();
		Hashtable<String, EMConversation> convs = user(owner).conversations;
		EMConversation conv;
		synchronized (convs) {
			conv = convs.get(key);
			if (conv == null) {
				EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
						? EMConversation.EMConversationType.GroupChat
						: message.getChatType() == EMMessage.ChatType.ChatRoom
								? EMConversation.EMConversationType.ChatRoom
								: EMConversation.EMConversationType.Chat;
				conv = new EMConversation(key, null, type, message.getMsgTime());
				convs.put(key, conv);
			}
		}
		conv.addMessage(message);
		return conv;
	}

	/** 投递给 recipient；是当前登录的用户时发新消息广播 */
	void deliver(String recipient, EMMessage sent) {
		EMMessage received = sent.copyForReceiver();
		store(recipient, received);
		if (recipient.equals(currentUser)) {
			Context context = EMChat.getInstance().getAppContext();
			if (context != null) {
				Intent intent = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
				intent.putExtra("msgid", received.getMsgId());
				intent.putExtra("from", received.getFrom());
				intent.putExtra("type", received.getType().ordinal());
				context.sendOrderedBroadcast(intent, null);
			}
		}
	}

	/** 给某个用户的事件：他在这里登录且有 listener 时立刻交出，否则排队 */
	void post(String user, Event event) {
		synchronized (this) {
			user(user).pending.add(event);
		}
		if (user.equals(currentUser)) {
			flushPending();
		}
	}

	void flushPending() {
		String me = currentUser;
		if (me == null) {
			return;
		}
		List<Event> ready = new ArrayList<Event>();
		synchronized (this) {
			UserData d = user(me);
			for (Event e : new ArrayList<Event>(d.pending)) {
				if (e.isContactEvent() ? contactListener != null : !groupListeners.isEmpty()) {
					ready.add(e);
					d.pending.remove(e);
				}
			}
		}
		for (Event e : ready) {
			dispatch(e);
		}
	}

	private void dispatch(Event e) {
		String[] a = e.args;
		if (e.isContactEvent()) {
			EMContactListener l = contactListener;
			switch (e.kind) {
			case CONTACT_INVITED:
				l.onContactInvited(a[0], a[1]);
				break;
			case CONTACT_AGREED:
				l.onContactAgreed(a[0]);
				l.onContactAdded(Arrays.asList(a[0]));
				break;
			case CONTACT_REFUSED:
				l.onContactRefused(a[0]);
				break;
			case CONTACT_ADDED:
				l.onContactAdded(Arrays.asList(a[0]));
				break;
			default:
				l.onContactDeleted(Arrays.asList(a[0]));
				break;
			}
			return;
		}
		for (GroupChangeListener l : new ArrayList<GroupChangeListener>(groupListeners)) {
			switch (e.kind) {
			case GROUP_INVITED:
				l.onInvitationReceived(a[0], a[1], a[2], a[3]);
				break;
			case GROUP_APPLIED:
				l.onApplicationReceived(a[0], a[1], a[2], a[3]);
				break;
			case GROUP_APPLICATION_ACCEPTED:
				l.onApplicationAccept(a[0], a[1], a[2]);
				break;
			case GROUP_USER_REMOVED:
				l.onUserRemoved(a[0], a[1]);
				break;
			default:
				l.onGroupDestroy(a[0], a[1]);
				break;
			}
		}
	}
}
