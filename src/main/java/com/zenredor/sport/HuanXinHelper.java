/*
 * Singleton that joins the chat SDK to the app's own data. init() starts the SDK once, restores
 * the last username from preferences, installs the profile provider and a low-priority new-message
 * receiver. A user's data lives in caches tied to username: contactList (loaded lazily from
 * UserDao), userProfileManager and the top-conversation map. setCurrentUserName, initDao and
 * logout clear these caches. Contact and group listeners write invite messages, notices and
 * contacts to local storage, then send the ACTION_* broadcasts so screens reload. getAppContext()
 * lazily calls init(), so most methods work even before explicit setup.
 */
package com.zenredor.sport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.PublicAccountBean;
import com.easemob.easeui.domain.TopUser;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.easemob.easeui.utils.MessageHelper;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zenredor.sport.bean.DynamicMessageBean;
import com.zenredor.sport.bean.GroupBean;
import com.zenredor.sport.chat.bean.InviteMessage;
import com.zenredor.sport.chat.db.DbOpenHelper;
import com.zenredor.sport.chat.db.InviteMessgeDao;
import com.zenredor.sport.chat.db.TopUserDao;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.parser.UserProfileManager;
import com.zenredor.sport.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 环信帮助类：初始化、登录登出后的数据、联系人和群的监听、界面栈和新消息提醒
 */
public class HuanXinHelper {

	/**
	 * 联系人资料同步完成的回调
	 */
	public interface DataSyncListener {
		/**
		 * Receives false when the server request failed.
		 */
		void onSyncComplete(boolean success);
	}

	/**
	 * Broadcast after contacts, invitations or friend status change, so list screens reload.
	 */
	public static final String ACTION_CONTACT_CHANGED = "action_contact_changed";
	/**
	 * Broadcast after group membership or group name and photo change.
	 */
	public static final String ACTION_GROUP_CHANGED = "action_group_changed";
	/**
	 * Broadcast after a new message or a saved group notice, so the conversation list refreshes.
	 */
	public static final String ACTION_CONVERSATION_CHANGED = "action_conversation_changed";
	private static final String PREF_NAME = "huanxin_helper";
	/**
	 * Persisting the username lets init() restore it after the process restarts.
	 */
	private static final String KEY_CURRENT_USER = "current_username";

	private static HuanXinHelper instance;
	/**
	 * Non-null only after init(), and also serves as the flag that init has already run.
	 */
	private Context appContext;
	private String username;
	private boolean fromHome;
	/**
	 * Stops the SDK from getting a second pair of listeners when both init() and login register
	 * them.
	 */
	private boolean listenersRegistered;
	/**
	 * Null means "reload from the database on next use"; reset whenever the user changes and at
	 * logout.
	 */
	private Map<String, EaseUser> contactList;
	private UserProfileManager userProfileManager;
	/**
	 * Newest activity first; every access goes through a lock on the list itself.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();

	/** 联系人有改动，列表要重新加载 */
	public boolean isContactChanged;
	/** 关注的公众号有改动 */
	public boolean isPublicChanged;

	private HuanXinHelper() {
	}

	public static synchronized HuanXinHelper getInstance() {
		if (instance == null) {
			instance = new HuanXinHelper();
		}
		return instance;
	}

	/**
	 * 在应用启动时调用：初始化聊天SDK、用户资料提供者和新消息提醒
	 */
	public synchronized void init(Context context) {
		// Later calls return at once, so init is safe to call from several entry points.
		if (appContext != null) {
			return;
		}
		// Keeps the application context, so a passed activity is not held for the life of the
		// singleton.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		EMChat.getInstance().init(appContext);
		// Restores who was logged in, because an auto-login skips setCurrentUserName.
		username = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_CURRENT_USER, null);
		// 自动登录时没有经过 loginHuanxin，联系人和群的监听在这里注册
		if (isLoggedIn()) {
			registerGroupAndContactListener();
		}
		// The chat UI asks this provider for every name it shows, and getUserInfo answers.
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String name) {
				return getUserInfo(name);
			}
		});
		// 优先级最低：聊天界面没有截下的新消息才在这里提醒
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Registered on the application context, so the receiver stays for the whole process.
		filter.setPriority(1);
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The conversation list refreshes before the notification fires.
				appContext.sendBroadcast(new Intent(ACTION_CONVERSATION_CHANGED));
				EMNotifier.getInstance(appContext).notifyOnNewMsg();
			}
		}, filter);
	}

	public Context getAppContext() {
		// Lazy path: callers that reach the helper before init() trigger it with the application.
		if (appContext == null && SportApplication.getInstance() != null) {
			init(SportApplication.getInstance());
		}
		return appContext;
	}

	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}

	public void setCurrentUserName(String username) {
		// Null-safe comparison, so switching from no user to a user (or the reverse) also drops
		// the cached contacts.
		if (username == null ? this.username != null : !username.equals(this.username)) {
			// 换了用户：缓存的联系人属于上一个用户
			contactList = null;
		}
		this.username = username;
		Context context = getAppContext();
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
			// apply writes in the background, and the in-memory username is already updated above.
			editor.putString(KEY_CURRENT_USER, username).apply();
		}
	}

	public String getCurrentUsernName() {
		if (username == null) {
			// getAppContext may run init(), which fills username from preferences.
			getAppContext();
		}
		return username;
	}

	/**
	 * 登录后按这个用户打开他的本地库，清掉上一个用户留下的缓存
	 */
	public void initDao(String ddhid) {
		setCurrentUserName(ddhid);
		// Cleared even when the name is unchanged, so contacts always reload from the newly opened
		// database.
		contactList = null;
		updateTopList();
		userProfileManager = new UserProfileManager();
		userProfileManager.init(getAppContext(), ddhid);
		// Opens the database helper for the context; the database is closed again at logout.
		DbOpenHelper.getInstance(getAppContext());
	}

	public void setFromHome(boolean fromHome) {
		this.fromHome = fromHome;
	}

	public boolean isFromHome() {
		return fromHome;
	}

	public UserProfileManager getUserProfileManager() {
		// Created on demand for the current name when initDao has not run, for example after
		// auto-login.
		if (userProfileManager == null) {
			userProfileManager = new UserProfileManager();
			userProfileManager.init(getAppContext(), getCurrentUsernName());
		}
		return userProfileManager;
	}

	public void updateCurrentUser(String nickname) {
		// Updates the local profile first, then the nickname the SDK sends with messages.
		getUserProfileManager().updateCurrentUser(nickname);
		EMChatManager.getInstance().updateCurrentUserNick(nickname);
	}

	/**
	 * 本地联系人（含群的名称头像），第一次用时从库里读
	 */
	public Map<String, EaseUser> getContactList() {
		if (contactList == null) {
			if (getCurrentUsernName() == null) {
				// Without a user, a new empty map is returned each time and not cached, so changes
				// made to it are lost.
				return new HashMap<String, EaseUser>();
			}
			contactList = new UserDao(getAppContext()).getContactList();
		}
		return contactList;
	}

	public void updateDBContactList() {
		// Forces a reload after database writes, so the cache matches the stored rows.
		contactList = new UserDao(getAppContext()).getContactList();
	}

	/**
	 * 按用户名取昵称头像：联系人、自己，或公众号会话（"public" 加公众号id）
	 */
	private EaseUser getUserInfo(String name) {
		// Lookup order is contacts, then the user themself, then public accounts; the first hit
		// wins.
		EaseUser user = getContactList().get(name);
		if (user == null && name != null && name.equals(getCurrentUsernName())) {
			// 自己不在联系人里：用登录时存下的昵称和头像
			SportApplication app = SportApplication.getInstance();
			// Nickname and photo saved for the current account are used because the user is not a
			// contact.
			String account = PreferenceUtil.getCurrentAccount(app);
			user = new EaseUser(name);
			user.setNick_name(PreferenceUtil.getNickname(app, account));
			user.setPhotoUrl(PreferenceUtil.getPhotoUrl(app, account));
		}
		if (user == null && name != null && name.startsWith("public") && LiteOrmInstance.getSingleInstance() != null) {
			// "public123" becomes id "123"; replace removes every occurrence of "public", not just
			// the prefix.
			PublicAccountBean account = MessageHelper.getInstance(getAppContext())
					.getPublicAccountById(name.replace("public", ""));
			if (account != null) {
				user = new EaseUser(name);
				user.setNick_name(account.getNickname());
				user.setPhotoUrl(account.getPhotoUrl());
			}
		}
		return user;
	}

	/**
	 * 按库重读置顶的会话；只有一份，是 SportApplication 的（置顶页写它，会话列表按它排）
	 */
	public void updateTopList() {
		// The shared map is refilled in place, so anything holding a reference to it sees the new
		// entries.
		Map<String, TopUser> tops = SportApplication.getInstance().getTopUserList();
		tops.clear();
		tops.putAll(new TopUserDao(getAppContext()).getTopUserList());
	}

	/**
	 * 当前用户所在的群，以群id为键
	 */
	public Map<String, EMGroup> getLocalAllGroups() {
		// A new map on every call, built from the SDK's group list.
		Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			groups.put(group.getGroupId(), group);
		}
		return groups;
	}

	public boolean isInBlankList(String username) {
		return EMContactManager.getInstance().getBlackListUsernames().contains(username);
	}

	/**
	 * 动态（评论、点赞）未读数
	 */
	public long getUnreadDynamicCountTotal() {
		if (LiteOrmInstance.getSingleInstance() == null) {
			return 0;
		}
		// isReaded is matched as the text "false", so rows must store it in that form to be
		// counted.
		return LiteOrmInstance.getSingleInstance().queryCount(new QueryBuilder(DynamicMessageBean.class)
				.where(WhereBuilder.create(DynamicMessageBean.class, "isReaded=?", new String[] { "false" })));
	}

	/**
	 * 邀请消息的发送者id，以逗号分隔，用来向服务器取他们的资料
	 */
	public String getInviteMessagesIds(Context context, List<InviteMessage> msgs) {
		// Senders "a" and "b" give "a,b", and an empty list gives an empty string.
		StringBuilder ids = new StringBuilder();
		for (InviteMessage msg : msgs) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(msg.getFrom());
		}
		return ids.toString();
	}

	/**
	 * 向服务器取这些人（逗号分隔）的资料，存为好友并刷新联系人
	 */
	public void getContactInfosFromServcer(String ddhid, String fids) {
		// split drops trailing empty strings, so "u1,u2," from onContactAdded yields just u1 and
		// u2.
		List<String> usernames = new ArrayList<String>(Arrays.asList(fids.split(",")));
		final UserProfileManager manager = getUserProfileManager();
		manager.asyncFetchContactInfosFromServer(ddhid, usernames, new EMValueCallBack<List<EaseUser>>() {
			@Override
			public void onSuccess(List<EaseUser> users) {
				UserDao dao = new UserDao(getAppContext());
				for (EaseUser user : users) {
					// 服务器的资料不带公众号：已知联系人的类型（服务号）和公众号留着
					EaseUser known = getContactList().get(user.getUsername());
					// Keeps the account type and public id already known locally, since the
					// server's profile lacks them.
					if (known != null && known.getHx_user_type() != null) {
						user.setHx_user_type(known.getHx_user_type());
						user.setGzid(known.getGzid());
					}
					dao.saveContact(user);
				}
				// Reloads the cache after saving, then sets the flag and broadcasts so screens
				// read the new data.
				updateDBContactList();
				isContactChanged = true;
				getAppContext().sendBroadcast(new Intent(ACTION_CONTACT_CHANGED));
				manager.notifyContactInfosSyncListener(true);
			}

			@Override
			public void onError(int code, String message) {
				manager.notifyContactInfosSyncListener(false);
			}
		});
	}

	/**
	 * 从服务器取我的群聊（名称、头像）存进本地联系人，再通知群有改动
	 */
	public void asyncFetchGroupsFromServer(final EMCallBack callback) {
		String ddhid = getCurrentUsernName();
		// Without a current user there is no account to query, so the callback fails at once.
		if (ddhid == null) {
			if (callback != null) {
				callback.onError(-1, "not logged in");
			}
			return;
		}
		new ChatService(getAppContext()).getGroupChatList(ddhid, new OnRequestListenerImpl() {
			@Override
			public void onRequestSuccess(Object obj) {
				@SuppressWarnings("unchecked")
				List<GroupBean> groups = (List<GroupBean>) obj;
				UserDao dao = new UserDao(getAppContext());
				for (GroupBean bean : groups) {
					// Groups are stored as contact rows keyed by group id; an existing row keeps
					// its other columns.
					EaseUser user = dao.getUser(bean.getGroupId());
					if (user == null) {
						user = new EaseUser(bean.getGroupId());
					}
					// Both nickname fields and both photo fields are filled, since different
					// readers use different ones.
					user.setNick(bean.getGroupChatName());
					user.setNick_name(bean.getGroupChatName());
					user.setPhotoUrl(bean.getPhotoUrl());
					user.setAvatar(bean.getPhotoUrl());
					dao.saveContact(user);
				}
				updateDBContactList();
				getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onRequestFailed() {
				if (callback != null) {
					callback.onError(-1, "request groups failed");
				}
			}
		});
	}

	/**
	 * 群头像改了：更新本地存的群信息
	 */
	public void updateGroupInfo(String groupId, String photoUrl) {
		UserDao dao = new UserDao(getAppContext());
		EaseUser user = dao.getUser(groupId);
		if (user == null) {
			user = new EaseUser(groupId);
			// A new row takes its name from the SDK's group when the SDK knows it.
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			if (group != null) {
				user.setNick(group.getGroupName());
				user.setNick_name(group.getGroupName());
			}
			user.setPhotoUrl(photoUrl);
			user.setAvatar(photoUrl);
			dao.saveContact(user);
		} else {
			// An existing row has only its two photo columns changed, leaving the name as stored.
			ContentValues values = new ContentValues();
			values.put("photoUrl", photoUrl);
			values.put("avatar", photoUrl);
			dao.updateUserInfo(groupId, values);
		}
		updateDBContactList();
		getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
	}

	/**
	 * 注册联系人和群的监听，登录后调用一次即可
	 */
	public synchronized void registerGroupAndContactListener() {
		// Synchronized with the flag, so the SDK only ever gets one pair of listeners.
		if (listenersRegistered) {
			return;
		}
		listenersRegistered = true;
		EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener());
		EMContactManager.getInstance().setContactListener(new MyContactListener());
	}

	/**
	 * 退出登录：登出SDK，清掉这个用户的缓存，关库
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Logs out of the SDK first, then drops this user's caches and closes the database before
		// calling back, synchronously.
		EMChatManager.getInstance().logout();
		contactList = null;
		isContactChanged = false;
		isPublicChanged = false;
		getUserProfileManager().reset();
		DbOpenHelper.closeDB();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	// 界面栈：BaseActivity 创建时压入、销毁时弹出
	public void push(Activity activity) {
		// This may initialize from the application; if no application instance exists yet, the
		// activity is used to init instead.
		getAppContext();
		if (appContext == null) {
			init(activity);
		}
		pushActivity(activity);
	}

	public void pop(Activity activity) {
		popActivity(activity);
	}

	public void pushActivity(Activity activity) {
		synchronized (activityList) {
			// A repeated push is ignored, so the activity keeps its original position.
			if (!activityList.contains(activity)) {
				activityList.add(0, activity);
			}
		}
	}

	public void popActivity(Activity activity) {
		synchronized (activityList) {
			activityList.remove(activity);
		}
	}

	/**
	 * 存一条新的邀请消息，未读数加一，并提醒
	 */
	private void notifyNewInviteMessage(InviteMessage msg) {
		InviteMessgeDao dao = new InviteMessgeDao(getAppContext());
		dao.saveMessage(msg);
		// Increments the stored unread count by reading it and writing it back.
		dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
		EMNotifier.getInstance(getAppContext()).notifyOnNewMsg();
		getAppContext().sendBroadcast(new Intent(ACTION_CONTACT_CHANGED));
	}

	/**
	 * 在群会话里放一条系统提示
	 */
	private void saveGroupNotice(String groupId, String from, String text) {
		// Built as a received text message from the given user, so it shows in the group
		// conversation like an incoming line.
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(from);
		msg.setTo(groupId);
		// A random id keeps each notice distinct in the SDK's store.
		msg.setMsgId(UUID.randomUUID().toString());
		msg.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().saveMessage(msg);
		EMNotifier.getInstance(getAppContext()).notifyOnNewMsg();
		getAppContext().sendBroadcast(new Intent(ACTION_CONVERSATION_CHANGED));
	}

	private String displayName(String name) {
		EaseUser user = getContactList().get(name);
		// Falls back to the raw username when the contact is unknown or has no nickname.
		if (user != null && !TextUtils.isEmpty(user.getNick_name())) {
			return user.getNick_name();
		}
		return name;
	}

	/**
	 * 好友变化
	 */
	private class MyContactListener implements EMContactListener {

		@Override
		public void onContactAdded(List<String> usernameList) {
			StringBuilder ids = new StringBuilder();
			for (String name : usernameList) {
				// Only names not stored as friends (isFriend not 1) are fetched again from the
				// server.
				if (!getContactList().containsKey(name) || getContactList().get(name).getIsFriend() != 1) {
					ids.append(name).append(",");
				}
			}
			if (ids.length() > 0) {
				getContactInfosFromServcer(getCurrentUsernName(), ids.toString());
			}
		}

		@Override
		public void onContactDeleted(List<String> usernameList) {
			UserDao userDao = new UserDao(getAppContext());
			InviteMessgeDao inviteDao = new InviteMessgeDao(getAppContext());
			for (String name : usernameList) {
				// Removes from the cache, the contact table and that user's invite messages.
				getContactList().remove(name);
				userDao.deleteContact(name);
				inviteDao.deleteMessage(name);
			}
			isContactChanged = true;
			getAppContext().sendBroadcast(new Intent(ACTION_CONTACT_CHANGED));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// 同一个人的旧邀请只留最新的一条
			InviteMessgeDao dao = new InviteMessgeDao(getAppContext());
			for (InviteMessage old : dao.getMessagesList()) {
				// Only friend invitations (no group id) from this user trigger the delete; group
				// applications from them are left to the DAO's handling.
				if (old.getGroupId() == null && old.getFrom().equals(username)) {
					dao.deleteMessage(username);
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			notifyNewInviteMessage(msg);
		}

		@Override
		public void onContactAgreed(String username) {
			for (InviteMessage old : new InviteMessgeDao(getAppContext()).getMessagesList()) {
				// A second agree event for the same user stores and broadcasts nothing.
				if (old.getFrom().equals(username) && old.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
					return;
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			notifyNewInviteMessage(msg);
			// 正在看对方资料的页面据此换成"聊天"按钮
			Intent agreed = new Intent("action_contact_agreed");
			agreed.putExtra("chat_username", username);
			getAppContext().sendBroadcast(agreed);
		}

		@Override
		public void onContactRefused(String username) {
			// Nothing is stored for a refusal; screens just reload.
			getAppContext().sendBroadcast(new Intent(ACTION_CONTACT_CHANGED));
		}
	}

	/**
	 * 群变化
	 */
	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			// 邀请已自动接受：在群会话里提示一下，再取群的名称和头像
			saveGroupNotice(groupId, inviter, displayName(inviter) + "邀请你加入了群聊");
			// Null callback: the fetch only updates local rows and broadcasts
			// ACTION_GROUP_CHANGED.
			asyncFetchGroupsFromServer(null);
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {
			getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {
			getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// The group's chat history is removed locally once the user is out of the group.
			EMChatManager.getInstance().deleteConversation(groupId);
			getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			EMChatManager.getInstance().deleteConversation(groupId);
			getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			// A join request is stored like an invite but with the group fields set, so it appears
			// among the invite messages.
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyNewInviteMessage(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			// The notice is saved before the group refresh, so it shows even if the fetch fails.
			saveGroupNotice(groupId, accepter, displayName(accepter) + "同意了你的群聊申请");
			asyncFetchGroupsFromServer(null);
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
			// No message is stored for a declined request; screens just reload.
			getAppContext().sendBroadcast(new Intent(ACTION_GROUP_CHANGED));
		}
	}
}
