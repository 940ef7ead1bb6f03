/*
 * Keeps the chat profile state for the current user. It fetches friend profiles from the server
 * through ChatService and hands them back as EaseUser objects. It also caches the current user and
 * persists nickname and avatar changes through PreferenceManager. init must run before listeners
 * are added, removed or notified, because it creates the listener list. A single in-flight flag
 * makes overlapping fetch calls return without doing anything until the running request succeeds
 * or fails.
 */
package com.zenredor.sport.parser;

import android.content.Context;
import android.util.Log;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.chat.bean.FriendInfo;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.util.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class UserProfileManager {

	private String mDdhid;
	/**
	 * Static, so the cached user is shared by every instance; reset clears it and the two private
	 * setters fill it.
	 */
	private static EaseUser currentUser;
	protected Context appContext = null;
	
	private List<HuanXinHelper.DataSyncListener> syncContactInfosListeners;
	private ChatService service;
	/**
	 * Makes init idempotent: only the first call stores ddhid and creates the ChatService and
	 * listener list.
	 */
	private boolean sdkInited = false;
	private boolean isSyncingContactInfosWithServer = false;
	
	
	/**
	 * Later calls return true without replacing ddhid or the service, even when a different ddhid
	 * is passed.
	 */
	public synchronized boolean init(Context context,String ddhid) {
		if (sdkInited) {
			return true;
		}
		
		
		mDdhid=ddhid;
		service= new ChatService(context);
		syncContactInfosListeners = new ArrayList<HuanXinHelper.DataSyncListener>();
		sdkInited = true;
		return true;
	}

	/**
	 * Null listeners are ignored, and the contains check stops the same listener from being
	 * registered twice.
	 */
	public void addSyncContactInfoListener(HuanXinHelper.DataSyncListener listener){
		if(listener == null){
			return;
		}
		if(!syncContactInfosListeners.contains(listener)){
			syncContactInfosListeners.add(listener);
		}
	}
	
	public void removeSyncContactInfoListener(HuanXinHelper.DataSyncListener listener){
		if(listener == null){
			return;
		}
		if(syncContactInfosListeners.contains(listener)){
			syncContactInfosListeners.remove(listener);
		}
	}
	
	/**
	 * While a fetch is running, the call returns at once and the callback is never invoked for it.
	 */
	public void asyncFetchContactInfosFromServer(String ddhid,
			List<String> usernames, final EMValueCallBack<List<EaseUser>> callback) {

		if (isSyncingContactInfosWithServer) {
			return;
		}

		
		// Builds the ids as a comma list with a trailing comma, e.g. ["a","b"] gives "a,b,"; an
		// empty list sends "".
		StringBuilder fids = new StringBuilder();
		for(int i = 0 ; i < usernames.size() ; i++){
			fids.append(usernames.get(i) + ",");
		}
		final List<EaseUser> mUsers = new ArrayList<EaseUser>();
		
		
		// Set before the request goes out; both the success and failure handlers clear it, and so
		// does reset.
		isSyncingContactInfosWithServer = true;
		
		// Covers calls made before init, which would otherwise leave service null.
		if(service == null){
			service = new ChatService(appContext);
		}
		service.getFriendInfosByIds(ddhid,fids.toString(), new OnRequestListenerImpl() {

			@Override
			public void onRequestFailed() {
				// On failure the callback gets nothing, so the caller only learns of success.
				isSyncingContactInfosWithServer = false;
			}

			@Override
			public void onRequestSuccess(Object obj) {
				isSyncingContactInfosWithServer = false;
				// Unchecked cast: the listener must deliver a List<FriendInfo>.
				List<FriendInfo> mFriendList= (List<FriendInfo>) obj;
				// When chat is not logged in, the fetched list is dropped and the callback is not
				// called.
				if (EMChat.getInstance().isLoggedIn()) {
					for (int i = 0; i < mFriendList.size(); i++) {

						Log.e("asyncFetchContactInfo","--------------$$$$$$$$$-------getHx_user_type: "+mFriendList.get(i).getNick_name()+"          "+mFriendList.get(i).getHx_user_type());
						// Each friend becomes an EaseUser keyed by its id; the photo URL fills
						// both avatar and photoUrl, and every user is marked as a friend.
						EaseUser user = new EaseUser(mFriendList.get(i).getId());
						user.setAvatar(mFriendList.get(i).getPhotoUrl());
						user.setNick(mFriendList.get(i).getNick_name());
						user.setPhotoUrl(mFriendList.get(i).getPhotoUrl());
						user.setHx_user_type(mFriendList.get(i).getHx_user_type());
						user.setIsFriend(1);
						mUsers.add(user);
					}
					if(callback != null){
						callback.onSuccess(mUsers);
					}
				}

			}
		});
	}
	
	/**
	 * Listeners are called in registration order; this needs the list created by init.
	 */
	public void notifyContactInfosSyncListener(boolean success){
		for (HuanXinHelper.DataSyncListener listener : syncContactInfosListeners) {
			listener.onSyncComplete(success);
		}
	}
	
	public boolean isSyncingContactInfoWithServer(){
		return isSyncingContactInfosWithServer;
	}
	
	/**
	 * Leaves registered listeners and sdkInited in place, so a later init call is still a no-op.
	 */
	public synchronized void reset(){
		isSyncingContactInfosWithServer = false;
		currentUser = null;
		PreferenceManager.getInstance().removeCurrentUserInfo();
	}
	
	
	
	/**
	 * Changes only an already cached user and writes nothing to preferences.
	 */
	public void updateCurrentUser(String nickname) {
		if(currentUser != null){
			currentUser.setNick_name(nickname);
		}
	}
	
	/**
	 * The cache is used only when it holds a nick_name. Otherwise the user is read from UserDao by
	 * the chat login name, and null comes back if nobody is logged in.
	 */
	public synchronized EaseUser getCurrentUserInfo() {
		if (currentUser == null || currentUser.getNick_name() == null) {
			String username = EMChatManager.getInstance().getCurrentUser();
			if(username == null){
				return null;
			}
			// Loaded from the local database; the cached user is left unchanged
			UserDao dao = new UserDao(appContext);
			return dao.getUser(username);
		}

		return currentUser;
	}
	
	public boolean updateCurrentUserNickName(final String nickname) {
		return false;
	}
	
	public String uploadUserAvatar(byte[] data){
		return null;
	}
	
	public void updateCurrentAvatar(String imgUrl){
		setCurrentUserAvatar(imgUrl);
	}
	
	public void updateCurrentNickName(String nickname){
		setCurrentUserNick(nickname);
	}

	public void asyncGetCurrentUserInfo() {
		// The current chat username is passed as both arguments.
		HuanXinHelper.getInstance().getContactInfosFromServcer(EMChatManager.getInstance().getCurrentUser(), EMChatManager.getInstance().getCurrentUser());
	}
	
	public void asyncGetUserInfo(String username,final EMValueCallBack<EaseUser> callback){
	}
	
	
	/**
	 * Both setters go through getCurrentUserInfo, which can return null or a fresh database copy;
	 * a returned user is kept as the cached user. The preference write is what persists.
	 */
	private void setCurrentUserNick(String nickname) {
		EaseUser user = getCurrentUserInfo();
		if (user != null) {
			user.setNick(nickname);
			user.setNick_name(nickname);
			currentUser = user;
		}
		PreferenceManager.getInstance().setCurrentUserNick(nickname);
	}

	private void setCurrentUserAvatar(String avatar) {
		EaseUser user = getCurrentUserInfo();
		if (user != null) {
			user.setAvatar(avatar);
			user.setPhotoUrl(avatar);
			currentUser = user;
		}
		PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
	}

	
	private String getCurrentUserNick() {
		return PreferenceManager.getInstance().getCurrentUserNick();
	}

	private String getCurrentUserAvatar() {
		return PreferenceManager.getInstance().getCurrentUserAvatar();
	}
	
}
